/*
 * Runs a callback when a view Animation ends, for ViewBouncer's pre-Honeycomb path; the callback
 * must be non-null.
 */
package br.com.quatazo.poker.app.animation;

import android.view.animation.Animation;

final class RunnableAnimationListener extends AnimationListenerAdapter
{
    final Runnable callback;

    RunnableAnimationListener(Runnable callback)
    {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        callback.run();
    }
}
