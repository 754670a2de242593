package br.com.quatazo.poker.app.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.IdGenerator;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A card of a custom deck, stored in the Cards table. Its order is its place in the deck.
 */
@Table(name = "Cards")
public class CardModel extends Model implements Card {

    @Column(name = "Label")
    String label;

    @Column(name = "Position")
    Integer order;

    /**
     * Id of the owning deck.
     */
    @Column(name = "Deck")
    Long deck;

    /**
     * Not stored: every instance, saved or not, takes the next id of the process counter, as
     * CardPreference does, so adapter ids stay unique.
     */
    final long identifier = IdGenerator.nextId();

    /**
     * Carries the id, label, order and deck. The copy gets an identifier of its own.
     */
    public static final Parcelable.Creator<CardModel> CREATOR = new Parcelable.Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel parcel) {
            CardModel card = new CardModel();
            card.setId((Long) parcel.readValue(null));
            card.label = parcel.readString();
            card.order = (Integer) parcel.readValue(null);
            card.deck = (Long) parcel.readValue(null);
            return card;
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };

    public CardModel() {
        super();
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public long getIdentifier() {
        return identifier;
    }

    /**
     * Null until the card is put in a deck.
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * The deck must have been saved, so that it has an id.
     */
    public void setDeck(Deck deck) {
        this.deck = deck.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(getId());
        parcel.writeString(label);
        parcel.writeValue(order);
        parcel.writeValue(deck);
    }

    /**
     * Stored cards (positive id) are equal when their ids are; any other card only equals itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        Long id = getId();
        return o instanceof CardModel && id != null && id > 0 && id.equals(((CardModel) o).getId());
    }

    @Override
    public int hashCode() {
        Long id = getId();
        return id != null && id > 0 ? id.hashCode() : System.identityHashCode(this);
    }
}
