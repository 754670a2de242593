/*
 * Listener for the circular reveal: while the searched view grows in, both views show as pressed
 * and the searched view is raised and shown; at the end both are released and the other view is
 * hidden.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CircularRevealListener extends AnimatorListenerAdapter {

	final CircularRevealTransition transition;
	final View view;
	final View otherView;

	CircularRevealListener(final CircularRevealTransition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		// Null views are skipped, so the listener also works with a single view.
		if (otherView != null && otherView.getVisibility() != View.INVISIBLE) {
			otherView.setPressed(false);
			otherView.setVisibility(View.INVISIBLE);
		}
		
		if (view != null) {
			view.setPressed(false);
		}
	}

	@Override
	public void onAnimationStart(final Animator animator) {
		if (view != null) {
			view.setPressed(true);
			view.bringToFront();
			view.setVisibility(View.VISIBLE);
		}
		
		if (otherView != null) {
			otherView.setPressed(true);
		}
	}
}
