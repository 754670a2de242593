/*
 * Builds a DeckAdapter in the task's background step and, unless the activity is finishing,
 * installs it on the result. It then loads the named deck on a fresh start when the extras hold no
 * CARDS, registers the listeners and refreshes the menu.
 */
package br.com.quatazo.poker.app.activity;

import br.com.quatazo.poker.app.adapter.DeckAdapter;
import br.com.quatazo.poker.app.task.DelayedAsyncTask;

class MainLoadAdapterTask extends DelayedAsyncTask<Void, Void, DeckAdapter> {

    final MainActivity activity;

    MainLoadAdapterTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DeckAdapter runInBackground(Void... params) {
        return new DeckAdapter(activity);
    }

    @Override
    protected void onResult(DeckAdapter adapter) {
        super.onResult(adapter);
        if (!activity.isFinishing()) {
            activity.deckAdapter = adapter;

            if (!activity.getExtras().containsKey("CARDS") && activity.freshStart) {
                activity.loadDeck(activity.getDeckName(), true, null, true);
            }

            activity.registerListeners();
            // The menu may not exist yet; then updateMenuState is not called here.
            if (activity.menu != null) {
                activity.updateMenuState();
            }
        }
    }

}
