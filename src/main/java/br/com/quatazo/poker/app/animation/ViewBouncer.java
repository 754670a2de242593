/*
 * Shakes a view for one second, then runs a callback. shakeWithAmplitude uses a property animation
 * of scale and rotation on API 11 and later, or a set of vertical TranslateAnimations on older
 * devices. The callback is wrapped in RunnableAnimatorListener or RunnableAnimationListener to
 * match, and it must not be null because both wrappers call it directly.
 */
package br.com.quatazo.poker.app.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import br.com.quatazo.poker.R;

/** Static view bouncing methods, which take a View and animate a built in amplitude Android
 * animator to simulate a shake */
public class ViewBouncer {

    /**
     * Amplitude 1 gives rotation swings of plus or minus 3 degrees.
     */
    public static void shake(View v, Runnable animationCompleteCallback) {
        shakeWithAmplitude(v, 1, animationCompleteCallback);
    }

    public static void shakeWithAmplitude(View v, float amplitude, Runnable animationCompleteCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animateScaleRotate(v, amplitude, animationCompleteCallback);
        } else {
            animateTranslate(v, amplitude, animationCompleteCallback);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void animateScaleRotate(View v, float amplitude, Runnable animationCompleteCallback) {
        final Keyframe kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10, kf11;
        final Keyframe kf12, kf13, kf14, kf15, kf16, kf17, kf18, kf19, kf20, kf21;
        PropertyValuesHolder pvhScaleX, pvhScaleY, pvhRotation;
        ObjectAnimator animator;

        // X and Y share these scale keyframes so proportions hold: the scale dips to 0.9 over the
        // first fifth, holds 1.1 from 30% to 90%, and returns to 1 at the end.
        kf0 = Keyframe.ofFloat(0f, 1f);
        kf1 = Keyframe.ofFloat(.1f, .9f);
        kf2 = Keyframe.ofFloat(.2f, .9f);

        kf3 = Keyframe.ofFloat(.3f, 1.1f);
        kf4 = Keyframe.ofFloat(.4f, 1.1f);
        kf5 = Keyframe.ofFloat(.5f, 1.1f);
        kf6 = Keyframe.ofFloat(.6f, 1.1f);
        kf7 = Keyframe.ofFloat(.7f, 1.1f);
        kf8 = Keyframe.ofFloat(.8f, 1.1f);
        kf9 = Keyframe.ofFloat(.9f, 1.1f);
        kf10 = Keyframe.ofFloat(1f, 1f);

        pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);

        // Rotation starts and ends at 0 and changes sign at each tenth from 20% on. Amplitude
        // multiplies only the rotation: 2 gives plus or minus 6 degrees.
        kf11 = Keyframe.ofFloat(.0f, 0f);
        kf12 = Keyframe.ofFloat(.1f, -3f * amplitude);
        kf13 = Keyframe.ofFloat(.2f, -3f * amplitude);
        kf14 = Keyframe.ofFloat(.3f, 3f * amplitude);
        kf15 = Keyframe.ofFloat(.4f, -3f * amplitude);
        kf16 = Keyframe.ofFloat(.5f, 3f * amplitude);
        kf17 = Keyframe.ofFloat(.6f, -3f * amplitude);
        kf18 = Keyframe.ofFloat(.7f, 3f * amplitude);
        kf19 = Keyframe.ofFloat(.8f, -3f * amplitude);
        kf20 = Keyframe.ofFloat(.9f, 3f * amplitude);
        kf21 = Keyframe.ofFloat(1f, 0f);
        pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", kf11, kf12, kf13,
                kf14, kf15, kf16, kf17, kf18, kf19, kf20, kf21);

        // The listener runs the callback when this 1000 ms animator ends.
        animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhScaleX, pvhScaleY, pvhRotation).setDuration(1000);
        animator.addListener(new RunnableAnimatorListener(animationCompleteCallback));
        animator.start();
    }

    private static void animateTranslate(View v, float amplitude, Runnable animationCompleteCallback) {
        Resources res = v.getResources();

        // The unit is the spacing_medium dimension in pixels, and each step travels three units.
        final int SPACING = res.getDimensionPixelOffset(R.dimen.spacing_medium);

        TranslateAnimation animDown = new TranslateAnimation(0, 0, 0, SPACING * 3);
        TranslateAnimation animUp = new TranslateAnimation(0, 0, SPACING * 3, 0);
        TranslateAnimation animDown2 = new TranslateAnimation(0, 0, 0, -SPACING * 3);
        TranslateAnimation animUp2 = new TranslateAnimation(0, 0, -SPACING * 3, 0);

        AnimationSet set = new AnimationSet(true);

        // Start offsets a quarter second apart order the four steps: down, back up, up past the
        // origin, back down.
        animUp.setStartOffset(250);
        animDown2.setStartOffset(500);
        animUp2.setStartOffset(750);

        set.addAnimation(animDown);
        set.addAnimation(animUp);
        set.addAnimation(animDown2);
        set.addAnimation(animUp2);
        set.setInterpolator(new BounceInterpolator());
        set.setDuration(1000);
        set.setAnimationListener(new RunnableAnimationListener(animationCompleteCallback));
        v.startAnimation(set);
    }
}
