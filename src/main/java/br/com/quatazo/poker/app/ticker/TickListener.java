/*
 * Receives a ProgressTicker's progress after every step, and a call once the maximum is reached.
 */
package br.com.quatazo.poker.app.ticker;

public interface TickListener {
	void onProgress(float progress);
	void onFinished();
}
