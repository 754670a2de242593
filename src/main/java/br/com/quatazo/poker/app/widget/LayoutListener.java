package br.com.quatazo.poker.app.widget;

/**
 * Told when a {@link LayoutListenerHolder} view has been laid out.
 */
public interface LayoutListener {

    void onLayoutChanged(LayoutListenerHolder holder);
}
