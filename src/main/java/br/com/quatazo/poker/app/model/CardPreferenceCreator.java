/*
 * Parcelable creator for CardPreference: createFromParcel rebuilds a card through its Parcel
 * constructor, and newArray returns a CardPreference array of the requested size.
 */
package br.com.quatazo.poker.app.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardPreferenceCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createCard(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createCardArray(size);
    }

    public CardPreference createCard(Parcel parcel) {
        return new CardPreference(parcel);
    }

    public CardPreference[] createCardArray(int size) {
        return new CardPreference[size];
    }
}
