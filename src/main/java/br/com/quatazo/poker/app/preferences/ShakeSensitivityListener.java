/*
 * Seek bar listener that turns progress into shake sensitivity as progress/10 and applies it to
 * the static ShakeDetector threshold on every change. The value is also stored on the dialog
 * preference, for saving when OK is pressed. The touch callbacks are empty.
 */
package br.com.quatazo.poker.app.preferences;

import android.widget.SeekBar;

import app.shake.ShakeDetector;

class ShakeSensitivityListener implements SeekBar.OnSeekBarChangeListener {

    final ShakeDetectSensivityDialogPreference preference;

    ShakeSensitivityListener(ShakeDetectSensivityDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // E.g. progress 37 gives 3.7, applied immediately, before the dialog is confirmed.
        preference.sensitivity = (float) progress / 10;
        ShakeDetector.setThreshold(preference.sensitivity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
