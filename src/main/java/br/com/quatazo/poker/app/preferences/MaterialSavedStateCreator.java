package br.com.quatazo.poker.app.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator used as MaterialDialogPreference.SavedState.CREATOR. It rebuilds that state from a
 * parcel.
 */
final class MaterialSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MaterialDialogPreference.SavedState readFromParcel(Parcel p) {
        return new MaterialDialogPreference.SavedState(p);
    }

    public MaterialDialogPreference.SavedState[] newArrayOf(int size) {
        return new MaterialDialogPreference.SavedState[size];
    }
}
