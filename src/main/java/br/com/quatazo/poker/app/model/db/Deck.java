package br.com.quatazo.poker.app.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom deck, stored in the Decks table. Its cards are the rows of Cards that name it.
 */
@Table(name = "Decks")
public class Deck extends Model implements Parcelable {

    /**
     * Loaded on first use, then kept: DeckManager adds to, removes from and sorts this list.
     */
    ArrayList<CardModel> cards;

    /**
     * Carries the id only; the copy loads its cards from the database.
     */
    public static final Parcelable.Creator<Deck> CREATOR = new Parcelable.Creator<Deck>() {
        @Override
        public Deck createFromParcel(Parcel parcel) {
            Deck deck = new Deck();
            deck.setId((Long) parcel.readValue(null));
            return deck;
        }

        @Override
        public Deck[] newArray(int size) {
            return new Deck[size];
        }
    };

    public Deck() {
        super();
    }

    /**
     * The deck's cards sorted by order.
     */
    public ArrayList<CardModel> getCards() {
        if (cards == null) {
            List<CardModel> stored = new Select().from(CardModel.class)
                    .where("Deck = ?", getId()).orderBy("Position ASC").execute();
            cards = new ArrayList<>(stored);
        }
        return cards;
    }

    /**
     * The card labels in order, as a JSON array such as ["1","2","?"].
     */
    public String serializeCards() {
        JSONArray labels = new JSONArray();
        for (CardModel card : getCards()) {
            labels.put(card.getLabel());
        }
        return labels.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(getId());
    }
}
