/*
 * Loads a deck's cards in the background and passes them, with the notifyOnLoad flag, to the
 * CardsLoadedListener on the main thread. The first parameter is the deck id. The callback and
 * flag are set through chainable setters before the task runs. Cancelling or clearCallback removes
 * the listener, so it gets no result.
 */
package br.com.quatazo.poker.app.task;

import android.annotation.TargetApi;
import android.os.Build;

import br.com.quatazo.poker.app.application.Application;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cards of a deck and hands them to a {@link CardsLoadedListener}.
 */
public class LoadCardsTask extends DelayedAsyncTask<String, Void, ArrayList<? extends Card>> {
	private CardsLoadedListener callback;
	/**
	 * Not used here; it is only forwarded to the listener.
	 */
	private boolean notifyOnLoad = false;

	@Override
	protected ArrayList<? extends Card> runInBackground(String... params) {
		return loadCards(params);
	}
	
	protected ArrayList<? extends Card> loadCards(String... params) {
		// Only the first parameter is read; with none, this throws.
		final String deckId = params[0];
		ArrayList<? extends Card> cards = null;

		// The custom deck uses the cards of the first stored deck; other
		// decks come from the settings.
		if ("deck_custom".equals(deckId)) {
			List<Deck> decks = DeckManager.getAllDecks();
			
			// With no stored deck the result is an empty list rather than null.
			if (decks.isEmpty()) {
				cards = new ArrayList<Card>();
			} else {
				cards = decks.get(0).getCards();
			}
		} else {
			// Any other id is looked up in the deck settings through the application context.
			cards = DeckSettings.getCardsForDeck(Application.getInstance(), deckId);
		}
		
		return cards;
	}
	
	public LoadCardsTask setNotifyOnLoad(boolean notify) {
		notifyOnLoad = notify;
		
		return this;
	}

	@Override
	protected void onResult(ArrayList<? extends Card> result) {
		super.onResult(result);
		
		// A cleared or never-set callback means the loaded cards are discarded.
		if (callback != null) {
			callback.onCardsLoaded(result, notifyOnLoad);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		callback = null;
	}
	
	/**
	 * This overload exists only from API 11; both cancel paths clear the callback.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(ArrayList<? extends Card> result) {
		super.onCancelled(result);
		
		this.callback = null;
	}

	public void clearCallback() {
		this.callback = null;
	}
	
	public LoadCardsTask setCallback(CardsLoadedListener callback) {
		this.callback = callback;
		
		return this;
	}
}
