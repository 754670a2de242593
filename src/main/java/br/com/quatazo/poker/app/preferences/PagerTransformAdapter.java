package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.quatazo.poker.R;

/**
 * Two fixed pages, each a list set up by the preference with the current selection checked, so the
 * transformer animates between two identical lists.
 */
public class PagerTransformAdapter extends com.viewpager.adapter.ItemPagerAdapter {
    
    private PagerListPreference pager;
    private LayoutInflater inflater;
    public PagerTransformAdapter(Context context, PagerListPreference pager) {
        super();
        inflater = LayoutInflater.from(context);
        this.pager = pager;
        
    }
    @Override
    public int getCount() {
        return 2;
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    protected View getView(Object i, View recycle, ViewGroup parent) {
        // Setup happens only on fresh inflation, so recycled views keep their earlier checked
        // item.
        if (recycle == null) {
            recycle = inflater.inflate(R.layout.pager_item_transform, parent, false);
            if (pager != null) {
                pager.setupListView((ListView) recycle);
                ((ListView ) recycle).setItemChecked(pager.selectedIndex, true);
            }
        } 
        return recycle;
    }
    
    @Override
    public void release() {
        // Drops the references so the adapter does not keep the preference alive after the dialog
        // closes.
        pager = null;
        inflater = null;
    }
 
}
