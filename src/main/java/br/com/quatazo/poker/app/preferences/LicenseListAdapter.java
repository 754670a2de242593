/*
 * Renders each license entry as a row whose title is the bolded library name under the entry's key
 * in the preference's licenses JSON, and whose body is the text stored under that key plus
 * "_text". Rows reuse a view holder stored as a keyed tag on the item view, keyed by the layout
 * resource id.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.json.JSONException;

class LicenseListAdapter extends ArrayAdapter<String> {
    final LicensesDialogPreference preference;
    int layoutResource;

    public LicenseListAdapter(LicensesDialogPreference preference, Context context, int resource) {
        super(context, resource);
        this.preference = preference;
        this.layoutResource = resource;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LicensesDialogPreference.LicenseHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            // Inflated against the parent for layout params but not attached, since the list
            // attaches returned rows itself.
            itemView = preference.inflater.inflate(layoutResource, parent, false);
            holder = preference.new LicenseHolder(itemView);
            // setTag with a key requires an application resource id; the layout id serves as that
            // key.
            itemView.setTag(layoutResource, holder);
        } else {
            holder = (LicensesDialogPreference.LicenseHolder) itemView.getTag(layoutResource);
        }
        try {
            String fileName = getItem(position);
            // FROM_HTML_MODE_COMPACT exists only from Android N; older versions use the
            // single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.text1.setText(Html.fromHtml(preference.licenses.getString(fileName),  Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.text1.setText(Html.fromHtml(preference.licenses.getString(fileName)));
            }
            
            holder.text2.setText(preference.licenses.getString(fileName.concat("_text")));
        } catch (JSONException e) { }
        return itemView;
    }

}
