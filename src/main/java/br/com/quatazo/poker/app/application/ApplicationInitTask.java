/*
 * Initializes ActiveAndroid with the Application instance while holding DeckManager.lock, so any
 * code synchronizing on that lock waits for initialization to finish.
 */
package br.com.quatazo.poker.app.application;

import br.com.quatazo.poker.app.task.DelayedAsyncTask;
import br.com.quatazo.poker.app.model.DeckManager;

import com.activeandroid.ActiveAndroid;

class ApplicationInitTask extends DelayedAsyncTask<Void, Void, Void>
{
    final Application application;

    ApplicationInitTask(Application application)
    {
        super();
        this.application = application;
    }

    @Override
    protected Void runInBackground(Void... voids)
    {
        // Initialize ActiveAndroid while holding the deck lock
        synchronized (DeckManager.lock) {
            // Application.onCreate assigns instance before it creates this task.
            ActiveAndroid.initialize(Application.instance);
            return null;
        }
    }
}
