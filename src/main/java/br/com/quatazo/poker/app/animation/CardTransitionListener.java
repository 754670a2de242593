/*
 * Property-animator counterpart of CardAnimationListener. On start it shows the view and notifies
 * the start listener; on end it notifies the end listener, marks the owner finished and clears the
 * owner's references.
 */
package br.com.quatazo.poker.app.animation;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class CardTransitionListener extends ViewPropertyAnimatorListenerAdapter {
    final CardTransitionAnimator owner;
    final ViewPropertyAnimatorCompat animator;

    CardTransitionListener(CardTransitionAnimator owner, ViewPropertyAnimatorCompat animator) {
        super();
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.view.setVisibility(View.VISIBLE);
        if (owner.startListener != null && owner.view != null) {
            owner.startListener.onCardPhase(owner.view);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (owner.endListener != null && owner.view != null) {
            owner.endListener.onCardPhase(owner.view);
        }

        owner.finished = true;
        // ViewCompat.animate reuses one animator per view, so a listener left attached would also
        // hear later animations on that view.
        animator.setListener(null);
        owner.clearReferences();
    }
}
