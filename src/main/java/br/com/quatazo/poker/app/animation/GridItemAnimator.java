/*
 * Plays an entrance animation on grid items as they are bound, with one style drawn at random for
 * each fill. reset picks one of nine styles and rewinds the position marker. attach or
 * updateDimensions must supply the grid size, or the slides have no distance to travel.
 * animateItem animates each index once, staggered by its distance from the first visible item, and
 * this object counts the animations still running. When that count reaches zero, scrollPrevented
 * becomes true and animateItem does nothing until the next reset.
 */
package br.com.quatazo.poker.app.animation;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.widget.CustomGridView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class GridItemAnimator implements Animation.AnimationListener {

    /**
     * Weak, so this static field doesn't keep the grid alive.
     */
    static WeakReference<CustomGridView> gridReference;
    /**
     * Matches cases 0 to 8 in animateItem; reset draws animationType from 0 to animationCount - 1.
     */
    static int animationCount = 9;
    static int animationType;
    static long defaultDuration = 300;
    final static Random random = new Random();
    /**
     * Highest index animated so far; -1 lets index 0 animate after reset.
     */
    static int lastAnimatedPosition = -1;
    static boolean scrollPrevented = false;
    BounceInterpolator bounceInterpolator = new BounceInterpolator();
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    int gridHeight;
    int gridWidth;
    float offsetX;
    float offsetY;
    int columns;
    int itemCount;
    final Object lock = new Object();
    /**
     * Item animations that have started but not yet ended.
     */
    Integer runningCount = 0;

    public void animateItem(CustomGridView gridView, View item, int index) {
        // Indexes at or below the last animated one are skipped, so scrolling back does not replay
        // them.
        if (index > lastAnimatedPosition && !scrollPrevented) {
            Animation animation = null;

            // The grid's layout manager must be a GridLayoutManager.
            GridLayoutManager llm = ((GridLayoutManager) gridView.getLayoutManager());

            // Adds 50 ms per position after the first visible item: index 5 with item 2 first
            // visible starts after 150 ms.
            int delay = 50 * (index - llm.findFirstVisibleItemPosition());
            lastAnimatedPosition = index;
            long duration = (long) (defaultDuration * DeckSettings.getCardAnimationsScale(item.getContext()));

            // animationType is 0 until reset runs, which gives the fade. The fade uses the
            // unscaled defaultDuration, and the bounce style doubles the duration.
            switch (animationType) {
                case 0:
                    animation = createFadeIn(delay);
                    break;
                case 1:
                    animation = createSlideFromBottom(duration, delay, accelerateDecelerateInterpolator);
                    break;
                case 2:
                    animation = createSlideFromBottom(duration, delay, decelerateInterpolator);
                    break;
                case 3:
                    animation = createSlideFromBottom(duration * 2, delay, bounceInterpolator);
                    break;
                case 4:
                    animation = createSlideFromRight(duration, delay, decelerateInterpolator);
                    break;
                case 5:
                    animation = createSlideFromLeft(duration, delay, decelerateInterpolator);
                    break;
                case 6:
                    animation = createRotateLeft(duration, delay, decelerateInterpolator);
                    break;
                case 7:
                    animation = createRotateRight(duration, delay, decelerateInterpolator);
                    break;
                case 8:
                    animation = createScaleIn(duration, delay, decelerateInterpolator);
                    break;
            }

            if (animation != null) {
                animation.setAnimationListener(this);
                item.startAnimation(animation);
            }
        }
    }

    /**
     * Static and shared: once the flag is true, animateItem skips every item.
     */
    public synchronized static void setScrollPrevented(boolean scrollPrevented) {
        if (gridReference != null && gridReference.get() != null) {
            gridReference.get().setScrollPrevented(false);
        }
        GridItemAnimator.scrollPrevented = scrollPrevented;
    }

    protected Animation createFadeIn(long startOffset) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(decelerateInterpolator);
        animation.setStartOffset(startOffset);
        animation.setDuration(defaultDuration);

        return animation;
    }

    protected Animation createSlideFromBottom(long time, long startOffset, Interpolator inter) {
        // Starts 1.2 grid heights below, e.g. 1200 px for a 1000 px grid. Without attach the
        // height is 0 and the item doesn't move.
        TranslateAnimation animation = new TranslateAnimation(0, 0, gridHeight * 1.2f, 0);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    protected Animation createSlideFromRight(long time, long startOffset, Interpolator inter) {
        // Horizontal mirror of the bottom slide, starting 1.2 grid widths to the right.
        TranslateAnimation animation = new TranslateAnimation(gridWidth * 1.2f, 0, 0, 0);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    protected Animation createSlideFromLeft(long time, long startOffset, Interpolator inter) {
        TranslateAnimation animation = new TranslateAnimation(-(gridWidth * 1.2f), 0, 0, 0);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    protected Animation createRotateLeft(long time, long startOffset, Interpolator inter) {
        RotateAnimation animation;

        // -540 degrees is one and a half turns around the item's centre.
        animation = new RotateAnimation(-540, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    protected Animation createRotateRight(long time, long startOffset, Interpolator inter) {
        RotateAnimation animation;

        animation = new RotateAnimation(540, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    protected Animation createScaleIn(long time, long startOffset, Interpolator inter) {
        // Grows from zero to full size around the centre.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(inter);
        animation.setDuration(time);
        animation.setStartOffset(startOffset);

        return animation;
    }

    /**
     * Call before each new fill: it rewinds the marker, draws a new style and clears
     * scrollPrevented.
     */
    public static void reset() {
        lastAnimatedPosition = -1;
        animationType = random.nextInt(animationCount);
        setScrollPrevented(false);
    }

    public void release() {
        bounceInterpolator = null;
        decelerateInterpolator = null;
        accelerateDecelerateInterpolator = null;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        onItemStarted();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onItemFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //NOOP
    }

    synchronized void onItemStarted() {
        runningCount++;
    }

    /**
     * Guarded by lock. When the last running item ends, later items are stopped from animating.
     */
    void onItemFinished() {
        synchronized (lock) {
            --runningCount;
            if (runningCount == 0) {
                setScrollPrevented(true);
            }
        }
    }

    public void attach(CustomGridView gridView, float horizontalOffset, float verticalOffset) {
        updateDimensions(gridView);
        offsetX = horizontalOffset;
        offsetY = verticalOffset;
    }

    /**
     * Reads size and column count from the grid as currently laid out; itemCount keeps its old
     * value when there is no adapter. The grid also becomes the one setScrollPrevented reaches.
     */
    public void updateDimensions(CustomGridView gridView) {
        gridWidth = gridView.getWidth();
        gridHeight = gridView.getHeight();
        columns = gridView.getColumns();
        if (gridView.getAdapter() != null) {
            itemCount = gridView.getAdapter().getItemCount();
        }
        gridReference = new WeakReference<>(gridView);
    }
}
