/*
 * Resets the stored text colour through DeckSettings on click. When a saved-state bundle exists,
 * it then flags TEXT_COLOR_MODIFIED and shows a confirmation snackbar.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.preferences.DeckSettings;

class TextColorResetClickListener
        implements Preference.OnPreferenceClickListener {
    final
    PreferenceSetup owner;

    TextColorResetClickListener(PreferenceSetup owner) {
        this.owner = owner;
    }

    /**
     * The reset itself does not depend on the bundle; returning false leaves the click to default
     * preference handling.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        DeckSettings.resetTextColor(owner.getActivity());
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "TEXT_COLOR_MODIFIED", true);

            owner.showSnackbar(R.string.color_reset_success);
        }
        return false;
    }
}
