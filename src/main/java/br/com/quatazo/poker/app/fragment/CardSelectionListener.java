package br.com.quatazo.poker.app.fragment;

import br.com.quatazo.poker.app.model.db.CardModel;

/**
 * CardUndoCallback calls this once a card's removal is kept.
 */
public interface CardSelectionListener {
	/**
	 * A card was selected
	 */
	void onCardSelected(CardModel card);
}
