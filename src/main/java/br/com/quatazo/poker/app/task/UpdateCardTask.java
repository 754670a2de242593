package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;

import java.lang.ref.WeakReference;

/**
 * This class performs the updating of card information.
 */
public class UpdateCardTask extends DelayedAsyncTask<Object, Void, CardModel> {
  /**
   * Weak, so a running task does not keep a closed activity alive.
   */
  WeakReference<CustomDeckActivity> activityRef;

  private UpdateCardTask(CustomDeckActivity activity) {
    super();

    this.activityRef = new WeakReference<CustomDeckActivity>(activity);
  }

  /**
   * Argument order is deck, then card. doUpdate casts them in that order.
   */
  public static UpdateCardTask start(CustomDeckActivity activity, Deck deck,
      CardModel card) {
    return (UpdateCardTask) new UpdateCardTask(activity).executeNow(deck, card);
  }

  @Override
  protected CardModel runInBackground(Object... params) {
    return doUpdate(params);
  }

  protected CardModel doUpdate(Object... params) {
    Deck deck = (Deck) params[0];
    CardModel card = (CardModel) params[1];

    DeckManager.removeCard(card, deck);

    return card;
  }

  @Override
  protected void onResult(CardModel result) {
    notifyActivity(result);
  }

  protected void notifyActivity(CardModel card) {
    final CustomDeckActivity activity;

    // The result is dropped if the activity is gone or finishing.
    if ((activity = activityRef.get()) != null && !activity.isFinishing()) {
      activity.onCardRemoved(card);
    }
  }
}
