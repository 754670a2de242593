/*
 * Bridges a legacy view Animation to its owning CardTransitionAnimator: it shows the view on
 * start, notifies the phase listeners, and on end marks the owner finished and releases it.
 */
package br.com.quatazo.poker.app.animation;

import android.view.View;
import android.view.animation.Animation;

class CardAnimationListener extends AnimationListenerAdapter {
    final CardTransitionAnimator owner;

    CardAnimationListener(CardTransitionAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.view.setVisibility(View.VISIBLE);
        if (owner.startListener != null && owner.view != null) {
            owner.startListener.onCardPhase(owner.view);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.endListener != null && owner.view != null) {
            owner.endListener.onCardPhase(owner.view);
        }

        // Set before release, because release nulls the owner's view and listeners.
        owner.finished = true;
        owner.release();
    }
}
