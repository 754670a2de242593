/*
 * Adds a card to a deck on a background thread through DeckManager.addCard, then reports the saved
 * card to the CustomDeckActivity on the main thread. start() runs the task at once with the card
 * and the deck, in that order. The activity is held weakly and is skipped if it is gone or
 * finishing.
 */
package br.com.quatazo.poker.app.task;

import android.support.annotation.StringRes;

import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;

import java.lang.ref.WeakReference;

/**
 * This class adds a card to a deck.
 */
public class AddCardTask extends DelayedAsyncTask<Object, Void, CardModel> {
  WeakReference<CustomDeckActivity> activityRef;
  /**
   * Passed back unchanged to onCardSaved.
   */
  int titleResId;

  private AddCardTask(CustomDeckActivity activity, @StringRes int titleResId) {
    super();

    this.activityRef = new WeakReference<CustomDeckActivity>(activity);
    this.titleResId = titleResId;
  }

  public static AddCardTask start(CustomDeckActivity activity, CardModel card,
      Deck deck, @StringRes int titleResId) {
    // The cast holds because executeNow returns the same task.
    return (AddCardTask) new AddCardTask(activity, titleResId).executeNow(card,
        deck);
  }

  @Override
  protected CardModel runInBackground(Object... params) {
    return doAdd(params);
  }

  protected CardModel doAdd(Object... params) {
    CardModel card = (CardModel) params[0];
    Deck deck = (Deck) params[1];

    // An id of -1 is cleared to null, so the card reaches addCard without an id; any other id is
    // kept.
    if (card.getId() != null && card.getId().longValue() == -1L) {
      card.setId(null);
    }

    DeckManager.addCard(card, deck);

    return card;
  }

  @Override
  protected void onResult(CardModel result) {
    super.onResult(result);

    notifyActivity(result);
  }

  protected void notifyActivity(CardModel card) {
    final CustomDeckActivity activity;

    // The activity is not told if it was collected or is finishing.
    if ((activity = activityRef.get()) != null && !activity.isFinishing()) {
      activity.onCardSaved(card, titleResId);
    }
  }
}
