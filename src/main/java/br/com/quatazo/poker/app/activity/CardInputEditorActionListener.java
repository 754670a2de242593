/*
 * Editor action listener for the card text: an Enter key event or the IME Done action saves the
 * input and finishes the dialog through saveAndFinish.
 */
package br.com.quatazo.poker.app.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CardInputEditorActionListener implements TextView.OnEditorActionListener {

    final CardInputDialogActivity activity;

    CardInputEditorActionListener(CardInputDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.saveAndFinish();
        }
        // Returning false leaves the action unconsumed, so the text view still applies its own
        // default handling after the save has started.
        return false;
    }

}
