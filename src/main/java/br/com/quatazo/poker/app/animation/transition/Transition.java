/*
 * Base for card transitions: subclasses fill showAnimation and hideAnimation and implement
 * animateIn and animateOut on a searched view paired with a hidden one, using the shared duration.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class Transition {

	protected Animation showAnimation;
	protected Animation hideAnimation;
	protected long duration;

	public Transition(final long duration) {
		this.duration = duration;
	}

	public void setDuration(final long duration) {
		this.duration = duration;
	}

	/**
	 * Both views must be non-null; afterwards the animation fields stay null until a subclass sets
	 * them again.
	 */
	public void clearAnimations(final View searchedView, final View hideView) {
		hideAnimation = null;
		showAnimation = null;
		searchedView.setAnimation(null);
		hideView.setAnimation(null);
	}

	/**
	 * Arguments are passed in swapped order, so the listener's main view is the hidden one.
	 */
	public AnimationListener createSwapForwardListener(final View searchedView, final View hiddenView) {
		return new SwapForwardListener(this, hiddenView, searchedView);
	}

	public AnimationListener createSwapBackwardListener(final View searchedView, final View hiddenView) {
		return new SwapBackwardListener(this, hiddenView, searchedView);
	}

	public abstract void animateIn(View searchedView, View hiddenView);

	public abstract void animateOut(View searchedView, View hiddenView);
}
