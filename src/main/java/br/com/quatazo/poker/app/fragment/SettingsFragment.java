/*
 * Shows the preference screen from XML, then lets PreferenceSetup, with this fragment as host, add
 * further preferences. With translucent system bars, a pre-draw listener goes on the list view, or
 * on the root view when no list is found. getBundleSource requires the activity to implement
 * BundleSource.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.utils.SystemBarUtils;

@SuppressWarnings("ConstantConditions")
public class SettingsFragment extends PreferenceFragment implements PreferenceHost {

    PreferenceSetup presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preferences);

        presenter = new PreferenceSetup(this);
        presenter.addPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (SystemBarUtils.hasTranslucentBars(getActivity()) && view != null) {
            View listView = view.findViewById(android.R.id.list);
            if (listView == null) {
                listView = view;
            }
            listView.getViewTreeObserver().addOnPreDrawListener(new SettingsLayoutListener(this, listView));
        }

        return view;
    }

    @Override
    public BundleSource getBundleSource() {
        return (BundleSource) getActivity();
    }

}
