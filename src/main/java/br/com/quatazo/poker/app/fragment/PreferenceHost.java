/*
 * Lets preference setup code work with any settings screen that supplies its activity,
 * preferences, XML loading and a state bundle source.
 */
package br.com.quatazo.poker.app.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.support.annotation.XmlRes;

public interface PreferenceHost {
	BundleSource getBundleSource();
	// Compatibility methods
	void addPreferencesFromResource(@XmlRes int preferencesResId);
	Preference findPreference(CharSequence key);
	Activity getActivity();
}
