package br.com.quatazo.poker.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a card cell. After each layout it reports itself to its listener, if it has one.
 */
public class CardCellLayout extends LinearLayout implements LayoutListenerHolder {

    LayoutListener layoutListener;

    public CardCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(this);
        }
    }
}
