/*
 * Runnable that rebinds the gallery pager with both flags false and then posts a redraw of the
 * container, which postInvalidate allows from any thread.
 */
package br.com.quatazo.poker.app.fragment;

import android.view.View;

class CardsGalleryInvalidator implements Runnable{

	final CardsGalleryFragment cardsGalleryFragment;
	final View container;

	CardsGalleryInvalidator(CardsGalleryFragment cardsGalleryFragment, View container) {
		this.cardsGalleryFragment = cardsGalleryFragment;
		this.container = container;
	}

	@Override
	public void run() {
		this.cardsGalleryFragment.bindPager(false, false);
		this.container.postInvalidate();
	}
}
