/*
 * Swaps two views by fading: the constructor builds one linear fade-out and one fade-in
 * AlphaAnimation, and animateIn and animateOut reuse them, attaching fade listeners that manage
 * which view is visible and on top.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;

public class FadeTransition extends Transition {

	public FadeTransition(final boolean fillAfter, final boolean fillEnabled, final long duration) {
		super(duration);
		hideAnimation = createAlphaAnimation(1.0f, 0.0f, fillAfter, fillEnabled);
		showAnimation = createAlphaAnimation(0.0f, 1.0f, fillAfter, fillEnabled);
	}

	/**
	 * Fill flags are passed through, so the caller decides whether the final alpha is kept after
	 * the animation ends.
	 */
	public AlphaAnimation createAlphaAnimation(final float start, final float end, final boolean fillAfter, final boolean fillEnabled) {
		final AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);

		alphaAnimation.setFillAfter(fillAfter);
		alphaAnimation.setFillEnabled(fillEnabled);
		alphaAnimation.setInterpolator(new LinearInterpolator());

		return alphaAnimation;
	}

	@Override
	public void animateIn(final View searchedView, final View hiddenView) {
		// Listener and duration are set on each call, so a later setDuration applies to the next
		// run; the fade listener takes the searched view as its main view, unlike the base class
		// order.
		showAnimation.setAnimationListener(createSwapBackwardListener(searchedView, hiddenView));
		if (searchedView != null) {
			showAnimation.setDuration(duration);
			searchedView.startAnimation(showAnimation);
		}
	}

	@Override
	public void animateOut(final View searchedView, final View hiddenView) {
		hideAnimation.setAnimationListener(createSwapForwardListener(searchedView, hiddenView));
		if (searchedView != null) {
			hideAnimation.setDuration(duration);
			searchedView.startAnimation(hideAnimation);
		}
	}

	@Override
	public AnimationListener createSwapForwardListener(final View searchedView, final View hiddenView) {
		return new FadeOutListener(this, searchedView, hiddenView);
	}

	@Override
	public AnimationListener createSwapBackwardListener(final View searchedView, final View hiddenView) {
		return new FadeInListener(this, searchedView, hiddenView);
	}

}
