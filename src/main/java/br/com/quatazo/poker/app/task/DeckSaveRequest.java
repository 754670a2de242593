/*
 * Bundles a card list and its deck so SaveDeckTask can pass both as one parameter.
 */
package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.db.Deck;

import java.util.List;

public class DeckSaveRequest {
	public List<Card> cards;
	public Deck deck;

	public DeckSaveRequest(List<Card> cards, Deck deck) {
		super();

		this.cards = cards;
		this.deck = deck;
	}
}
