/*
 * Static helpers that read and change decks and cards stored with ActiveAndroid, keeping each
 * deck's in-memory card list in step with the saved rows. Listing decks and reordering cards hold
 * the shared lock; creating decks and adding or removing cards do not.
 */
package br.com.quatazo.poker.app.model;

import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DeckManager {
    public static final Object lock = new Object();

    /**
     * Returns the query result itself when it is already an ArrayList, and otherwise an ArrayList
     * copy of it.
     */
    public static ArrayList<Deck> getAllDecks() {
        synchronized (lock) {
            ArrayList<Deck> decks;

            List<Deck> decksListDB = new Select().from(Deck.class).execute();
            if (ArrayList.class.isInstance(decksListDB)) {
                decks = (ArrayList) decksListDB;
            } else {
                decks = new ArrayList<>(decksListDB);
            }
            return decks;
        }
    }

    public static Deck createDeck() {
        Deck deck = new Deck();
        deck.save();
        return deck;
    }

    /**
     * A null card is ignored, and with a null target the card is saved without changing its deck.
     * A new card gets an order equal to the current count, so in a deck of 3 cards it gets 3 and
     * sorts last. A card already in the list keeps its order but is still saved.
     */
    public static void addCard(CardModel card, Deck target) {
        if (card != null) {
            if (target != null) {
                ArrayList<CardModel> cards = target.getCards();
                card.setDeck(target);

                if (!cards.contains(card)) {
                    card.setOrder(cards.size());
                    cards.add(card);
                }
            }
            card.save();
        }
    }

    /**
     * Deletes the stored row first, then drops the card from the deck's in-memory list.
     */
    public static void removeCard(CardModel card, Deck target) {
        card.delete();
        target.getCards().remove(card);
    }

    /**
     * Each CardModel's order becomes its index in the given list. Other Card types are skipped but
     * still use up an index: for [model A, preference P, model B], A gets 0 and B gets 2. The
     * deck's own list is then sorted by the new orders.
     */
    public static void reorderCards(List<Card> cards, Deck target) {
        synchronized (lock) {
            int cardsSize = cards.size();
            for (int i = 0; i < cardsSize; i++) {
                Card card = cards.get(i);
                if (card instanceof CardModel) {
                    CardModel cardModel = (CardModel) card;
                    cardModel.setOrder(i);
                    cardModel.save();
                }
            }
            Collections.sort(target.getCards(), new CardOrderComparator());
        }
    }
}
