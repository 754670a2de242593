/*
 * A CardAdapter variant, returned by CardAdapter.createAdapter when showAnim is true, that runs
 * the normal bind and then makes one extra alpha call on the card label. Positions recorded as
 * keys in animatedPositions get one set of arguments and all other positions get another.
 */
package br.com.quatazo.poker.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import br.com.quatazo.poker.app.utils.ParcelableSparseIntArray;
import br.com.quatazo.poker.app.utils.ViewUtils;
import br.com.quatazo.poker.app.widget.CustomGridView;

public class AnimatedCardAdapter extends CardAdapter {

    ParcelableSparseIntArray animatedPositions = new ParcelableSparseIntArray();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CardViewHelper.CardHolder cardHolder = (CardViewHelper.CardHolder) holder;
        this.bindHolder(cardHolder, pos);
    }

    public AnimatedCardAdapter(Activity context,int backgroundCardColor, int textCardColor, CustomGridView gridView) {
        super(context,backgroundCardColor,textCardColor,gridView);
    }

    @Override
    public void bindHolder(CardViewHelper.CardHolder holder, int pos) {
        super.bindHolder(holder, pos);

        // indexOfKey gives a negative value for an absent key, so any result above -1 means pos is
        // a recorded key.
        if(this.animatedPositions.indexOfKey(pos) > -1) {
            ViewUtils.setAlphaCompat(holder.tv, .25f, .25f, 300);

        } else {
            ViewUtils.setAlphaCompat(holder.tv, .25f, 1, 0);
        }
    }
}
