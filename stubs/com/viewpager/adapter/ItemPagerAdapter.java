// A small stand-in for the ItemPagerAdapter library class, written for this project's callers
// (CardPagerAdapter, PagerTransformAdapter); not the library's code.
package com.viewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelsarix.recycle.RecyclingPagerAdapter;

/**
 * A recycling pager adapter whose items come from getItem and whose views come from getView.
 */
public abstract class ItemPagerAdapter extends RecyclingPagerAdapter {

    public ItemPagerAdapter() {
    }

    public abstract Object getItem(int position);

    protected abstract View getView(Object item, View recycled, ViewGroup parent);

    @Override
    protected Object createItem(int position) {
        return getItem(position);
    }

    @Override
    protected View bindView(Object item, View view, ViewGroup parent) {
        return getView(item, view, parent);
    }

    /**
     * Drops the pending and scrapped items.
     */
    public void release() {
        reset();
    }
}
