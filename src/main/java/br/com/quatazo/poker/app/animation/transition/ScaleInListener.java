/*
 * Finishes a grow-in: at the start the growing view is raised and shown, and at the end the other
 * view is hidden unless it already is, so it stays behind until the new view is full size.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ScaleInListener implements AnimationListener {

	final ScaleTransition transition;
	final View view;
	final View otherView;

	ScaleInListener(final ScaleTransition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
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
