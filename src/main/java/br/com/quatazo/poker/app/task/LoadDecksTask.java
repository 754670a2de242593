package br.com.quatazo.poker.app.task;

import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.Deck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class performs the loading of deck information. It is responsible for
 * retrieving a list of decks, creating one when none exist, and reporting back
 * to the calling activity.
 */
public class LoadDecksTask extends DelayedAsyncTask<Void, Void, ArrayList<Deck>> {
  WeakReference<CustomDeckActivity> activityRef;

  private LoadDecksTask(CustomDeckActivity activity) {
    activityRef = new WeakReference<CustomDeckActivity>(activity);
  }

  public static LoadDecksTask start(CustomDeckActivity activity) {
    // Uses execute, so it runs on AsyncTask's default executor rather than the thread pool.
    return (LoadDecksTask) new LoadDecksTask(activity).execute();
  }

  @Override
  protected ArrayList<Deck> runInBackground(Void... params) {
    ArrayList<Deck> decks = DeckManager.getAllDecks();

    // Creates a deck when none exist, so the result always holds at least one deck.
    if (decks == null || decks.isEmpty()) {
      decks = new ArrayList<Deck>();
      decks.add(DeckManager.createDeck());
    }

    return decks;
  }

  @Override
  protected void onResult(ArrayList<Deck> result) {
    super.onResult(result);

    final CustomDeckActivity activity;

    // The result is dropped if the activity is gone or finishing.
    if ((activity = activityRef.get()) != null && !activity.isFinishing()) {
      activity.setDecks(result);
    }
  }
}
