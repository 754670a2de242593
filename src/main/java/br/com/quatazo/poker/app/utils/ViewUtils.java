package br.com.quatazo.poker.app.utils;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * All of these accept null, since they also run after ButterKnife.unbind has cleared the fields.
 */
public class ViewUtils {

    /**
     * Stops what is running on the view (animations, scrolling), keeping its adapter and
     * listeners.
     */
    public static void resetView(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).stopScroll();
        }
    }

    /**
     * Lets go of a view that is no longer used: its animation, touch and click listeners.
     */
    public static void releaseView(View view) {
        if (view == null) {
            return;
        }
        resetView(view);
        view.setOnTouchListener(null);
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
    }

    /**
     * As releaseView, and also drops the adapter of a pager or a grid.
     */
    public static void release(View view) {
        if (view instanceof ViewPager) {
            ((ViewPager) view).setAdapter(null);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(null);
        }
        releaseView(view);
    }
}
