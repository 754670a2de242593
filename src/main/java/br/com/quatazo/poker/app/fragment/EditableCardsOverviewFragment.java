/*
 * Extends the card grid for editing a deck. Cards come from a deck or an empty card placed in the
 * state bundle, and they can be added, removed and swiped away with an undo snackbar. The adapter
 * is built in its editable form. Item clicks reach this fragment first and are passed on to the
 * activity when it implements ClickCallback. A host implementing CardRemovalListener is kept while
 * attached. Cards added before the adapter has a size wait in pendingCard until restoreState runs.
 */
package br.com.quatazo.poker.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.adapter.CardAdapter;
import br.com.quatazo.poker.app.click.ClickCallback;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import java.util.ArrayList;

public class EditableCardsOverviewFragment extends CardsOverviewFragment implements ClickCallback {

    /**
     * Holds at most one card added before sizing; a second such call replaces it.
     */
    Card pendingCard;
    ClickCallback listener;
    Deck deck;
    CardRemovalListener host;
    /**
     * Kept across recreation under MADE_ANY_MOVE.
     */
    boolean madeAnyMove = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.host = null;
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardAdapter.releaseAnimator();
        if (savedInstanceState != null) {
            madeAnyMove = savedInstanceState.getBoolean(
                    "MADE_ANY_MOVE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("MADE_ANY_MOVE", madeAnyMove);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (stateBundle == null) {
            stateBundle = new Bundle();
        }

        // Unlike the parent's merge, putAll lets saved values overwrite keys already in the state
        // bundle.
        if (savedInstanceState != null) {
            stateBundle.putAll(savedInstanceState);
        }

        // If we were passed a deck, show its cards
        if (stateBundle.containsKey("DECK")) {
            setDeck((Deck) stateBundle.getParcelable("DECK"));
        }

        // If we were passed an empty card to add, add it to the adapter
        if (stateBundle.containsKey("EMPTY_CARD")) {
            cardAdapter.addCard(stateBundle.<Card>getParcelable("EMPTY_CARD"));
        }

        // Swipe handling is attached to the grid through CardSwipeCallback.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new CardSwipeCallback(this));
        touchHelper.attachToRecyclerView(mGridView);
    }

    /**
     * Requires the activity to be a CustomDeckActivity, whose coordinator layout hosts the
     * snackbar; the revert action and the dismissal callback both get the removed view holder.
     */
    void showRemovedSnackbar(final RecyclerView.ViewHolder viewHolder) {
        View view;
        Snackbar snackbar;

        view = ((CustomDeckActivity) getActivity()).getCoordinatorLayout();
        snackbar = Snackbar.make(view,
                getString(R.string.card_removed_success), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.revert), new CardClickListener(this, viewHolder));
        snackbar.setCallback(new CardUndoCallback(this, viewHolder));
        snackbar.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context implementing CardRemovalListener becomes the host; any other leaves it
        // null.
        if (context instanceof CardRemovalListener) {
            host = (CardRemovalListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Applies when the row resource yields 0: an empty deck gets 3 rows, otherwise cards over
     * columns rounded up, so 7 cards in 3 columns give 3 rows.
     */
    @Override
    void calculateLayout() {
        super.calculateLayout();

        if (rowCount == 0) {
            double cardCount = getCardCount();
            double columns = columnCount;

            if (cardCount == 0) {
                rowCount = 3;
            } else {
                rowCount = (int) Math.ceil(cardCount / columns);
            }
        }
    }

    /**
     * Builds the editable adapter and, unlike the parent, does not reset the grid.
     */
    @Override
    protected void setupAdapter() {
        if (null == cardAdapter) {
            int backgroundColor = DeckSettings.getBackgroundColor(getActivity());
            int textColor = DeckSettings.getTextColor(getActivity());
            cardAdapter = CardAdapter.createAdapter(getActivity(), backgroundColor, textColor, true, mGridView);
        }
    }

    /**
     * The adapter's clicks always come to this fragment, which forwards them only when the
     * activity implements ClickCallback.
     */
    @Override
    protected void setupCardListener() {
        if (getActivity() instanceof ClickCallback) {
            listener = (ClickCallback) getActivity();
        }

        DebouncedClickListener callback = new DebouncedClickListener(this, this, cardAdapter);
        cardAdapter.setItemListener(callback);
    }

    /**
     * The new card gets id -1 and is added at once, whether or not the adapter has a size.
     */
    public CardModel createEmptyCard() {
        CardModel card = new CardModel();
        card.setId(-1L);
        cardAdapter.addCard(card);
        updateEmptyView();
        return card;
    }

    /**
     * Added directly only once the adapter has a size; otherwise it is deferred to restoreState.
     */
    public void addCard(CardModel card) {
        if (cardAdapter.hasSize()) {
            cardAdapter.addCard(card);
        } else {
            pendingCard = card;

        }

        updateEmptyView();
    }

    /**
     * After the parent binds the stored cards, a deferred card is added if the adapter now has a
     * size.
     */
    @Override
    protected void restoreState() {
        super.restoreState();

        if (cardAdapter.hasSize() && pendingCard != null) {
            cardAdapter.addCard(pendingCard);
            pendingCard = null;
        }
    }

    /**
     * Removes the card both from the adapter and from the list getCards returns.
     */
    public void removeCard(CardModel card) {
        cardAdapter.removeCard(card);

        ArrayList<Card> cards = getCards();
        if (cards != null) {
            cards.remove(card);
        }

        updateEmptyView();
    }

    /**
     * Always keeps the deck; its cards are shown, with the first as current, only when the view
     * exists.
     */
    public void setDeck(Deck deck) {
        this.deck = deck;
        if (mGridView != null) {
            setCards(new ArrayList<Card>(deck.getCards()), 0);
        }
    }

    public void notifyCardsChanged() {
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(Fragment fragment, View view, int position) {
        if (listener != null) {
            listener.onItemClicked(fragment, view, position);
        }
    }

    @Override
    public void onItemLongClicked(Fragment fragment, View view, int position) {
        if (listener != null) {
            listener.onItemLongClicked(fragment, view, position);
        }
    }

    @Override
    public void onFragmentAction(Fragment fragment) {

    }

    public ArrayList<Card> getCards() {
        return cardAdapter.getCards();
    }

    /**
     * Searches only the grid's current child views, so a card that is not on screen yields null.
     */
    public View findViewForCard(CardModel card) {
        int childCount = mGridView.getChildCount();
        CardModel childCard;
        for (int i = 0; i < childCount; i++) {
            View child = mGridView.getChildAt(i);
            childCard = cardAdapter.modelOf(child);
            if (childCard != null && childCard.equals(card)) {
                return child;
            }
        }

        return null;
    }

    public boolean isMadeAnyMove() {
        return madeAnyMove;
    }

}
