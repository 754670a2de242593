package br.com.quatazo.poker.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes can be slowed down, and which ignores touch while disabled.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swaps ViewPager's private scroller for one whose smooth scrolls last durationFactor times
     * longer. If the fields cannot be reached, the stock scroller stays.
     */
    public void installScroller(double durationFactor) {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScaledScroller(getContext(),
                    (Interpolator) interpolator.get(null), durationFactor));
        } catch (Exception e) {
            // Page changes keep their normal speed.
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }

    static class ScaledScroller extends Scroller {

        final double durationFactor;

        ScaledScroller(Context context, Interpolator interpolator, double durationFactor) {
            super(context, interpolator);
            this.durationFactor = durationFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }
    }
}
