package br.com.quatazo.poker.app.preferences;

import android.view.View;

/**
 * Forwards view clicks to the preference's feedback handler.
 */
class AboutFeedbackClickListener implements View.OnClickListener {
    final AboutDialogPreference preference;

    AboutFeedbackClickListener(AboutDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.sendFeedback();
    }
}
