/*
 * One-shot pre-draw listener that pads the container for the system bars before the settings list
 * is first drawn. Removing itself first keeps the padding from being added on every frame.
 */
package br.com.quatazo.poker.app.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import br.com.quatazo.poker.app.utils.SystemBarUtils;

class SettingsLayoutListener11 implements ViewTreeObserver.OnPreDrawListener {

	final SettingsFragment11 fragment;
	final View container;

	SettingsLayoutListener11(SettingsFragment11 fragment, View container) {
		this.fragment = fragment;
		this.container = container;
	}

	@Override
	public boolean onPreDraw() {
		this.container.getViewTreeObserver().removeOnPreDrawListener(this);

		// Update preferences list padding:
		SystemBarUtils.applySystemBarPadding(fragment.getActivity(), container, false, true, false);

		return true;
	}
}
