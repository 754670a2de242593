package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Single-choice list in a MaterialDialogPreference dialog. A click only marks the entry; the
 * positive button stores its value. The summary is left to the caller.
 */
public class ListPreference extends MaterialDialogPreference implements AdapterView.OnItemClickListener {

    CharSequence[] entries;
    CharSequence[] entryValues;
    String value;
    int clickedIndex = -1;

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute ids must be in ascending order for obtainStyledAttributes.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.entries, android.R.attr.entryValues});
        entries = a.getTextArray(0);
        entryValues = a.getTextArray(1);
        a.recycle();
    }

    /**
     * List positions are indices into entryValues. Never null.
     */
    public CharSequence[] getAvailableEntries() {
        return entries == null ? new CharSequence[0] : entries;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        persistString(value);
        notifyChanged();
    }

    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (value.equals(entryValues[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    void setupListView(ListView listView) {
        listView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_single_choice, getAvailableEntries()));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(findIndexOfValue(value), true);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected View onCreateDialogView() {
        clickedIndex = -1;
        View view = super.onCreateDialogView();
        // Without a dialog layout the list itself is the dialog content.
        if (view == null) {
            ListView listView = new ListView(getContext());
            setupListView(listView);
            view = listView;
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedIndex = position;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && clickedIndex >= 0) {
            String newValue = entryValues[clickedIndex].toString();
            if (callChangeListener(newValue)) {
                setValue(newValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue ? getPersistedString(value) : (String) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value is restored from the preferences, so only a non-persistent one is
        // saved here.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        // Set before super, which may reopen the dialog with this value checked.
        setValue(myState.value);
        super.onRestoreInstanceState(myState.getSuperState());
    }

    /**
     * Parcel layout is the super state, then the value.
     */
    static class SavedState extends Preference.BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ListPreferenceCreator();
    }
}
