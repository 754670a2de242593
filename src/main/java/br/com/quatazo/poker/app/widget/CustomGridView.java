package br.com.quatazo.poker.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The card grid: a RecyclerView laid out by a vertical GridLayoutManager.
 */
public class CustomGridView extends RecyclerView {

    boolean measuring = false;
    boolean scrollPrevented = false;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public void setNumColumns(int columns) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(columns);
    }

    public int getColumns() {
        return ((GridLayoutManager) getLayoutManager()).getSpanCount();
    }

    /**
     * True while the grid runs onMeasure, where items may be bound only to find the grid's size.
     */
    public boolean isMeasuring() {
        return measuring;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measuring = true;
        super.onMeasure(widthSpec, heightSpec);
        measuring = false;
    }

    /**
     * While scrolling is prevented the grid takes no touch events; its cards still get theirs.
     */
    public void setScrollPrevented(boolean scrollPrevented) {
        this.scrollPrevented = scrollPrevented;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !scrollPrevented && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !scrollPrevented && super.onTouchEvent(e);
    }
}
