/*
 * Runnable that makes the activity's emojicon container visible, so that showing the panel can be
 * posted and run later.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

class CardInputEmojiconsRunnable implements Runnable {

    final CardInputDialogActivity activity;

    CardInputEmojiconsRunnable(CardInputDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mEmojiconsContainer.setVisibility(View.VISIBLE);
    }

}
