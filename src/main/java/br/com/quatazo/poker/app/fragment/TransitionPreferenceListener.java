/*
 * Preference change listener that accepts every transition change and sets TRANSITION_MODIFIED in
 * the saved state, when one exists.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

class TransitionPreferenceListener implements Preference.OnPreferenceChangeListener {

	final PreferenceSetup settings;

	TransitionPreferenceListener(PreferenceSetup settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Bundle savedState = settings.getSavedState();
		if( savedState != null ){
			savedState.putBoolean("TRANSITION_MODIFIED", true);
		}
		return true;
	}
}
