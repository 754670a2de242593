/*
 * Orders CardModel instances by their order value; the raw compare casts both arguments, so a list
 * holding other element types throws ClassCastException.
 */
package br.com.quatazo.poker.app.model;

import br.com.quatazo.poker.app.model.db.CardModel;

import java.util.Comparator;

final class CardOrderComparator implements Comparator {
    @Override
    public int compare(Object object, Object other) {
        return compareByOrder((CardModel) object, (CardModel) other);
    }

    public int compareByOrder(CardModel card, CardModel other) {
        return card.getOrder().compareTo(other.getOrder());
    }
}
