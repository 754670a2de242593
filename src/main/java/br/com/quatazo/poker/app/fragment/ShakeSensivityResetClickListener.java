/*
 * Handles a click on the reset-sensitivity entry: it flags the change in the saved-state bundle,
 * resets the stored sensitivity through DeckSettings and confirms with a snackbar.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.preferences.DeckSettings;

class ShakeSensivityResetClickListener
        implements Preference.OnPreferenceClickListener {
    final
    PreferenceSetup owner;

    ShakeSensivityResetClickListener(PreferenceSetup
                                             owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // All three steps sit inside the null check, so with no bundle the click changes nothing;
        // returning true reports the click as handled.
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "SHAKE_DETECT_SENSIVITY_MODIFIED",
                    true);
            DeckSettings.resetShakeSensitivity(owner.getActivity());
            owner.showSnackbar(R.string.shake_sensivity_reseted);
        }
        return true;
    }
}
