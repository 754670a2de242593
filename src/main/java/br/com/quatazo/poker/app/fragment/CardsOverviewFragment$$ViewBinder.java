/*
 * Finds the grid view and the empty layout by id in the source and stores them in the target
 * fragment's fields; unbind sets both back to null.
 */
package br.com.quatazo.poker.app.fragment;

import android.view.View;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife;

public class CardsOverviewFragment$$ViewBinder<T extends br.com.quatazo.poker.app.fragment.CardsOverviewFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void unbind(T target) {
        target.mGridView = null;
        target.mEmptyLayout = null;
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is missing and names the field from the given text;
        // castView then fits the view to the field's type.
        view = finder.findRequiredView(source, R.id.cof_grid_view1, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.cof_grid_view1, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

}
