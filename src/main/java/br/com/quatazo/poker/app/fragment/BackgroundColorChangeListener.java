/*
 * Marks the owner's saved-state bundle with BACKGROUND_COLOR_MODIFIED whenever the background
 * colour preference changes, recording that the colour was edited.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class BackgroundColorChangeListener
        implements Preference.OnPreferenceChangeListener {
    final
    PreferenceSetup owner;

    BackgroundColorChangeListener(PreferenceSetup
                                          owner) {
        this.owner = owner;
    }

    /**
     * Nothing is recorded when the owner has no bundle, and the change is accepted either way by
     * returning true.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "BACKGROUND_COLOR_MODIFIED", true);
        }
        return true;
    }
}
