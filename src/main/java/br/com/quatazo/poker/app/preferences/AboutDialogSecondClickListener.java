package br.com.quatazo.poker.app.preferences;

import android.view.View;

/**
 * Forwards view clicks to the preference's second-click handler.
 */
class AboutDialogSecondClickListener implements View.OnClickListener {
    final AboutDialogPreference preference;

    AboutDialogSecondClickListener(AboutDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.handleSecondClick();
    }
}
