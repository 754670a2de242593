/*
 * Parcelable card contract exposing a text label and a numeric identifier.
 */
package br.com.quatazo.poker.app.model;

import android.os.Parcelable;

public interface Card extends Parcelable {

    String getLabel();

    long getIdentifier();
}
