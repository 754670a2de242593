/*
 * Accepts a new theme only when it differs from the current one. It then flags THEME_MODIFIED in
 * the saved-state bundle and posts an ActivityTaskRunnable to the owner's handler.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

import br.com.quatazo.poker.app.preferences.DeckSettings;

class ThemeChangeListener
        implements Preference.OnPreferenceChangeListener {
    final PreferenceSetup owner;

    ThemeChangeListener(PreferenceSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Choosing the current theme again is rejected
        if (DeckSettings.getThemeName(owner.getActivity()).equals(
                newValue.toString())) {
            return false;
        }

        Bundle state = owner.getSavedState();
        if (state != null) {
            state.putBoolean(
                    "THEME_MODIFIED", true);

            // Posting with a 1 ms delay runs the task as a separate handler message rather than
            // inside this change callback; it is posted only when a bundle exists.
            owner.handler.postDelayed(new ActivityTaskRunnable(this), 1L);
        }
        return true;
    }
}
