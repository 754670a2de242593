/*
 * Runnable that resets the shake dialog's indicator to the waiting-for-movement text after the
 * shake animation ends.
 */
package br.com.quatazo.poker.app.preferences;

import br.com.quatazo.poker.R;

class WaitingMovementRunnable implements Runnable {

    final ShakeDetectSensivityDialogPreference preference;

    WaitingMovementRunnable(ShakeDetectSensivityDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void run() {
        preference.indicator.setText(R.string.waiting_movement);
    }
}
