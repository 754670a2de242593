/*
 * Swaps two views by shrinking one to nothing and growing the other from nothing about the view
 * centre, with two ScaleAnimations built once and reused; scale listeners keep visibility and
 * stacking in step.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class ScaleTransition extends Transition {

	public ScaleTransition(final int width, final int height, final boolean fillAfter, final boolean fillEnabled, final long duration) {
		super(duration);
		// Halving gives the centre, e.g. 400 x 600 scales about (200, 300).
		hideAnimation = createScaleAnimation(1f, 0f, 1f, 0f, width / 2f, height / 2f, fillAfter, fillEnabled);
		// Sizes are fixed here, so a view resized later still scales about its old centre.
		showAnimation = createScaleAnimation(0f, 1f, 0f, 1f, width / 2f, height / 2f, fillAfter, fillEnabled);
	}

	public ScaleAnimation createScaleAnimation(final float fromX, final float toX, final float fromY, final float toY, final float pivotX,
			final float pivotY, final boolean fillAfter, final boolean fillEnabled) {
		final ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);

		scaleAnimation.setFillAfter(fillAfter);
		scaleAnimation.setFillEnabled(fillEnabled);
		// Linear interpolation changes size at a steady rate, e.g. half size at mid-time.
		scaleAnimation.setInterpolator(new LinearInterpolator());

		return scaleAnimation;
	}

	@Override
	public void animateIn(final View searchedView, final View hiddenView) {
		showAnimation.setAnimationListener(createSwapBackwardListener(searchedView, hiddenView));
		showAnimation.setDuration(duration);
		if (searchedView != null) {
			searchedView.startAnimation(showAnimation);
		}
	}

	@Override
	public void animateOut(final View searchedView, final View hiddenView) {
		// A show animation still attached is stopped before the hide starts; the null check covers
		// animations dropped by clearAnimations.
		if (showAnimation != null) {
			showAnimation.cancel();
		}

		// Duration is applied on each call, so setDuration affects the next run.
		hideAnimation.setAnimationListener(createSwapForwardListener(searchedView, hiddenView));
		hideAnimation.setDuration(duration);
		if (searchedView != null) {
			searchedView.startAnimation(hideAnimation);
		}
	}

	@Override
	public AnimationListener createSwapForwardListener(final View searchedView, final View hiddenView) {
		return new ScaleOutListener(this, searchedView, hiddenView);
	}

	@Override
	public AnimationListener createSwapBackwardListener(final View searchedView, final View hiddenView) {
		return new ScaleInListener(this, searchedView, hiddenView);
	}
}
