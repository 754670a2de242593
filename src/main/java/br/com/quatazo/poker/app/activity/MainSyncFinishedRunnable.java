/*
 * Runs when a synchronization has finished: applies the given card visibility to MainActivity,
 * then shows a short toast saying that synchronization finished.
 */
package br.com.quatazo.poker.app.activity;

import android.widget.Toast;

import br.com.quatazo.poker.R;

class MainSyncFinishedRunnable implements Runnable {

    final MainActivity activity;
    final Boolean cardVisibility;

    MainSyncFinishedRunnable(MainActivity activity, Boolean cardVisibility) {
        this.activity = activity;
        this.cardVisibility = cardVisibility;
    }

    @Override
    public void run() {
        activity.applyCardVisibility(cardVisibility);
        Toast.makeText(activity, R.string.synchronization_finished, Toast.LENGTH_SHORT).show();
    }

}
