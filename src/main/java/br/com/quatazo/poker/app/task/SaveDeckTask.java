/*
 * Saves a deck's card order in the background through DeckManager.reorderCards, wrapping the list
 * and deck in a DeckSaveRequest. Nothing is returned or reported back.
 */
package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.Deck;

import java.util.List;

public class SaveDeckTask extends
		DelayedAsyncTask<DeckSaveRequest, Void, Void> {
	private SaveDeckTask() {
	}
	
	public static SaveDeckTask start(List<Card> cards, Deck deck) {
		// Uses plain execute rather than executeNow, so executeCompat's thread-pool choice is
		// bypassed.
		return (SaveDeckTask) new SaveDeckTask()
				.execute(new DeckSaveRequest(cards, deck));
	}

	@Override
	protected Void runInBackground(DeckSaveRequest... params) {
		final DeckSaveRequest request = params[0];

		DeckManager.reorderCards(request.cards, request.deck);

		return null;
	}
}
