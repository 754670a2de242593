/*
 * Settings screen built on the platform PreferenceFragment. PreferenceFragment already provides
 * the preference lookup and XML loading that PreferenceHost requires. After the XML loads, a
 * PreferenceSetup delegate completes the setup. The list's divider is removed and system bar
 * padding is applied before the first draw.
 */
package br.com.quatazo.poker.app.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.quatazo.poker.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment11 extends PreferenceFragment implements PreferenceHost {

	// Helper Delegate:
	PreferenceSetup delegate;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the preferences from the fragment_preferences resource
		addPreferencesFromResource(R.xml.fragment_preferences);

		// Load delegate:
		this.delegate = new PreferenceSetup(this);
		// The delegate is created only after the XML preferences are loaded, so it works on
		// preferences that already exist.
		this.delegate.addPreferences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		if( rootView == null )
			return null;

		ViewGroup rootGroup = (ViewGroup) rootView;
		// Padding goes to the root's first child, or to the root when it has no children.
		View listContainer = rootGroup.getChildAt(0);
		if( listContainer == null )
			listContainer = rootView;

		if( listContainer instanceof ListView ){
			((ListView) listContainer).setDivider(null);
		}
		// Padding needs a laid-out view, so it is deferred to a one-shot pre-draw listener.
		listContainer.getViewTreeObserver().addOnPreDrawListener(new SettingsLayoutListener11(this, listContainer));

		return rootView;
	}

	//Implements PreferenceHost:
	@Override
	public BundleSource getBundleSource() {
		// Requires the host activity to implement BundleSource; any other activity makes this cast
		// fail.
		return (BundleSource) this.getActivity();
	}
}
