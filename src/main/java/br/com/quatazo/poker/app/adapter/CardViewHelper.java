/*
 * Card view logic shared by CardAdapter and CardPagerAdapter. It holds the card size, colors,
 * shadow flag, inflater and click listener, and applies them each time a Card is bound to a
 * holder. createHolder inflates card_template, and CardHolder stores itself as a tag on the root
 * view; holderOf, positionOf, cardOf and rebindAll use that tag to map a view back to its Card.
 * Label text size is fitted by TextFitter to fractions of the card size, and the last background
 * color is cached in a view tag so repeated binds skip tinting. release nulls the paint, inflater
 * and listener, so no holders can be created or bound afterwards.
 */
package br.com.quatazo.poker.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.utils.TextFitter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class CardViewHelper {

    @SuppressWarnings("deprecation")
    public CardViewHelper() {
        // This paint is used only to measure labels in fitLabelSize and measureLabel, not for
        // drawing.
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    TextPaint textPaint;
    /**
     * Stored as floats and cast to int when applied to views. They stay 0 until setSize is called.
     */
    float cardWidth;
    float cardHeight;

    int textColor;
    int backgroundColor;

    boolean shadowEnabled;

    LayoutInflater inflater;
    DebouncedClickListener itemListener;

    public CardViewHelper setShadowEnabled(boolean shadow) {
        this.shadowEnabled = shadow;
        return this;
    }

    public void applyShadow(TextView tv) {
        if(shadowEnabled) {
            enableShadow(tv);
        } else {
            disableShadow(tv);
        }
    }

    public static void enableShadow(TextView tv) {
        final Context context = tv.getContext();
        final Resources res = context.getResources();
        // Blur radius 1 with offsets from integer resources and a grey_900 shadow color.
        tv.setShadowLayer(1, res.getInteger(R.integer.shadow_dx), res.getInteger(R.integer.shadow_dy),
                ContextCompat.getColor(context, R.color.grey_900));
    }

    public static void disableShadow(TextView tv) {
        // A radius of 0 removes the shadow layer.
        tv.setShadowLayer(0, 0, 0, 0);
    }

    public CardViewHelper.CardHolder createHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView or pager adds the view itself.
        final CardViewHelper.CardHolder holder = new CardViewHelper.CardHolder(inflater.inflate(R.layout.card_template, parent, false));
        installHotspotListener(holder.tv);
        return holder;
    }

    public void bindHolder(CardViewHelper.CardHolder holder, Card item, int pos) {
        bindCard(holder, item);
        holder.card = item;

        // Listeners are set only when one exists, so a recycled view keeps any listeners it
        // already had when itemListener is null.
        if(itemListener != null) {
            holder.itemView.setOnClickListener(itemListener);
            holder.itemView.setOnLongClickListener(itemListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void installHotspotListener(View view) {
        // The runtime check matches the @TargetApi annotation; the listener calls setHotspot,
        // which that API level provides.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setOnTouchListener(new HotspotTouchListener(this));
        }
    }

    void bindCard(CardViewHelper.CardHolder holder, Card card) {

        TextView tv = holder.tv;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the card's content to its outline on Lollipop and later.
            holder.itemView.setClipToOutline(true);
        }

        tv.setTextColor(textColor);
        tintBackground(tv, backgroundColor);

        // Text size is fitted before the text is set, and setText runs only when the label
        // actually changed.
        fitLabelSize(tv, card.getLabel());
        if(!tv.getText().toString().equals(card.getLabel())) {
            tv.setText(card.getLabel());
        }

        // Labels that are null or contain non-Latin characters, as judged by
        // TextFitter.hasNonLatinChars, get no shadow whatever the preference says.
        if(card.getLabel() == null || TextFitter.hasNonLatinChars(card.getLabel())){
            //no shadow if null or has non Latin chars
            disableShadow(tv);
        } else {
            applyShadow(tv);
        }

        // New layout params are built only for a view that has none; otherwise applyLayoutParams
        // resizes the existing params in place.
        applyLayoutParams(tv, tv.getLayoutParams() == null ? new LinearLayout.LayoutParams((int) cardWidth, (int) cardHeight, 0) : null);
        applyLayoutParams(holder.itemView, holder.itemView.getLayoutParams() == null ?
                new AbsListView.LayoutParams((int) cardWidth, (int) cardHeight, 0) : null);

        // The plain tag holds the Card; the holder itself sits under the card_template key, so the
        // two tags do not collide.
        holder.itemView.setTag(card);
    }

    void applyLayoutParams(View view, ViewGroup.LayoutParams params) {

        // A TextView whose current size differs from the card size gets explicit setWidth and
        // setHeight calls.
        if(view instanceof TextView && (view.getWidth() != cardWidth || view.getHeight() != cardHeight)) {
            ((TextView)view).setWidth((int)cardWidth);
            ((TextView)view).setHeight((int)cardHeight);
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The supplied params are installed only when the view has none. Existing params are
        // overwritten with the card size and a layout is requested. Null params on a view without
        // params leave it unchanged.
        if(layoutParams == null && params != null) {
            view.setLayoutParams(params);
        } else if(layoutParams != null && (layoutParams.width != cardWidth || layoutParams.height != cardHeight)) {
            layoutParams.width = (int) cardWidth;
            layoutParams.height = (int) cardHeight;
            view.requestLayout();
        }
    }

    public CardViewHelper fitLabelSize(TextView tv, String label) {
        // Fits the label into 80% of the width and 50% of the height. A 200 by 300 card gives a
        // 160 by 150 box. The result is in pixels, hence COMPLEX_UNIT_PX.
        float textSize = TextFitter.getFittedTextSize(tv.getContext(), cardWidth * .8f, cardHeight * .5f, label, textPaint);
        if(tv.getTextSize() != textSize) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return this;
    }

    public float measureLabel(Context context, String label) {
        // Uses a 90% box in both directions. A 200 by 300 card gives 180 by 270.
        return TextFitter.getFittedTextSize(context, cardWidth * .9f, cardHeight * .9f, label, textPaint);
    }

    public static void tintBackground(View view, int newColor) {
        final Drawable currentDrawable = view.getBackground();
        final Object oldColor = view.getTag(R.id.drawable_color);

        // The drawable_color tag caches the last color applied, so binding the same color again
        // returns early.
        if(oldColor != null && ((Integer)oldColor).intValue() == newColor) {
            return;
        }

        // The tag is written before the drawable type is checked, so it is recorded even for a
        // background none of the branches below can tint.
        view.setTag(R.id.drawable_color, newColor);

        if(currentDrawable instanceof GradientDrawable) {
            ((GradientDrawable) currentDrawable).setColor(newColor);
        } else if(currentDrawable instanceof StateListDrawable) {
            tintStateList((StateListDrawable) currentDrawable, newColor);
        }

        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && currentDrawable instanceof RippleDrawable) {
            final RippleDrawable ripple = (RippleDrawable) currentDrawable;
            final Drawable drawable = ripple.getDrawable(0);
            if (drawable != null && drawable instanceof  StateListDrawable) {
                tintStateList((StateListDrawable) drawable, newColor);
            } else {
                // No state list at layer 0, so a fresh card_state_drawable is tinted and installed
                // as the ripple_child layer. Context.getDrawable(int) needs Lollipop, which the
                // enclosing check ensures.
                StateListDrawable stateListDrawable = (StateListDrawable) view.getContext()
                        .getDrawable(R.drawable.card_state_drawable);

                stateListDrawable = tintStateList(stateListDrawable, newColor);
                ripple.setDrawableByLayerId(R.id.ripple_child, stateListDrawable);
            }
        }
    }

    static StateListDrawable tintStateList(StateListDrawable sl, int newColor) {
        // Recolors the children of the drawable's constant state in place. Every child must be a
        // GradientDrawable or the cast throws ClassCastException.
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) sl.getConstantState();
        int childCount = drawableContainerState.getChildCount();
        Drawable[] children = drawableContainerState.getChildren();
        for (int i = 0; i < childCount; i++) {
            GradientDrawable child = (GradientDrawable) children[i];
            // Children whose state array is empty get the darkened color; all others get newColor
            // as given.
            if (child.getState().length == 0) {
                child.setColor(darkenColor(newColor));
            } else {
                child.setColor(newColor);
            }
        }
        return sl;
    }

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales HSV value by 0.8. White 0xFFFFFFFF becomes 0xFFCCCCCC. HSVToColor without an
        // alpha argument returns an opaque color, so any input alpha is dropped.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public CardViewHelper setSize(int width, int height) {
        this.cardWidth = width;
        this.cardHeight = height;
        return this;
    }

    public void setItemListener(DebouncedClickListener listener) {
        this.itemListener = listener;
    }

    public float getCardWidth() {
        return this.cardWidth;
    }

    public float getCardHeight() {
        return this.cardHeight;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Rebinds only children that carry a CardHolder tag. Each holder's card must still be found by
     * the resolver, because a -1 position would make cards.get throw.
     */
    public void rebindAll(ViewGroup container, PositionResolver resolver, List<Card> cards, boolean resetTag) {
        int childCount = container.getChildCount();
        for(int k = 0; k < childCount; k++) {
            View view = container.getChildAt(k);
            final CardViewHelper.CardHolder holder = CardViewHelper.CardHolder.holderOf(view);
            if(holder != null) {
                int pos = resolver.positionOfCard(holder.card);
                rebindView(view, cards.get(pos), resetTag);
            }
        }
    }

    /**
     * Runs only bindCard, so holder.card and the click listeners keep their current values.
     */
    public void rebindView(View view, Card card, boolean resetTag) {
        CardViewHelper.CardHolder holder = CardViewHelper.CardHolder.holderOf(view);
        if(holder != null) {
            this.bindCard(holder, card);
        }
    }

    public int positionOf(PositionResolver resolver, View view) {
        CardViewHelper.CardHolder holder = CardViewHelper.CardHolder.holderOf(view);
        return holder == null ? -1 : resolver.positionOfCard(holder.card);
    }

    public Card cardOf(View view) {
        CardViewHelper.CardHolder holder = CardViewHelper.CardHolder.holderOf(view);
        return holder == null ? null : holder.card;
    }

    public void release() {
        this.textPaint = null;
        this.itemListener = null;
        this.inflater = null;
    }

    /**
     * ViewHolder whose tv field is filled by ButterKnife. The constructor stores the holder on its
     * root view under the card_template key.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ct_card)
        TextView tv;
        Card card;

        public CardHolder(View rootView) {
            super(rootView);
            rootView.setTag(R.layout.card_template, this);
            ButterKnife.bind(this, rootView);
        }

        @Nullable
        public static CardViewHelper.CardHolder holderOf(View view) {
            // Returns null for views that were not created through createHolder.
            Object obj = view.getTag(R.layout.card_template);
            if(obj != null && obj instanceof CardViewHelper.CardHolder) {
                return (CardHolder) obj;
            }
            return null;
        }
    }
}
