package br.com.quatazo.poker.app.fragment;

/**
 * Implemented by the hosting activity, which onAttach picks up from the context.
 */
public interface FullScreenCallbacks {

	/**
	 * Invoked when fullscreen is requested
	 */
	void onFullScreenEntered(FullScreenFragment caller);

	/**
	 * Invoked when fullscreen is exited
	 */
	void onFullScreenExited(FullScreenFragment caller);
}
