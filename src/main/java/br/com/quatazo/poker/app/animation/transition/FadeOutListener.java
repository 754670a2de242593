package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * While it fades out, the view stays visible and on top. At the end it is hidden and the other
 * view shown and raised.
 */
class FadeOutListener implements AnimationListener {

	final FadeTransition transition;
	final View view;
	final View otherView;

	FadeOutListener(final FadeTransition transition, final View view, final View otherView) {
		this.transition = transition;
		this.view = view;
		this.otherView = otherView;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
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
			view.setVisibility(View.VISIBLE);
			view.bringToFront();
		}
	}
}
