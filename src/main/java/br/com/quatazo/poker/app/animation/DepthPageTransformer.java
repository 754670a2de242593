/*
 * Depth-style pager transition: the page leaving to the left moves normally, while the page coming
 * from the right stays in place, fades in and grows from minScale to full size.
 */
package br.com.quatazo.poker.app.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DepthPageTransformer implements PageTransformer {

	private static float minScale = 0.75f;

	@Override
	public void transformPage(final View view, final float position) {
		final int pageWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

		if (position < -1) { // [-Infinity,-1)
			view.setAlpha(0);
		} else if (position <= 0) { // [-1,0]
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) { // (0,1]
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			// At position 0.5 this gives 0.75 + 0.25 × 0.5 = 0.875, with alpha 0.5 and a shift of
			// half the width.
			final float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else { // (1,+Infinity]
			view.setAlpha(0);
		}
	}
}
