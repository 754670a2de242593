/*
 * Flags TEXT_COLOR_MODIFIED in the owner's saved-state bundle whenever the text colour preference
 * changes, when a bundle exists, and always accepts the new value.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class TextColorChangeListener
        implements Preference.OnPreferenceChangeListener {
    final
    PreferenceSetup owner;

    TextColorChangeListener(PreferenceSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "TEXT_COLOR_MODIFIED", true);
        }
        return true;
    }
}
