/*
 * At a card animation phase, shows the stored view and makes the animated card invisible.
 * Invisible keeps its layout space, and a null card is skipped.
 */
package br.com.quatazo.poker.app.fragment;

import android.view.View;

import br.com.quatazo.poker.app.animation.CardPhaseListener;

class OverviewSwapCallback implements CardPhaseListener {

	final CardsOverviewFragment fragment;
	final View view;

	OverviewSwapCallback(CardsOverviewFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onCardPhase(View cardView) {
		view.setVisibility(View.VISIBLE);
		if (cardView != null)
			cardView.setVisibility(View.INVISIBLE);
	}
}
