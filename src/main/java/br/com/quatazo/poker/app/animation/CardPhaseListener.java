/*
 * Callback that receives the card view when an animation phase begins or ends.
 */
package br.com.quatazo.poker.app.animation;

import android.view.View;

public interface CardPhaseListener {
    void onCardPhase(View cardView);
}
