/*
 * Background task that loads the raw libraries JSON, where each key names a library and its value
 * is the display name. It rebuilds the preference's licenses JSON with a bolded name under each
 * key and, under key plus "_text", the raw resource whose name equals the key. It returns the keys
 * in iteration order, and onResult then appends them to the list adapter, which renders rows from
 * that same licenses object.
 */
package br.com.quatazo.poker.app.preferences;

import android.os.Build;
import android.widget.ArrayAdapter;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.task.DelayedAsyncTask;
import br.com.quatazo.poker.app.utils.RawResourceUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class LicensesLoadTask extends DelayedAsyncTask<Void, Void, String[]> {

    final LicensesDialogPreference preference;
    final ArrayAdapter adapter;

    LicensesLoadTask(LicensesDialogPreference preference, ArrayAdapter adapter) {
        this.preference = preference;
        this.adapter = adapter;
    }


    @Override
    protected String[] runInBackground(Void... params) {
        JSONObject libraries = RawResourceUtils.loadJsonResource(preference.getContext(), R.raw.libraries);
        // Sized to the key count; if a JSONException stops the loop early, the unfilled slots stay
        // null and are still handed to the adapter.
        String[] result = new String[libraries.length()];
        Iterator<String> keys = libraries.keys();
        int i = 0;
        // The licenses object is replaced before it is filled, so rows drawn meanwhile find keys
        // missing.
        preference.licenses = new JSONObject();
        try {
            while (keys.hasNext()) {
                String license = keys.next();
                result[i] = license;
                preference.licenses.put(license, "<b>".concat(libraries.get(license).toString()).concat("</b>"));
                preference.licenses.put(license.concat("_text"), 
                        RawResourceUtils.readRawResource(preference.getContext(), preference.getContext().getResources().getIdentifier(license, "raw", preference.getContext().getPackageName())));
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResult(String[] result) {
        super.onResult(result);
        // ArrayAdapter.addAll exists only from Honeycomb onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.addAll(result);
        } else {
            // Notifications are suspended during the adds so the list is redrawn once, by the
            // explicit notifyDataSetChanged, instead of once per item.
            adapter.setNotifyOnChange(false);
            for (String s : result) {
                adapter.add(s);
            }
            adapter.setNotifyOnChange(true);
            adapter.notifyDataSetChanged();
        }

    }
}
