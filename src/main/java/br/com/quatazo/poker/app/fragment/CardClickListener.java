/*
 * Click handler for one card item. A tap passes its view holder to the fragment's adapter through
 * notifyHolderChanged, and the adapter decides what that change means.
 */
package br.com.quatazo.poker.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CardClickListener implements View.OnClickListener {

	final EditableCardsOverviewFragment fragment;
	final RecyclerView.ViewHolder holder;

	CardClickListener(EditableCardsOverviewFragment fragment, RecyclerView.ViewHolder holder) {
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		fragment.cardAdapter.notifyHolderChanged(holder);
	}
}
