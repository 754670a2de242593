/*
 * On each fragment back stack change, updates MainActivity's action bar for whether the gallery
 * fragment is visible, then drops the HIDDEN entry from the shared bundle.
 */
package br.com.quatazo.poker.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;

class MainBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final MainActivity activity;
    final Bundle bundle;

    MainBackStackListener(MainActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onBackStackChanged() {
        CardsGalleryFragment fragment = activity.getGalleryFragment();
        // The gallery counts as visible only when it is added and not hidden; its isShown value
        // then becomes the second argument, otherwise false and true are passed.
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            activity.updateActionBar(true, fragment.isShown(), true);
        } else {
            activity.updateActionBar(false, true, true);
        }
        bundle.remove("HIDDEN");
    }

}
