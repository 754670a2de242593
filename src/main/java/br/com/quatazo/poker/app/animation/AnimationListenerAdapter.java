package br.com.quatazo.poker.app.animation;

import android.view.animation.Animation;

/**
 * Empty AnimationListener, so subclasses override only the callbacks they need.
 */
abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
