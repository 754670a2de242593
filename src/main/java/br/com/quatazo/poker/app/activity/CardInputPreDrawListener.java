/*
 * Runs once, just before the card background is first drawn, when its size is known: it computes
 * the card size and applies it, then either starts the entry animation or shows the card text and
 * keyboard at once. The branch depends on the saved-state bundle and on
 * CardTransitionAnimator.shouldAnimate for the activity's arguments; a non-null bundle always
 * takes the direct path.
 */
package br.com.quatazo.poker.app.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import br.com.quatazo.poker.app.animation.CardTransitionAnimator;

class CardInputPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CardInputDialogActivity activity;
    final Bundle bundle;

    CardInputPreDrawListener(CardInputDialogActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the listener fires only once; otherwise every later draw would resize
        // the card again and could restart the animation.
        activity.mCardBackground.getViewTreeObserver().removeOnPreDrawListener(this);

        Point point = activity.computeCardSize();
        activity.setSizeFromPoint(point);
        // Animate only on a fresh start; a restored dialog shows the card at once
        if (bundle == null && CardTransitionAnimator.shouldAnimate(activity, activity.arguments)) {
            activity.startAnimation();
        } else {
            activity.mCardText.setVisibility(View.VISIBLE);
            activity.initCard("mmmmmm", point);
            activity.showKeyboard(activity.mCardText);
        }

        // True lets the pending draw go ahead.
        return true;
    }

}
