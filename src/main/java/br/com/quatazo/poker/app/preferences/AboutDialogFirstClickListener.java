package br.com.quatazo.poker.app.preferences;

import android.view.View;

/**
 * Forwards view clicks to the preference's first-click handler.
 */
class AboutDialogFirstClickListener implements View.OnClickListener {
    final AboutDialogPreference preference;

    AboutDialogFirstClickListener(AboutDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.handleFirstClick();
    }
}
