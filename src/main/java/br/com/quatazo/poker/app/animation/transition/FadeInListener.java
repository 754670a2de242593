/*
 * Completes a fade-in: at the start the fading view is raised and shown so its rising alpha is
 * seen, and at the end the other view is hidden unless it already is.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class FadeInListener implements AnimationListener {

	final FadeTransition transition;
	final View view;
	final View otherView;

	FadeInListener(final FadeTransition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Hiding waits for the end, so the other view stays behind until the fade finishes.
		if (otherView != null && otherView.getVisibility() != View.INVISIBLE) {
			otherView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		if (view != null) {
			view.bringToFront();
			view.setVisibility(View.VISIBLE);
		}
	}
}
