package br.com.quatazo.poker.app.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class CardsOverviewLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final CardsOverviewFragment fragment;
	 CardsOverviewLayoutListener(CardsOverviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {

		fragment.updateSystemBarPadding();

		// System bar padding is applied on every frame until updateGridLayout returns true.
		// Drawing is never blocked.
		if (fragment.updateGridLayout()) {
			View view = fragment.getView();
			if (view != null)
				view.getViewTreeObserver().removeOnPreDrawListener(this);
		}

		return true;
	}
}
