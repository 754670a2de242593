/*
 * On each click of the card text shadow entry, records TEXT_SHADOW_MODIFIED in the owner's
 * saved-state bundle when one exists, and reports the click as handled.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class TextShadowClickListener
        implements Preference.OnPreferenceClickListener {
    final
    PreferenceSetup owner;

    TextShadowClickListener(PreferenceSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "TEXT_SHADOW_MODIFIED", true);
        }
        return true;
    }
}
