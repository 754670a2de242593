/*
 * Preference change listener for scale. It refreshes the preference summary from the new value and
 * sets SCALE_MODIFIED in the saved state, when one exists. Every change is accepted.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class ScalePreferenceListener implements Preference.OnPreferenceChangeListener {

	final PreferenceSetup settings;

	ScalePreferenceListener(PreferenceSetup settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// The new value must be a String, or this cast throws.
		settings.bindScaleSummary((String) newValue, preference);

		Bundle savedState = settings.getSavedState();
		if( savedState != null ){
			savedState.putBoolean("SCALE_MODIFIED", true);
		}
		return true;
	}
}
