/*
 * Debounced click listener for the card input dialog: ButterKnife's DebouncingOnClickListener
 * drops rapid repeat clicks, and each accepted click is passed on to the activity's onClick
 * method.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CardInputClickListener extends DebouncingOnClickListener {

    final CardInputDialogActivity$$ViewBinder binder;
    final CardInputDialogActivity activity;

    CardInputClickListener(CardInputDialogActivity$$ViewBinder binder, CardInputDialogActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }

}
