/*
 * Pager adapter that supplies exactly two pages, each a list view inflated from one layout and
 * configured by the owning PagerListPreference with its selectedIndex checked. Each page's item is
 * simply its position. release() clears the preference and inflater references when the dialog
 * closes.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.quatazo.poker.R;

public class PagerTransformAdapter extends com.viewpager.adapter.ItemPagerAdapter {
    
    private PagerListPreference preference;
    private LayoutInflater inflater;
    public PagerTransformAdapter(Context context, PagerListPreference preference) {
        super();
        inflater = LayoutInflater.from(context);
        this.preference = preference;
        
    }
    @Override
    public int getCount() {
        // Two pages give the pager something to transition between for the preview.
        return 2;
    }
    @Override
    public Object getItem(int position) {
        // The position itself serves as the page item.
        return position;
    }
    @Override
    protected View getView(Object item, View recycle, ViewGroup parent) {
        // Setup and checking happen only when inflating; a recycled view is returned unchanged.
        if (recycle == null) {
            recycle = inflater.inflate(R.layout.pager_item_transform, parent, false);
            // After release the preference is null, so list setup is skipped.
            if (preference != null) {
                preference.setupListView((ListView) recycle);
                ((ListView ) recycle).setItemChecked(preference.selectedIndex, true);
            }
        } 
        return recycle;
    }
    
    @Override
    public void release() {
        preference = null;
        inflater = null;
    }
 
}
