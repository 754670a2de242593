/*
 * Change listener for the card-animation preference. It rejects a new value that equals the stored
 * one, so nothing is persisted. Any other value sets CARD_ANIMATION_MODIFIED in the saved state,
 * when one exists, and is accepted.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.preference.Preference;

import br.com.quatazo.poker.app.preferences.DeckSettings;

class CardAnimationPreferenceListener implements Preference.OnPreferenceChangeListener {

	final PreferenceSetup settings;

	CardAnimationPreferenceListener(PreferenceSetup settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (DeckSettings.getCardAnimations(settings.getActivity()).equals(newValue.toString())) {
			return false;
		} else {
			Bundle savedState = settings.getSavedState();
			if (savedState != null) {
				savedState.putBoolean("CARD_ANIMATION_MODIFIED", true);
			}
			return true;
		}
	}
}
