/*
 * Records SHAKE_DETECT_MODIFIED in the owner's saved-state bundle each time the shake-detection
 * switch changes, skipping the flag when no bundle exists, and always accepts the new value.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class ShakeDetectChangeListener
        implements Preference.OnPreferenceChangeListener {
    final PreferenceSetup owner;

    ShakeDetectChangeListener(PreferenceSetup owner) {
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
