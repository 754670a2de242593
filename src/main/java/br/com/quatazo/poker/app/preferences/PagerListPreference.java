/*
 * List preference whose dialog layout holds a two-page pager used to preview card transitions.
 * Clicking a list entry records the index, installs the page transformer built for that entry's
 * value, and animates from page 0 to page 1. selectedIndex is read by PagerTransformAdapter to
 * check the current entry in each page's list, and the adapter is released when the dialog closes.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.TransformerFactory;
import br.com.quatazo.poker.app.widget.CustomViewPager;

public class PagerListPreference extends ListPreference {
    
    CustomViewPager viewPager;
    int selectedIndex = 0;

    public PagerListPreference(Context context) {
        super(context);
    }
    public PagerListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected View onCreateDialogView() {
        View parentView = super.onCreateDialogView();
        // Taken from the stored value so the pages open with the current entry checked.
        selectedIndex = findIndexOfValue(getValue());
        viewPager = (CustomViewPager) parentView.findViewById(R.id.select_dialog_view_pager);
        // Disabled so only code moves the pager, not user swipes.
        viewPager.setEnabled(false);
        viewPager.setAdapter(new PagerTransformAdapter(getContext(), this));
        viewPager.installScroller(5.0);
        return parentView;
    };
    
    
    
    @Override
    public int getDialogLayoutResource() {
        return R.layout.preference_view_pager_select_dialog;
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        selectedIndex = position;
        viewPager.setPageTransformer(false, TransformerFactory.createPageTransformer(getContext(), entryValues[position]));
        // Jumping to page 0 without animation and then animating to page 1 replays the transition
        // on every click, even when the pager already sits on page 1.
        viewPager.setCurrentItem(0, false);
        viewPager.setCurrentItem(1, true);
    };
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Releasing drops the adapter's references to this preference and to the inflater once the
        // dialog is gone.
        if (viewPager.getAdapter() != null) {
            ((PagerTransformAdapter)viewPager.getAdapter()).release();
        }
    }
    
    
}
