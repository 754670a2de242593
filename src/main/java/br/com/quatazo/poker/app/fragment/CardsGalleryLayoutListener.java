package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import br.com.quatazo.poker.app.animation.CardTransitionAnimator;

class CardsGalleryLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final CardsGalleryFragment cardsGalleryFragment;
	final View container;

	CardsGalleryLayoutListener(CardsGalleryFragment cardsGalleryFragment, View container) {
		this.cardsGalleryFragment = cardsGalleryFragment;
		this.container = container;
	}

	@Override
	public boolean onPreDraw() {
		// Returning false cancels this frame and keeps the listener registered until the container
		// has a real size.
		if (container.getWidth() <= 0 || container.getHeight() <= 0) {
			return false;
		}

		cardsGalleryFragment.updateCardSize();
		// The listener is removed from the fragment's root view, and only while that view still
		// exists.
		if( this.cardsGalleryFragment.getView() != null )
			this.cardsGalleryFragment.getView().getViewTreeObserver().removeOnPreDrawListener(this);

		// gets the saved state:
		Bundle state = cardsGalleryFragment.ensureState();
		// Card layout:
		cardsGalleryFragment.loadCardsFromState();

		// A stored HIDDEN is applied once: it is cleared first, because hideCards acts only on shown
		// cards, and hideCards then hides them without animation and sets it again.
		if (state.getBoolean("HIDDEN", false)) {
			state.putBoolean("HIDDEN", false);
			cardsGalleryFragment.hideCards(false);
		}

		boolean shouldAnimate = CardTransitionAnimator.shouldAnimate(cardsGalleryFragment.getActivity(), state);
		if (shouldAnimate) {
			cardsGalleryFragment.animateCardTransition();
		}
		return true;
	}
}
