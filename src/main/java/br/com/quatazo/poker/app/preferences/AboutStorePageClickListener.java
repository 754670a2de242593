package br.com.quatazo.poker.app.preferences;

import android.view.View;

/**
 * Forwards view clicks to the preference's store-page handler.
 */
class AboutStorePageClickListener implements View.OnClickListener {
    final AboutDialogPreference preference;

    AboutStorePageClickListener(AboutDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.openStorePage();
    }
}
