/*
 * Puts one fragment back into full screen according to the bundle: FULL_SCREEN_1 animates the
 * overview into full screen over the gallery, and FULL_SCREEN_2 does the same for the gallery over
 * the overview. Only the fragment that entered full screen has its flag set; with neither flag
 * set, nothing changes.
 */
package br.com.quatazo.poker.app.activity;

import android.os.Bundle;

import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;
import br.com.quatazo.poker.app.fragment.CardsOverviewFragment;
import br.com.quatazo.poker.app.fragment.FullScreenFragment;

class MainFullScreenRunnable implements Runnable {

    final MainActivity activity;
    final Bundle bundle;
    final CardsOverviewFragment overviewFragment;
    final CardsGalleryFragment galleryFragment;

    MainFullScreenRunnable(MainActivity activity, Bundle bundle, CardsOverviewFragment
            overviewFragment, CardsGalleryFragment galleryFragment) {
        this.activity = activity;
        this.bundle = bundle;
        this.overviewFragment = overviewFragment;
        this.galleryFragment = galleryFragment;
    }

    @Override
    public void run() {
        // FULL_SCREEN_1 is checked first, so if both flags are true only the overview goes full
        // screen.
        if (bundle.getBoolean("FULL_SCREEN_1", false)) {
            FullScreenFragment.animateEnterFullScreen(activity, overviewFragment, galleryFragment);
            overviewFragment.setFullScreen(true);
        } else if (bundle.getBoolean("FULL_SCREEN_2", false)) {
            FullScreenFragment.animateEnterFullScreen(activity, galleryFragment, overviewFragment);
            galleryFragment.setFullScreen(true);
        }
    }

}
