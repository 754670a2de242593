/*
 * Runnable that sizes the standalone card's text from the fragment state and then animates the
 * card toward the given view.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.view.View;

class CardsOverviewTextSizeRunnable implements Runnable{

	final CardsOverviewFragment fragment;
	final View view;

	CardsOverviewTextSizeRunnable(CardsOverviewFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void run() {
		// Nothing happens when the fragment has no standalone card view.
		if (fragment.standaloneCardView != null) {

			Bundle state = fragment.getStateBundle();
			// Falls back to 16 when TEXT_SIZE was never stored.
			float textSize = state.getFloat("TEXT_SIZE", 16f);

			fragment.applyTextSize(fragment.standaloneCardView, textSize);

			fragment.animateCardToTarget(view);
		}
	}
}
