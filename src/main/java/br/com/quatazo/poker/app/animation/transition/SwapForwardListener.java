/*
 * Base swap listener for hiding: the view is invisible while the animation runs, then at the end
 * it is shown and raised and the other view is hidden.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SwapForwardListener implements AnimationListener {

	final Transition transition;
	final View view;
	final View otherView;

	/**
	 * Transition passes the hidden view as view, so the hidden view appears only once the searched
	 * view has finished animating out.
	 */
	SwapForwardListener(final Transition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.bringToFront();
		}
		if (otherView != null) {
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
			view.setVisibility(View.INVISIBLE);
		}
	}
}
