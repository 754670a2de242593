/*
 * ArrayAdapter over deck label strings taken from DeckSettings, where each entry is a title
 * optionally followed by ";" and a summary. The closed spinner view shows only the title, in
 * selectedTextColor. Dropdown rows show the title and any summary, bold and recolored for the
 * selected deck, and the selected row reports itself disabled so it cannot be picked again.
 * selectedPosition starts at the saved deck index and changes only through setSelectedPosition or
 * selectDeck; neither calls notifyDataSetChanged, so rows change only when they are next built.
 */
package br.com.quatazo.poker.app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.application.Application;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import java.lang.ref.WeakReference;

public class DeckAdapter extends ArrayAdapter<String> {

    /**
     * In landscape the title gets one trailing space.
     */
    boolean landscape;
    /**
     * Default title color, read from the layout each time a row is inflated and used for rows that
     * are not selected.
     */
    int textColor;
    int selectedPosition;
    int selectedTextColor;
    int padding;

    LayoutInflater inflater;

    public DeckAdapter(Context context) {
        super(context, R.layout.item_deck_adapter, DeckSettings.getDeckLabels(context));

        this.selectedPosition = DeckSettings.getDeckIndex(context);
        this.inflater = LayoutInflater.from(context);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.landscape = true;
        }

        this.padding = context.getResources().getDimensionPixelSize(R.dimen.navigation_padding);
        this.selectedTextColor = ContextCompat.getColor(context, R.color.card_background);
    }

    /**
     * Looks up the deck description for key and selects the first entry containing it as a
     * substring. If nothing matches, the selection is left unchanged.
     */
    public void selectDeck(String key) {
        String deckName = DeckSettings.getDeckDescription(Application.getInstance(), key);
        for(int k = 0, len = getCount(); k < len; k++) {
            if(getItem(k).contains(deckName)) {
                setSelectedPosition(k);
                break;
            }
        }
    }

    public int setSelectedPosition(int position) {
        this.selectedPosition = position;
        return this.selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false for the ListView to ask isEnabled per row, which disables only the
        // selected deck.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return selectedPosition != position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent, false);
    }

    View buildView(int position, View convertView, ViewGroup parent, boolean dropdown) {

        // Recycled views are assumed to be rows inflated here; the holder is read back from the
        // item_deck_adapter tag.
        LinearLayout ll = (LinearLayout) convertView;
        if(ll == null) {
            ll = (LinearLayout) inflater.inflate(R.layout.item_deck_adapter, parent, false);
            DeckItemHolder holder = new DeckItemHolder(this);
            holder.titleRef = new WeakReference<TextView>((TextView) ll.findViewById(R.id.dai_title));
            holder.summaryRef = new WeakReference<TextView>((TextView) ll.findViewById(R.id.dai_summary));
            ll.setTag(R.layout.item_deck_adapter, holder);
            this.textColor = holder.titleRef.get().getCurrentTextColor();
        }

        DeckItemHolder holder = (DeckItemHolder) ll.getTag(R.layout.item_deck_adapter);
        String item = getItem(position);
        // "A;B" gives title A and summary B. "A" or "A;" gives no summary, and the summary view is
        // hidden.
        String [] array = item.split(";");
        TextView summaryView = holder.summaryRef.get();
        TextView titleView = holder.titleRef.get();

        titleView.setText(array[0] + (landscape ?  " " : ""));

        final Typeface typeFace = titleView.getTypeface();

        if(dropdown) {

            if(selectedPosition == position) {
                titleView.setTypeface(Typeface.create(typeFace, Typeface.BOLD));
                titleView.setTextColor(selectedTextColor);
                summaryView.setTextColor(selectedTextColor);
            } else {
                titleView.setTypeface(Typeface.create(typeFace, Typeface.NORMAL));
                titleView.setTextColor(textColor);
                summaryView.setTextColor(textColor);
            }

            summaryView.setVisibility(View.VISIBLE);
            // Bottom padding is dropped while the summary is shown beneath the title, and restored
            // in the branch where it is hidden.
            titleView.setPadding(padding, padding, padding, 0);

            if(array.length == 2 && !array[1].isEmpty()) {
                summaryView.setText(array[1]);
            } else {
                summaryView.setVisibility(View.GONE);
                titleView.setPadding(padding, padding, padding, padding);
            }

        } else {

            // The closed view always hides the summary and uses the selected color.
            summaryView.setVisibility(View.GONE);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setTextColor(selectedTextColor);
        }

        return ll;
    }

}
