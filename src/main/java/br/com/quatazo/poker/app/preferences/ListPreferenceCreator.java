/*
 * Parcelable creator for ListPreference.SavedState: createFromParcel delegates to the SavedState
 * parcel constructor, and newArray returns an array of that type. It implements the raw Creator
 * interface, so both overrides return Object types.
 */
package br.com.quatazo.poker.app.preferences;

import android.os.Parcel;
import android.os.Parcelable;

final class ListPreferenceCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public ListPreference.SavedState readFromParcel(Parcel p) {
        return new ListPreference.SavedState(p);
    }

    public ListPreference.SavedState[] newArrayOf(int size) {
        return new ListPreference.SavedState[size];
    }
    
}
