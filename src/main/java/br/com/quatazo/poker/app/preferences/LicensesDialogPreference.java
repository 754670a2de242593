package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quatazo.poker.R;

import org.json.JSONObject;

/**
 * Dialog listing the libraries from the raw libraries JSON, each with its license text. The list
 * is filled by LicensesLoadTask every time the dialog opens.
 */
public class LicensesDialogPreference extends MaterialDialogPreference {

    LayoutInflater inflater;
    /**
     * Set by LicensesLoadTask before it fills the adapter.
     */
    JSONObject licenses;

    public LicensesDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        inflater = LayoutInflater.from(getContext());
        ListView listView = new ListView(getContext());
        // The row layout id is also the adapter's view tag key, so it must be an app resource.
        LicenseListAdapter adapter = new LicenseListAdapter(this, getContext(), R.layout.preference_license_item);
        listView.setAdapter(adapter);
        new LicensesLoadTask(this, adapter).executeNow();
        return listView;
    }

    class LicenseHolder {
        TextView text1;
        TextView text2;

        LicenseHolder(View itemView) {
            text1 = (TextView) itemView.findViewById(android.R.id.text1);
            text2 = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
