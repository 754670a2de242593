/*
 * Posted by addCard: finds the grid view of the activity's current card and opens the card input
 * dialog for it in new-card mode 2 with no initial text.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

class CustomDeckShowCardRunnable implements Runnable {

    final CustomDeckActivity activity;

    CustomDeckShowCardRunnable(CustomDeckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View v = activity.getCardsFragment().findViewForCard(activity.currentCard);
        activity.startCardInput(2, v, null);
    }

}
