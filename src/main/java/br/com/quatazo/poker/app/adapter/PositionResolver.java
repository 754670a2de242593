/*
 * Maps a card view or a Card to its adapter position; the shown implementations return -1 when the
 * card is not found.
 */
package br.com.quatazo.poker.app.adapter;

import android.view.View;

import br.com.quatazo.poker.app.model.Card;

public interface PositionResolver {

    int positionOfView(View view);

    int positionOfCard(Card card);
}
