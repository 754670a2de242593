/*
 * Reacts to changes of the always-portrait switch. When the owner's saved-state bundle exists, it
 * flags the change and applies the matching orientation to the activity at once: portrait when the
 * switch is on, user-chosen when it is off.
 */
package br.com.quatazo.poker.app.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;

class AlwaysPortraitChangeListener
        implements Preference.OnPreferenceChangeListener {
    final
    PreferenceSetup owner;

    AlwaysPortraitChangeListener(PreferenceSetup
                                         owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "ALWAYS_PORTRAIT_MODIFIED", true);

            // The cast expects a Boolean new value. The orientation changes only inside the bundle
            // check, and returning true lets the preference store the value.
            if ((Boolean) newValue) {
                owner.getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                owner.getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        return true;
    }
}
