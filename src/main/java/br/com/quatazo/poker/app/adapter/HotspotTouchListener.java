/*
 * Moves the view background's hotspot to each touch point so the ripple starts where the finger
 * is. It returns false so click handling still receives the event.
 */
package br.com.quatazo.poker.app.adapter;

import android.view.MotionEvent;
import android.view.View;

class HotspotTouchListener implements View.OnTouchListener {
    final CardViewHelper helper;

    HotspotTouchListener(CardViewHelper helper) {
        this.helper = helper;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        v.getBackground().setHotspot(event.getX(), event.getY());
        return false;
    }
}
