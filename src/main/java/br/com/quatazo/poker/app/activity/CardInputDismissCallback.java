/*
 * Card phase callback for the dialog's closing animation: when the phase is reached it marks
 * animation as disabled, hides the card background and finishes the activity.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

import br.com.quatazo.poker.app.animation.CardPhaseListener;

class CardInputDismissCallback implements CardPhaseListener {

    final CardInputDialogActivity activity;

    CardInputDismissCallback(CardInputDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardPhase(View view) {
        activity.animationDisabled = true;
        activity.mCardBackground.setVisibility(View.INVISIBLE);
        activity.finish();
    }

}
