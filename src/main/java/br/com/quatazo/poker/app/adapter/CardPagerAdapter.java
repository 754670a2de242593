/*
 * ViewPager adapter, built on ItemPagerAdapter, that creates a fresh card view for each page
 * through a shared CardViewHelper. Each page view is tagged with its position so that
 * findPagerChild can find the current page among the pager's children. setPendingPosition arms a
 * CardTransitionAnimator that runs once, on the next build of that position. refresh rebinds the
 * existing child views in place rather than recreating them.
 */
package br.com.quatazo.poker.app.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardPagerAdapter extends com.viewpager.adapter.ItemPagerAdapter
        implements PositionResolver {

    Context context;
    /**
     * Replaced in the constructor by a mutable ArrayList, because setCards clears and refills this
     * same list in place.
     */
    List<Card> cards = Collections.emptyList();

    CardViewHelper helper;
    Integer pendingPosition;

    CardTransitionAnimator pendingAnimator;

    public CardPagerAdapter(Context context, int backgroundCardColor, int textCardColor) {
        this.context = context;
        this.helper = new CardViewHelper();
        cards = new ArrayList<>();

        this.helper.setInflater(LayoutInflater.from(context));
        this.helper.setBackgroundColor(backgroundCardColor);
        this.helper.setTextColor(textCardColor);
        this.helper.setShadowEnabled(DeckSettings.isCardTextShadow(context));
    }

    @Override
    protected View getView(Object model, View convertView, ViewGroup parent) {
        // indexOf matches by equals; a model not in the list gives -1, and buildCardView then
        // returns convertView unchanged.
        return buildCardView(cards == null ? -1 : cards.indexOf(model), convertView, parent);
    }

    @SuppressWarnings("deprecation")
    public View buildCardView(int pos, View convertView, ViewGroup parent) {

        if(pos != -1) {
            // A new holder is inflated on every call; the incoming convertView is overwritten, not
            // reused.
            final CardViewHelper.CardHolder holder = helper.createHolder(parent);
            convertView = holder.itemView;
            helper.bindHolder(holder, this.cards.get(pos), pos);

            if(pendingPosition != null && pendingPosition.intValue() == pos) {

                // The animator runs on the inner ct_card view, and both pending fields are then
                // cleared so it starts only once.
                final View tv = convertView.findViewById(R.id.ct_card);
                this.pendingAnimator.startOn(tv);
                this.pendingAnimator = null;
                this.pendingPosition = null;
            }

            // findPagerChild matches on this tag to map a child back to its page.
            convertView.setTag(R.id.pager_position_tag, pos);
        }

        return convertView;
    }

    public void refreshPreferences() {
        helper.setShadowEnabled(DeckSettings.isCardTextShadow(context));
    }

    public void setColors(int backgroundCardColor, int textCardColor) {
        helper.setBackgroundColor(backgroundCardColor);
        helper.setTextColor(textCardColor);
    }

    @Override
    public void release() {
        super.release();
        this.helper.release();
        this.helper = null;
        this.context = null;
        this.pendingAnimator = null;
        this.pendingPosition = null;
    }

    @Override
    public int positionOfView(View view) {
        return helper.positionOf(this, view);
    }

    public void setSize(int w, int h) {
        this.helper.setSize(w, h);
        this.notifyDataSetChanged();
    }

    public void setItemListener(DebouncedClickListener listener) {
        helper.setItemListener(listener);
    }

    /**
     * Unlike CardAdapter.setCards, null entries are copied as given.
     */
    public void setCards(List<? extends Card> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        this.notifyDataSetChanged();
    }

    @Override
    public int positionOfCard(Card model) {
        return cards.indexOf(model);
    }

    @Override
    public Object getItem(int position) {
        return this.cards == null ? null : this.cards.get(position);
    }

    @Override
    public int getCount() {
        return this.cards == null ? 0 : this.cards.size();
    }

    public PointF getSize() {
        return new PointF(this.helper.getCardWidth(), this.helper.getCardHeight());
    }

    public void setPendingPosition(Integer position, CardTransitionAnimator animator) {
        this.pendingPosition = position;
        this.pendingAnimator = animator;
    }

    public void refresh(ViewGroup parent, boolean resetTag) {
        helper.rebindAll(parent, this, cards, resetTag);
    }

    /**
     * Pager children are not kept in page order, so the current item is matched by its position
     * tag. Returns null when that page's view has not been built.
     */
    public View findPagerChild(ViewPager pager) {

        int index = pager.getCurrentItem();
        View view = null;

        for(int k=0, childCount = pager.getChildCount(); k<childCount; k++) {
            View child = pager.getChildAt(k);
            Integer pos = (Integer) child.getTag(R.id.pager_position_tag);
            if(pos != null && pos.intValue() == index) {
                view = child;
                break;
            }
        }
        return view;
    }
}
