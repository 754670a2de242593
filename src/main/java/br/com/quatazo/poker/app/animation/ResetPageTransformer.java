/*
 * Puts a page back to full alpha, zero X and Y translation and unit scale, undoing the other
 * transformers; rotation and pivot are left as they are.
 */
package br.com.quatazo.poker.app.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ResetPageTransformer implements PageTransformer {

	/**
	 * @see android.support.v4.view.ViewPager.PageTransformer#transformPage(android.view.View, float)
	 */
	@Override
	public void transformPage(final View view, final float position) {
		if (view.getAlpha() != 1) {
			view.setAlpha(1);
		}

		if (view.getTranslationX() != 0) {
			view.setTranslationX(0);
		}

		if (view.getTranslationY() != 0) {
			view.setTranslationY(0);
		}

		if (view.getScaleX() != 1) {
			view.setScaleX(1);
		}

		if (view.getScaleY() != 1) {
			view.setScaleY(1);
		}
	}
}
