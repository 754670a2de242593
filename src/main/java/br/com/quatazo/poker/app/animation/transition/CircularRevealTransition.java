/*
 * Shows or hides a view with a circular clip growing from or shrinking to its centre, using
 * platform Animators built on each call and listeners that hand visibility between the searched
 * view and the hidden one.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularRevealTransition extends Transition {

	public CircularRevealTransition(final long duration) {
		super(duration);
	}

	/**
	 * Needs API 21 at run time, as ViewAnimationUtils does; the annotation only silences the lint
	 * check. A null searched view starts nothing.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void animateIn(final View searchedView, final View hiddenView) {
		if (searchedView != null) {
			final int cx = searchedView.getWidth() / 2;
			final int cy = searchedView.getHeight() / 2;

			// Twice the larger side always covers the farthest corner: for 300 × 500 the radius is
			// 1000, while the corner lies about 292 from the centre (150, 250).
			final int finalRadius = Math.max(searchedView.getHeight(), searchedView.getWidth()) * 2;

			final Animator circularReveal = ViewAnimationUtils.createCircularReveal(searchedView, cx, cy, 0, finalRadius);
			circularReveal.addListener(createShowListener(searchedView, hiddenView));
			circularReveal.setDuration(duration);

			circularReveal.start();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void animateOut(final View searchedView, final View hiddenView) {
		if (searchedView != null) {
			final int cx = searchedView.getWidth() / 2;
			final int cy = searchedView.getHeight() / 2;

			// The hide runs the same circle in reverse, ending fully clipped, after which the hide
			// listener makes the view invisible.
			final int initialRadius = Math.max(searchedView.getHeight(), searchedView.getWidth()) * 2;

			final Animator anim = ViewAnimationUtils.createCircularReveal(searchedView, cx, cy, initialRadius, 0);
			anim.addListener(createHideListener(searchedView, hiddenView));
			anim.setDuration(duration);

			anim.start();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AnimatorListenerAdapter createHideListener(final View searchedView, final View hiddenView) {
		return new CircularHideListener(this, searchedView, hiddenView);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AnimatorListenerAdapter createShowListener(final View searchedView, final View hiddenView) {
		return new CircularRevealListener(this, searchedView, hiddenView);
	}
}
