/*
 * Per-row holder that DeckAdapter stores as a view tag, keeping weak references to the title and
 * summary TextViews found at inflation.
 */
package br.com.quatazo.poker.app.adapter;

import android.widget.TextView;

import java.lang.ref.WeakReference;

class DeckItemHolder {

    final DeckAdapter adapter;
    WeakReference<TextView> titleRef;
    WeakReference<TextView> summaryRef;

    DeckItemHolder(DeckAdapter adapter) {
        this.adapter = adapter;
    }
}
