/*
 * ButterKnife view binder for CustomDeckActivity: bind first lets the base binder bind its views,
 * then finds the coordinator layout and the floating action button by id and stores them in the
 * activity's fields. unbind runs the base unbind and then clears both fields, so the activity
 * holds no views afterwards.
 */
package br.com.quatazo.poker.app.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife;

public class CustomDeckActivity$$ViewBinder<T extends CustomDeckActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails, naming the quoted field, when the inflated layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
        target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
        view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
        target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mCoordinatorLayout = null;
        target.mFab = null;
    }
}
