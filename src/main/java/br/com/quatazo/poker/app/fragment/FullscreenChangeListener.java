/*
 * Listener for the fullscreen preference: each change sets the SHAKE_DETECT_MODIFIED flag in the
 * owner's saved-state bundle when one exists, and returning true always accepts the new value.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class FullscreenChangeListener
        implements Preference.OnPreferenceChangeListener {
    final
    PreferenceSetup owner;

    FullscreenChangeListener(PreferenceSetup
                                     owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "SHAKE_DETECT_MODIFIED", true);
        }
        return true;
    }
}
