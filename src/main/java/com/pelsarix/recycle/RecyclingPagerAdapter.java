package com.pelsarix.recycle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import br.com.quatazo.poker.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides an implementation of a ViewPager adapter for pages which recycle views.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    ArrayList<Object> items = new ArrayList<>();
    ArrayList<Object> scrapItems = new ArrayList<>();

    /**
     * Clears both lists so each update pass only tracks pages created or destroyed within that
     * pass.
     */
    @Override
    public final void startUpdate(final ViewGroup container) {
        items.clear();
        scrapItems.clear();
    }

    /**
     * Creates a new item object at the given position.
     *
     * @param position The position of the item to be created.
     * @return The new items object.
     */
    protected abstract Object createItem(final int position);

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // Only the item object is created here. Its view is bound and attached later, in
        // finishUpdate.
        Object item = createItem(position);
        items.add(item);
        return item;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The view stays attached for now. finishUpdate detaches it and reuses it for a new item.
        scrapItems.add(object);
    }

    /**
     * Push all current set objects to their view objects.
     *
     * @param item   The item to be bound.
     * @param view   The recycled view which can be modified (may be null).
     * @param parent The parent view to which the view will be attached.
     * @return The view representing the given item.
     */
    protected abstract View bindView(final Object item, final View view, final ViewGroup parent);

    @Override
    public final void finishUpdate(final ViewGroup container) {
        ArrayList<View> recycledViews = new ArrayList<>();

        // Stops scanning once every scrapped item has found its view. Each matched view is
        // detached and kept for reuse.
        for (int index = 0; scrapItems.size() > 0 && index < container.getChildCount(); index++) {
            View view = container.getChildAt(index);
            for (Iterator<Object> iterator = scrapItems.iterator(); iterator.hasNext(); ) {
                // A view matches at most one scrapped object because of the break.
                if (isViewFromObject(view, iterator.next())) {
                    container.removeView(view);
                    recycledViews.add(view);
                    iterator.remove();
                    // the following children shifted down by one
                    index--;
                    break;
                }
            }
        }

        // New items take recycled views in detach order. If there are more items than recycled
        // views, bindView receives null.
        for (Object object : items) {
            View recycledView = null;
            if (recycledViews.size() > 0) {
                recycledView = recycledViews.remove(0);
            }
            View view = bindView(object, recycledView, container);
            if (view != null) {
                // The tag is what isViewFromObject compares, so it must be the item itself. If
                // bindView returns null, the item gets no view.
                view.setTag(object);
                container.addView(view);
            }
        }

        items.clear();

        // Views left over after every new item is bound are released rather than kept.
        for (View view : recycledViews) {
            ViewUtils.releaseView(view);
        }
        recycledViews.clear();

    }

    protected void reset() {
        scrapItems.clear();
        items.clear();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Compares by identity, not equals. A view with no tag never matches.
        return (view.getTag() != null && view.getTag() == object);
    }
}
