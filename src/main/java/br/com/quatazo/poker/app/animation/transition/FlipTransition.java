/*
 * Flips a card view about its vertical centre line with Rotate3DAnimation; the animations are
 * built once from the view size and reused, and the base class swap listeners decide which view is
 * visible.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class FlipTransition extends Transition {

	public FlipTransition(final int width, final int height, final boolean fillAfter, final boolean fillEnabled, final long duration) {
		super(duration);
		// Show uses the -90 to 0 turn and hide the 0 to -180 turn.
		showAnimation = createFlipInAnimation(width, height, fillAfter, fillEnabled);
		hideAnimation = createFlipOutAnimation(width, height, fillAfter, fillEnabled);
	}

	public Rotate3DAnimation createFlipOutAnimation(final int width, final int height, final boolean fillAfter, final boolean fillEnabled) {
		// With reverse false the depth of 150 is never applied, so the turn has no push away from
		// the viewer.
		final Rotate3DAnimation animation = new Rotate3DAnimation(0f, -180f, width / 2f, height / 2f, 150f, false);

		animation.setFillAfter(fillAfter);
		animation.setFillEnabled(fillEnabled);
		// These 1000 ms are replaced by the transition's duration whenever animateIn or animateOut
		// runs.
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());

		return animation;
	}

	public Rotate3DAnimation createFlipInAnimation(final int width, final int height, final boolean fillAfter, final boolean fillEnabled) {
		final Rotate3DAnimation animation = new Rotate3DAnimation(-90f, 0f, width / 2f, height / 2f, 150f, false);

		animation.setFillAfter(fillAfter);
		animation.setFillEnabled(fillEnabled);
		animation.setDuration(1000);
		animation.setInterpolator(new DecelerateInterpolator());

		return animation;
	}

	@Override
	public void animateIn(final View searchedView, final View hiddenView) {
		showAnimation.setAnimationListener(createSwapBackwardListener(searchedView, hiddenView));
		showAnimation.setDuration(duration);

		if (searchedView != null) {
			// Clearing any running animation and forcing visibility makes the turn seen even on a
			// hidden view; the backward listener then hides the hidden view at the start and shows
			// and raises this one at the end.
			searchedView.clearAnimation();
			searchedView.setVisibility(View.VISIBLE);
			searchedView.startAnimation(showAnimation);
		}
	}

	@Override
	public void animateOut(final View searchedView, final View hiddenView) {
		hideAnimation.setAnimationListener(createSwapForwardListener(searchedView, hiddenView));
		hideAnimation.setDuration(duration);
		if (searchedView != null) {
			searchedView.clearAnimation();
			searchedView.setVisibility(View.VISIBLE);
			searchedView.startAnimation(hideAnimation);
		}
	}
}
