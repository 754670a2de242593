package br.com.quatazo.poker.app.widget;

/**
 * A view that reports its layouts to a {@link LayoutListener}. Implementors must be Views.
 */
public interface LayoutListenerHolder {

    /**
     * A null listener stops the reports.
     */
    void setLayoutListener(LayoutListener listener);
}
