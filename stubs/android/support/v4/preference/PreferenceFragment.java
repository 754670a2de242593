/*
 * A small stand-in for PreferenceFragment of the old support-v4-preference library, written for
 * this project's callers (SettingsFragment), not the library's code. It shows the framework
 * preference hierarchy in a support Fragment.
 */
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PreferenceFragment extends Fragment {

    private static final String PREFERENCES_TAG = "android:preferences";
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = PreferenceManagerCompat.newInstance(getActivity(), FIRST_REQUEST_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding makes the rows clickable, which opens dialogs and runs the click listeners.
        preferenceScreen.bind(list);
        if (savedInstanceState != null && savedInstanceState.getBundle(PREFERENCES_TAG) != null) {
            preferenceScreen.restoreHierarchyState(savedInstanceState.getBundle(PREFERENCES_TAG));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle container = new Bundle();
        preferenceScreen.saveHierarchyState(container);
        outState.putBundle(PREFERENCES_TAG, container);
    }

    @Override
    public void onDestroyView() {
        list.setAdapter(null);
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the preferences close their dialogs, as the framework fragment does.
        PreferenceManagerCompat.dispatchActivityDestroy(preferenceManager);
    }

    /**
     * Each call adds the XML's preferences to the end of the same screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = PreferenceManagerCompat.inflateFromResource(preferenceManager, getActivity(),
                preferencesResId, preferenceScreen);
        // The manager finds the preferences that others depend on (android:dependency) in its screen.
        PreferenceManagerCompat.setPreferences(preferenceManager, preferenceScreen);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen.findPreference(key);
    }
}
