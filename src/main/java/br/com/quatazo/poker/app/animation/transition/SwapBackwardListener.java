/*
 * Base swap listener for showing: the view passed as view is hidden when the animation starts, and
 * the other view is shown and raised when it ends.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SwapBackwardListener implements AnimationListener {

	final Transition transition;
	final View view;
	final View otherView;

	/**
	 * Transition passes the hidden view as view and the searched view as otherView.
	 */
	SwapBackwardListener(final Transition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		if (otherView != null) {
			otherView.setVisibility(View.VISIBLE);
			otherView.bringToFront();
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
}
