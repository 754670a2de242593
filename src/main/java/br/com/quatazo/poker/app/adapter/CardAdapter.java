/*
 * RecyclerView adapter that keeps an ordered list of Card objects and hands view creation and
 * binding to one shared CardViewHelper, which holds the card size, colors, shadow flag and click
 * listener. Each list change (setCards, addCard, removeCard, moveCard) is followed by the matching
 * notify call, and item ids come from each card's identifier because stable ids are on. During
 * binding, GridItemAnimator animates items against a weakly held CustomGridView, except for one
 * position armed through setPendingLayoutListener, which is hidden and given a LayoutListener
 * instead. release() nulls the helper, animator and grid reference, so it must be the last call
 * made on an instance.
 */
package br.com.quatazo.poker.app.adapter;

import android.app.Activity;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quatazo.poker.app.animation.GridItemAnimator;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.widget.CustomGridView;
import br.com.quatazo.poker.app.widget.LayoutListener;
import br.com.quatazo.poker.app.widget.LayoutListenerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter
        implements PositionResolver {

    /**
     * Shared by every holder this adapter creates, so size or color changes reach all cards on
     * their next bind.
     */
    CardViewHelper helper = new CardViewHelper();

    ArrayList<Card> cards = new ArrayList<Card>();
    GridItemAnimator animator;

    /**
     * Held weakly so the adapter does not keep the grid alive. refreshPreferences and
     * registerAdapterDataObserver call get() without a null check, so they need the grid still
     * present.
     */
    WeakReference<CustomGridView> gridView;
    /**
     * Null means no pending item. It is set together with layoutListener and cleared by the bind
     * that uses it.
     */
    Integer pendingPosition;
    LayoutListener layoutListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CardViewHelper.CardHolder cardHolder = (CardViewHelper.CardHolder) holder;
        this.bindHolder(cardHolder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The inflater comes from the application context. The shadow preference is read once here and
     * is read again only by refreshPreferences.
     */
    public CardAdapter(Activity activity, int backgroundCardColor, int textCardColor, CustomGridView gridView) {

        this.helper.setInflater(LayoutInflater.from(activity.getApplicationContext()));
        this.helper.setBackgroundColor(backgroundCardColor);
        this.helper.setTextColor(textCardColor);
        this.helper.setShadowEnabled(DeckSettings.isCardTextShadow(activity));

        this.animator = new GridItemAnimator();
        this.gridView = new WeakReference<>(gridView);
        // Stable ids depend on getItemId returning a distinct identifier for each card in the
        // list.
        this.setHasStableIds(true);
    }

    @NonNull
    public static CardAdapter createAdapter(Activity activity, int backgroundCardColor, int textCardColor, boolean showAnim, CustomGridView gridView) {
        if(showAnim) {
            return new AnimatedCardAdapter(activity, backgroundCardColor, textCardColor, gridView);
        }
        return new CardAdapter(activity, backgroundCardColor, textCardColor, gridView);
    }

    public void refreshPreferences() {
        helper.setShadowEnabled(DeckSettings.isCardTextShadow(gridView.get().getContext()));
    }

    public void setColors(int cardBackgroundColor, int cardTextColor) {
        helper.setBackgroundColor(cardBackgroundColor);
        helper.setTextColor(cardTextColor);
    }

    public static CardAdapter createAdapter(Activity activity, int backgroundCardColor, int textCardColor, CustomGridView gridView) {
        return createAdapter(activity, backgroundCardColor, textCardColor, false, gridView);
    }

    @Override
    public int positionOfView(View view) {
        return helper.positionOf(this, view);
    }

    public void setItemListener(DebouncedClickListener listener) {
        helper.setItemListener(listener);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Attaches the animator with whatever card size the helper has at that moment. If setSize
        // has not run yet, that size is 0 by 0.
        this.animator.attach(gridView.get(), helper.getCardWidth(), helper.getCardHeight());
    }

    public void setSize(int w, int h) {
        this.helper.setSize(w, h);
        // Skips the full rebind when there is nothing to redraw; the new size is still picked up
        // by later binds.
        if(!cards.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with the non-null entries only. For example, [A, null, B] becomes two
     * items at positions 0 and 1.
     */
    public void setCards(List<? extends Card> cards) {
        this.cards.clear();
        for(Card c : cards) {
            if(c != null) {
                this.cards.add(c);
            }
        }
        notifyDataSetChanged();
    }

    public static void releaseAnimator() {
        GridItemAnimator.reset();
    }

    /**
     * Returns the list size after the call. With 3 cards, adding one inserts at position 3 and
     * returns 4. A null card leaves the list unchanged and returns 3.
     */
    public int addCard(Card card) {
        int idx = cards.size();
        if(card != null) {
            if(cards.add(card)) {
                idx++;
                notifyItemInserted(idx - 1);
            }
        }
        return idx;
    }

    public boolean removeCard(Card card) {
        boolean ok = false;
        // indexOf matches by equals, so only the first equal card is removed, and false is
        // returned when none matches.
        int idx = cards.indexOf(card);
        if(idx > -1) {
            cards.remove(idx);
            notifyItemRemoved(idx);
            ok = true;
        }
        return ok;
    }

    public Card getCard(int position) {
        return this.cards == null ? null : this.cards.get(position);
    }

    @Override
    public int getItemCount() {
        return this.cards == null ? 0 : this.cards.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come straight from the card and the position is not range-checked.
        return this.cards.get(position).getIdentifier();
    }

    public CardViewHelper.CardHolder createHolder(ViewGroup parent, int viewType) {
        return this.helper.createHolder(parent);
    }

    /**
     * The pending item from setPendingLayoutListener is hidden and given the listener once, then
     * cleared. This happens only if its view is a LayoutListenerHolder. Other items animate unless
     * the grid is measuring.
     */
    public void bindHolder(CardViewHelper.CardHolder holder, int pos) {

        // The helper binds first, so label, size and tags are in place before the view is hidden
        // or animated.
        this.helper.bindHolder(holder, this.cards.get(pos), pos);

        final View view = holder.itemView;

        if(pendingPosition != null && pos == pendingPosition.intValue()
                && view instanceof LayoutListenerHolder) {
            ((LayoutListenerHolder)view).setLayoutListener(layoutListener);
            // INVISIBLE rather than GONE keeps the item's space in the layout while it waits for
            // the listener.
            view.setVisibility(View.INVISIBLE);
            // Clearing both fields means only the first bind of that position uses the listener.
            pendingPosition = null;
            layoutListener = null;

        } else if(gridView != null && gridView.get() != null && !gridView.get().isMeasuring()){
            //skip the animation while the grid is measuring
            animator.animateItem(gridView.get(), view, pos);
        }
    }

    public boolean hasSize() {
        // False when either dimension is zero. For example, 100 by 0 gives a product of 0.
        return this.helper.getCardWidth() * this.helper.getCardHeight() > 0;
    }

    public PointF getSize() {
        return new PointF(this.helper.getCardWidth(), this.helper.getCardHeight());
    }

    public CardModel modelOf(View v) {
        // Casts to CardModel, so a bound card of any other Card type throws ClassCastException.
        return (CardModel) this.helper.cardOf(v);
    }

    @Override
    public int positionOfCard(Card model) {
        return this.cards.indexOf(model);
    }

    /**
     * Both parameters are ignored here. All items are rebound through notifyDataSetChanged,
     * whereas CardPagerAdapter rebinds its existing children in place.
     */
    public void refresh(ViewGroup parent, boolean resetTag) {
        notifyDataSetChanged();
    }

    /**
     * The helper and animator release their own state before the references are dropped. The cards
     * list is kept.
     */
    public void release() {
        this.helper.release();
        this.animator.release();
        this.gridView.clear();

        this.animator = null;
        this.helper = null;
        this.layoutListener = null;
        this.gridView = null;
    }

    public float getLabelTextSize(int position) {
        // Returns 0 once the grid is gone. Otherwise it returns the label size fitted to 90% of
        // the card width and height.
        return this.gridView.get() == null ? 0f :
                this.helper.measureLabel(this.gridView.get().getContext(), this.cards.get(position).getLabel());
    }

    public void setPendingLayoutListener(int pos, LayoutListener listener) {
        this.pendingPosition = pos;
        this.layoutListener = listener;
    }

    /**
     * Adjacent swaps carry the card across without reordering the others. For [A,B,C,D] and a move
     * from 0 to 2: swap(0,1) gives [B,A,C,D], then swap(1,2) gives [B,C,A,D]. This is the same as
     * removing at from and inserting at to, which is what notifyItemMoved reports.
     */
    public void moveCard(int from, int to) {
        if(from < to) {
            for(int k = from; k < to; k++) {
                Collections.swap(cards, k, k + 1);
            }
        } else {
            for(int k = from; k > to; k--) {
                Collections.swap(cards, k, k - 1);
            }
        }

        notifyItemMoved(from, to);
    }

    public void notifyHolderChanged(RecyclerView.ViewHolder holder) {
        if(holder instanceof CardViewHelper.CardHolder) {
            // The holder's card is located again by equality in the list, not by the holder's
            // adapter position. A card no longer in the list produces no notification.
            Card card = ((CardViewHelper.CardHolder)holder).card;
            int pos = this.cards.indexOf(card);
            if(pos > -1) {
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Returns the live list; changes made through it bypass the notify calls.
     */
    public ArrayList<Card> getCards() {
        return cards;
    }
}
