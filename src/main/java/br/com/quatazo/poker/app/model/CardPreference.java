/*
 * Parcelable card holding a label and an identifier. Cards built from a label take the next id
 * from IdGenerator, while cards read from a parcel keep the id they were written with. Equality
 * compares labels only and ignores the identifier.
 */
package br.com.quatazo.poker.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardPreference implements Card {
    String label;

    long identifier;

    public static final Parcelable.Creator CREATOR = new CardPreferenceCreator();


    /**
     * Reads fields in the order writeToParcel writes them, label then identifier; the two methods
     * must change together.
     */
    public CardPreference(Parcel parcel) {
        label = parcel.readString();
        identifier = parcel.readLong();
    }


    public CardPreference(String label) {
        this.label = label;
        this.identifier = IdGenerator.nextId();
    }


    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeLong(identifier);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardPreference &&
                (o == this || getLabel().equals(((CardPreference) o).getLabel()));
    }
}
