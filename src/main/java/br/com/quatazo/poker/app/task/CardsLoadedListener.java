/*
 * Receives loaded cards along with the notifyOnLoad flag set on LoadCardsTask.
 */
package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.model.Card;

import java.util.ArrayList;

public interface CardsLoadedListener {
	void onCardsLoaded(ArrayList<? extends Card> cards, boolean notifyOnLoad);
}
