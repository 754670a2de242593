/*
 * Zoom-out pager transition: pages within one step shrink toward 85% and dim toward half alpha as
 * they leave the centre, while farther pages are hidden.
 */
package br.com.quatazo.poker.app.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZoomOutPageTransformer implements PageTransformer {

	private static float minScale = 0.85f;
	private static float minAlpha = 0.5f;

	@Override
	public void transformPage(final View view, final float position) {
		final int pageWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		final int pageHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

		if (position < -1) { // [-Infinity,-1)
			view.setAlpha(0);
		} else if (position <= 1) { // [-1,1]
			// Scale floors at minScale, so past position 0.15 it stays 0.85; at 0.1 it is 0.9, and
			// alpha becomes 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
			final float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			final float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			final float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			// For a 400 × 600 page at scale 0.9 the margins are 20 and 30, a shift of 5 toward the
			// centre; position 0 has scale 1 and no shift.
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			// Scale the page down (between minScale and 1)
			
			view.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

		} else { // (1,+Infinity]
			// This page is off-screen to the right.
			view.setAlpha(0);
		}
	}
}
