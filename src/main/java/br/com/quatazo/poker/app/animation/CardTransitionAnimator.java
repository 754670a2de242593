/*
 * Animates a card view from a recorded start rectangle to its current layout position, scaling by
 * start/target size and translating by the start/pre-target offset. Callers record geometry into a
 * Bundle with saveState or saveStateFromPoints and check shouldAnimate. They then build an
 * instance with of, restoreState and optional setters, and call start. On API 11 and later a
 * ViewPropertyAnimatorCompat runs the move with CardTransitionListener; older devices get an
 * AnimationSet with CardAnimationListener. Both listeners show the hidden view, call the phase
 * listeners, set finished and drop the view and listener references.
 */
package br.com.quatazo.poker.app.animation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.interpolator.ReverseInterpolator;
import br.com.quatazo.poker.app.preferences.DeckSettings;

public class CardTransitionAnimator {

    /**
     * Geometry filled by restoreState, where keys missing from the Bundle read as 0. The start
     * values are where the card came from, the pre-target values are subtracted to get the
     * translation, and the post-target values become margins in restoreLayout.
     */
    private int startWidth;
    private int startHeight;
    private int startLeft;
    private int startTop;
    private int targetWidth;
    private int targetHeight;
    private int preTargetLeft;
    private int preTargetTop;
    private int postTargetLeft;
    private int postTargetTop;
    
    /**
     * Package-visible so both listener classes can read the view and listeners and set finished.
     */
    View view;
    CardPhaseListener startListener;
    CardPhaseListener endListener;
    boolean finished = false;
    private long duration = 300;
    private boolean skipLayout = false;
    private boolean linear = false;
    private boolean disabled = false;

    public CardTransitionAnimator setView(View v) {
        this.view = v;
        return this;
    }

    public static CardTransitionAnimator of(View v) {
        CardTransitionAnimator result = new CardTransitionAnimator();
        result.view = v;
        return result;
    }

    /**
     * A null Bundle leaves all geometry unchanged.
     */
    public CardTransitionAnimator restoreState(Bundle extras) {
        if (extras != null) {
            startWidth = extras.getInt("WIDTH");
            startHeight = extras.getInt("HEIGHT");
            startLeft = extras.getInt("LEFT");
            startTop = extras.getInt("TOP");
            targetWidth = extras.getInt("TARGET_WIDTH");
            targetHeight = extras.getInt("TARGET_HEIGHT");
            preTargetLeft = extras.getInt("PRE_TARGET_LEFT");
            preTargetTop = extras.getInt("PRE_TARGET_TOP");
            postTargetTop = extras.getInt("POST_TARGET_TOP");
            postTargetLeft = extras.getInt("POST_TARGET_LEFT");
        }

        return this;
    }

    public CardTransitionAnimator setEndListener(CardPhaseListener listener) {
         endListener = listener;
        return this;
    }

    public CardTransitionAnimator skipLayoutRestore() {
        skipLayout = true;
        return this;
    }

    /**
     * Flips rather than sets the mode, so calling it twice brings back the non-linear default.
     */
    public CardTransitionAnimator toggleLinear() {
        linear = !linear;
        return this;
    }

    /**
     * Records a grid cell's position in storeTarget and flags the animation as scheduled. The size
     * comes from the cell's ct_card TextView and is skipped when that child is absent. Nothing is
     * written if either argument is null, and the given Bundle is returned.
     */
    public static Bundle saveState(View cellView, Bundle storeTarget) {

        Bundle result = storeTarget;
        int width = -1;
        int height = -1;

        if (cellView != null && storeTarget != null) {
            TextView content = (TextView) cellView.findViewById(R.id.ct_card);
            if (content != null) {
                width = content.getWidth();
                height = content.getHeight();
                storeTarget.putInt("WIDTH", width);
                storeTarget.putInt("HEIGHT", height);
            }

            storeTarget.putInt("LEFT", cellView.getLeft());
            // Uses getViewTop, so the parent's top margin is counted in the recorded top.
            storeTarget.putInt("TOP", getViewTop(cellView));
            storeTarget.putBoolean("ANIMATION_SCHEDULED", true);
        }

        return result;
    }

    /**Get the top value of the view, taking into account any margin on the frame that contains it.*/
    public static int getViewTop(View cellView) {
        // The view must have a parent. For example, a cell at top 10 inside a parent with
        // topMargin 16 yields 26.
        View box = (View) cellView.getParent();

        int result;

        if (box.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
            result = cellView.getTop() + params.topMargin;
        } else {
            result = cellView.getTop();
        }

        return result;
    }

    /**
     * Writes the same flag and keys as saveState, but from explicit points. Each pair is written
     * only when its Point is non-null, and null is returned when storeTarget is null.
     */
    public static Bundle saveStateFromPoints(Point location, Point size, Bundle storeTarget) {
        Bundle result = null;
        if (storeTarget != null) {
            storeTarget.putBoolean("ANIMATION_SCHEDULED", true);
            if (location != null) {
                storeTarget.putInt("LEFT", location.x);
                storeTarget.putInt("TOP", location.y);
            }
            if (size != null) {
                storeTarget.putInt("WIDTH", size.x);
                storeTarget.putInt("HEIGHT", size.y);
            }

            result = storeTarget;
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void animateWithCompat() {
        // ratio gives start/target, so a start width of 60 and a target of 120 give 0.5: the view
        // scales from its laid-out size toward the recorded start size.
        float scaleX = ratio(targetWidth, startWidth);
        float scaleY = ratio(targetHeight, startHeight);

        if (view != null) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            long duration = (long) (this.duration * DeckSettings.getCardAnimationsScale(view.getContext()));
            // The translation is the start offset relative to the pre-target position: startLeft
            // 40 and preTargetLeft 100 give -60 px. The property animator starts by itself, so no
            // start call is made.
            animator.scaleX(scaleX).scaleY(scaleY).translationX(startLeft - preTargetLeft).
                    translationY(startTop - preTargetTop).setDuration(duration);

            if (!linear) {
                animator.setInterpolator(new ReverseInterpolator());
            } else {
                animator.setInterpolator(new LinearInterpolator());
            }
            animator.setListener(new CardTransitionListener(this, animator));
        }
    }

    /**
     * Legacy equivalent of animateWithCompat; returns null when no view is set. The scaled
     * duration is split into two halves run in sequence through a start offset: 300 ms at scale 1
     * gives a 150 ms first step and a second step starting at 150 ms.
     */
    Animation createLegacyAnimation() {
        Animation result = null;
        TranslateAnimation move;
        ScaleAnimation pulse;

        float scaleX = ratio(targetWidth, startWidth);
        float scaleY = ratio(targetHeight, startHeight);

        if (view != null) {
            result = new AnimationSet(true);
            long duration = (long) (this.duration * DeckSettings.getCardAnimationsScale(view.getContext()));

            if (linear) {
                pulse = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                move = new TranslateAnimation(0, startLeft - preTargetLeft, 0, startTop - preTargetTop);

                pulse.setDuration(duration/2);
                move.setStartOffset(duration/2);
                move.setDuration(duration/2);

                ((AnimationSet) result).addAnimation(pulse);
                ((AnimationSet) result).addAnimation(move);
            } else {
                // Moves first, then scales. Here the translation is divided by the scale factor,
                // so -60 px at scale 0.5 becomes -120 px.
                move = new TranslateAnimation(0, (startLeft - preTargetLeft) / scaleX, 0, (startTop - preTargetTop) / scaleY);
                pulse = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                move.setDuration(duration/2);
                pulse.setStartOffset(duration/2);
                pulse.setDuration(duration/2);

                ((AnimationSet) result).addAnimation(move);
                ((AnimationSet) result).addAnimation(pulse);
            }

            if (!linear) {
                result.setInterpolator(new ReverseInterpolator());
            }

            // At the end CardAnimationListener calls release, which empties this set and detaches
            // it from the view.
            result.setAnimationListener(new CardAnimationListener(this));
            finished = false;
        }

        return result;
    }

    public CardTransitionAnimator start() {
        return startOn(view);
    }

    /**
     * Replaces the held view and hides it until a listener's start callback shows it again, then
     * picks the animation path by API level. Returns this even when nothing starts because the
     * view is null.
     */
    public CardTransitionAnimator startOn(View whichView) {
        view = whichView;
        if (!disabled && view != null) {
            view.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // View animations only transform drawing, so on this path the layout is first
                // moved to the target margins and size.
                restoreLayout();
                view.startAnimation(createLegacyAnimation());
            } else {
                animateWithCompat();
            }

            finished = false;
        }

        return this;
    }

    /**
     * Applies the post-target margins and target size only when the params support margins;
     * skipLayoutRestore or a null view makes this do nothing. FrameLayout children also get TOP
     * gravity so that the top margin counts from the top edge.
     */
    public void restoreLayout() {
        if (!skipLayout && view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.leftMargin = postTargetLeft;
                marginParams.topMargin = postTargetTop;
                marginParams.width = targetWidth;
                marginParams.height = targetHeight;

                if (marginParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) marginParams).gravity = Gravity.TOP;
                }

                view.setLayoutParams(marginParams);
            }
        }
    }

    /**
     * True only when the settings don't skip animations and the Bundle contains the scheduled
     * flag. Only the key's presence is checked, not its stored value.
     */
    public static boolean shouldAnimate(Context context, Bundle extras) {
        return !DeckSettings.isSkipAnimation(context) && extras != null && extras.containsKey("ANIMATION_SCHEDULED");
    }

    /**
     * Removes the flag and every geometry key so that a later shouldAnimate returns false; returns
     * null for null input.
     */
    public static Bundle clearState(Bundle targetBundle) {
        Bundle result = null;
        if (targetBundle != null) {
            targetBundle.remove("ANIMATION_SCHEDULED");
            targetBundle.remove("LEFT");
            targetBundle.remove("TOP");
            targetBundle.remove("WIDTH");
            targetBundle.remove("HEIGHT");
            targetBundle.remove("PRE_TARGET_LEFT");
            targetBundle.remove("PRE_TARGET_TOP");
            targetBundle.remove("POST_TARGET_LEFT");
            targetBundle.remove("POST_TARGET_TOP");
            targetBundle.remove("TARGET_WIDTH");
            targetBundle.remove("TARGET_HEIGHT");

            result = targetBundle;
        }

        return result;
    }

    /**
     * Called by the legacy listener. It empties the AnimationSet's child list, detaches the
     * animation and drops all references. Once view is null, further calls return at once.
     */
    public void release() {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation instanceof AnimationSet) {
                ((AnimationSet) animation).getAnimations().clear();
            }
            view.setAnimation(null);
            view = null;
            endListener = null;
            startListener = null;
        }
    }

    /**
     * Called by the compat listener, which has no view Animation to detach.
     */
    void clearReferences() {
        view = null;
        endListener = null;
        startListener = null;
    }

    /**
     * Float division, so a zero target gives Infinity or NaN instead of throwing.
     */
    protected static float ratio(int target, int source) {
        return ((float) source)/target;
    }

    /**
     * True from an end callback until the next start or createLegacyAnimation.
     */
    public boolean isFinished() {
        return finished;
    }
}
