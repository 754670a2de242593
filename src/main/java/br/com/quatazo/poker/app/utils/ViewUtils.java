package br.com.quatazo.poker.app.utils;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The release methods accept null, since they also run after ButterKnife.unbind has cleared the fields.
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

    /**
     * Tints the view's background (an EditText's underline) with a colour resource.
     */
    public static void tintBackground(View view, @ColorRes int colorRes) {
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(view.getContext(), colorRes));
    }

    /**
     * Fades the view from one alpha to another; a duration of 0 sets the end alpha at once.
     * Before API 12 an AlphaAnimation that stays applied is used.
     */
    public static void setAlphaCompat(View view, float from, float to, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            AlphaAnimation animation = new AlphaAnimation(from, to);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            return;
        }
        view.animate().cancel();
        if (duration > 0) {
            view.setAlpha(from);
            view.animate().alpha(to).setDuration(duration);
        } else {
            view.setAlpha(to);
        }
    }
}
