/*
 * Snackbar callback that confirms a swiped card's removal to the fragment's host once the snackbar
 * closes, unless its undo action closed it.
 */
package br.com.quatazo.poker.app.fragment;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import br.com.quatazo.poker.app.model.db.CardModel;

class CardUndoCallback extends Snackbar.Callback {

	final EditableCardsOverviewFragment fragment;
	final RecyclerView.ViewHolder holder;

	CardUndoCallback(EditableCardsOverviewFragment fragment, RecyclerView.ViewHolder holder) {
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public void onDismissed(Snackbar snackbar, int event) {
		// dismissed by swipe, timeout or a newer snackbar, not by the action
		boolean removalKept = (6 & event) == event;
		// Snackbar events are 0 swipe, 1 action, 2 timeout, 3 manual and 4 consecutive. Event 2
		// gives 6 & 2 = 2, so the removal is kept; event 1 gives 0, and event 3 gives 2, so
		// neither is kept.
		if (removalKept) {
			CardModel card = fragment.cardAdapter.modelOf(holder.itemView);
			// If the adapter no longer maps the view to a card, or no host is attached, the
			// removal is not reported.
			if (card != null && fragment.host != null) {
				fragment.host.onCardRemovalConfirmed(card);
			}
		}
	}
}
