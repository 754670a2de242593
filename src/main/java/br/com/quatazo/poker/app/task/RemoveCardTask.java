/*
 * Removes a card from a deck on a background thread through DeckManager.removeCard, then reports
 * the removed card to a weakly held CustomDeckActivity. The activity is told only if it is still
 * there and not finishing.
 */
package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;

import java.lang.ref.WeakReference;

/**
 * This class removes a card from its deck.
 */
public class RemoveCardTask extends DelayedAsyncTask<Object, Void, CardModel> {
  WeakReference<CustomDeckActivity> activityRef;

  private RemoveCardTask(CustomDeckActivity activity) {
    super();

    this.activityRef = new WeakReference<CustomDeckActivity>(activity);
  }

  /**
   * Argument order is deck, then card. doRemove casts them in that order.
   */
  public static RemoveCardTask start(CustomDeckActivity activity, Deck deck,
      CardModel card) {
    return (RemoveCardTask) new RemoveCardTask(activity).executeNow(deck, card);
  }

  @Override
  protected CardModel runInBackground(Object... params) {
    return doRemove(params);
  }

  protected CardModel doRemove(Object... params) {
    Deck deck = (Deck) params[0];
    // Parameters arrive as deck then card, the reverse of the order removeCard takes.
    CardModel card = (CardModel) params[1];

    DeckManager.removeCard(card, deck);

    return card;
  }

  @Override
  protected void onResult(CardModel result) {
    // This skips super.onResult, whose base version is empty.
    notifyActivity(result);
  }

  protected void notifyActivity(CardModel card) {
    final CustomDeckActivity activity;

    if ((activity = activityRef.get()) != null && !activity.isFinishing()) {
      activity.onCardRemoved(card);
    }
  }
}
