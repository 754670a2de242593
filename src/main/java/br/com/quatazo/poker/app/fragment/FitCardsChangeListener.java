/*
 * Flags FIT_CARDS_MODIFIED in the owner's saved-state bundle whenever the fit-cards preference
 * changes, when a bundle exists, and always accepts the new value by returning true.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class FitCardsChangeListener
        implements Preference.OnPreferenceChangeListener {
    final PreferenceSetup owner;

    FitCardsChangeListener(PreferenceSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "FIT_CARDS_MODIFIED", true);
        }
        return true;
    }
}
