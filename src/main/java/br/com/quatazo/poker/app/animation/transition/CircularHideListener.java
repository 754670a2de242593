package br.com.quatazo.poker.app.animation.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Both views show as pressed during the hide. At the end both are released, the searched view is
 * hidden and the other shown and raised.
 */
class CircularHideListener extends AnimatorListenerAdapter {

	final CircularRevealTransition transition;
	final View view;
	final View otherView;

	CircularHideListener(final CircularRevealTransition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		if (view != null) {
			view.setPressed(false);
			view.setVisibility(View.INVISIBLE);
		}

		if (otherView != null) {
			otherView.setPressed(false);
			otherView.setVisibility(View.VISIBLE);
			otherView.bringToFront();
		}
	}

	@Override
	public void onAnimationStart(final Animator animator) {
		if (view != null) {
			view.bringToFront();
			view.setPressed(true);
			view.setVisibility(View.VISIBLE);
		}

		if (otherView != null) {
			otherView.setPressed(true);
		}
	}
}
