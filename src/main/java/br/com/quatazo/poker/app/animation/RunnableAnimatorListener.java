/*
 * Runs a callback when a property Animator ends, for ViewBouncer's scale-and-rotate path; the
 * callback must be non-null.
 */
package br.com.quatazo.poker.app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunnableAnimatorListener extends AnimatorListenerAdapter
{
    final Runnable callback;

    RunnableAnimatorListener(Runnable callback)
    {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.run();
    }
}
