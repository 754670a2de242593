/*
 * Handles a click on the reset-background-colour entry. It resets the stored colour through
 * DeckSettings, then flags the change in the saved-state bundle and shows a confirmation snackbar.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.preferences.DeckSettings;

class BackgroundColorResetClickListener
        implements Preference.OnPreferenceClickListener {
    final
    PreferenceSetup owner;

    BackgroundColorResetClickListener(PreferenceSetup
                                              owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The reset runs even with no bundle; only the flag and the snackbar depend on one.
        // Returning false leaves the click to the preference's default handling.
        DeckSettings.resetBackgroundColor(owner.getActivity());
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "BACKGROUND_COLOR_MODIFIED", true);

            owner.showSnackbar(R.string.color_reset_success);
        }
        return false;
    }
}
