package br.com.quatazo.poker.app.fragment;

import br.com.quatazo.poker.app.model.db.CardModel;

/**
 * CardUndoCallback calls this once a card's removal is kept.
 */
public interface CardRemovalListener {
	/**
	 * The card is to be removed
	 */
	void onCardRemovalConfirmed(CardModel card);
}
