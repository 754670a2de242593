/*
 * Runnable that reapplies system bar padding and then the grid layout, ignoring whether the layout
 * succeeded.
 */
package br.com.quatazo.poker.app.fragment;

class CardsOverviewRefreshRunnable implements Runnable{

	final CardsOverviewFragment owner;

	CardsOverviewRefreshRunnable(CardsOverviewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateSystemBarPadding();
		owner.updateGridLayout();
	}
}
