/*
 * One-shot pre-draw listener that removes itself and then recomputes the full-screen buttons'
 * margins once the container is laid out. Returning true lets the frame draw.
 */
package br.com.quatazo.poker.app.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class FullScreenLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final FullScreenFragment fullScreenFragment;
	final ViewGroup group;

	FullScreenLayoutListener(FullScreenFragment fullScreenFragment, ViewGroup group) {
		this.fullScreenFragment = fullScreenFragment;
		this.group = group;
	}

	@Override
	public boolean onPreDraw() {
		this.group.getViewTreeObserver().removeOnPreDrawListener(this);
		fullScreenFragment.updateButtonMargins();
		return true;
	}
}
