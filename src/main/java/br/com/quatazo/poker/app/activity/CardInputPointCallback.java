/*
 * Card phase callback for the dialog's entry animation: when the phase is reached it reveals the
 * card text, lays out the card with the fixed text and the size given as point, and opens the
 * keyboard on the text field.
 */
package br.com.quatazo.poker.app.activity;

import android.graphics.Point;
import android.view.View;

import br.com.quatazo.poker.app.animation.CardPhaseListener;

class CardInputPointCallback implements CardPhaseListener {

    final CardInputDialogActivity activity;
    final Point point;

    CardInputPointCallback(CardInputDialogActivity activity, Point point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onCardPhase(View view) {
        activity.mCardText.setVisibility(View.VISIBLE);
        activity.initCard("mmmmmm", point);
        activity.showKeyboard(activity.mCardText);
    }

}
