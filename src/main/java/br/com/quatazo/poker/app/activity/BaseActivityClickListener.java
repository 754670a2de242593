/*
 * Click listener that closes the given BaseActivity through its closeActivity method whenever a
 * view it is attached to is clicked.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }

}
