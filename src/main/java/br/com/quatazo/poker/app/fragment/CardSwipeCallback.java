/*
 * Touch callback for the editable cards list. Dragging reorders cards through the fragment's
 * adapter and marks that a move happened. A sideways swipe does not remove the card here; it asks
 * the fragment for the removal snackbar.
 */
package br.com.quatazo.poker.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import br.com.quatazo.poker.app.utils.ViewUtils;

class CardSwipeCallback extends ItemTouchHelper.Callback {

	final EditableCardsOverviewFragment fragment;

	CardSwipeCallback(EditableCardsOverviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Dragging is allowed in all four directions, so cards can be reordered across rows as
		// well as columns.
		final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// The swiped item fades from full to half opacity over 300 units.
			ViewUtils.setAlphaCompat(viewHolder.itemView, 1f, 0.5f, 300);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Runs after any drag or swipe ends and brings the item back from half to full opacity.
		ViewUtils.setAlphaCompat(viewHolder.itemView, 0.5f, 1f, 300);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		fragment.cardAdapter.moveCard(source.getAdapterPosition(), target.getAdapterPosition());
		// The fragment reads this flag later to tell whether the order changed.
		fragment.madeAnyMove = true;
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// The card stays in the adapter; the snackbar's dismiss callback decides whether the
		// removal happens.
		fragment.showRemovedSnackbar(viewHolder);
	}

	@Override
	public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
		// A swipe counts only once it covers three quarters of the item, for example 300 of a
		// 400-pixel-wide card.
		return 0.75f;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}
}
