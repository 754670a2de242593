/*
 * Attached by CustomDeckActivity.showSnackbar; the FAB's layout params must be MarginLayoutParams
 * for the cast to work.
 */
package br.com.quatazo.poker.app.activity;

import android.support.design.widget.Snackbar;
import android.view.ViewGroup;

// Moves the FAB up while the Snackbar is shown and back down when it is dismissed
class CustomDeckSnackbarCallback extends Snackbar.Callback {

    final CustomDeckActivity activity;

    CustomDeckSnackbarCallback(CustomDeckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(Snackbar snackbar) {
        super.onShown(snackbar);
        // Once the activity is finishing, the margin is no longer changed.
        if (!activity.isFinishing()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.mFab.getLayoutParams();
            // Adding the height here and subtracting it on dismissal restores the original margin,
            // provided the height is the same at both calls; requestLayout applies the changed
            // margin.
            params.bottomMargin += snackbar.getView().getHeight();
            activity.mFab.requestLayout();
        }
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        if (!activity.isFinishing()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.mFab.getLayoutParams();
            params.bottomMargin -= snackbar.getView().getHeight();
            activity.mFab.requestLayout();
        }
    }

}
