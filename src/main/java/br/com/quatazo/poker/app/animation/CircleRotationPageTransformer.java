/*
 * Turns ViewPager pages about a pivot below each page instead of sliding them, so neighbours sit
 * like sectors of a wheel and fade toward the sides; pages farther than one step are hidden and
 * reset.
 */
package br.com.quatazo.poker.app.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CircleRotationPageTransformer implements PageTransformer {

	private int angle;
	private float pivotFactor;
	private float minAlpha;

	public CircleRotationPageTransformer(final int angle) {
		this(angle, 0.7f);
	}

	public CircleRotationPageTransformer(final int angle, final float minAlpha) {
		this.angle = angle;
		// Half the width times tan(angle/2) places the pivot where the bottom edge spans 180 -
		// angle degrees, the turn applied per page step, so neighbours meet edge to edge; angle
		// 140 gives about 1.37.
		pivotFactor = (float) Math.tan(Math.toRadians(angle / 2)) / 2;
		this.minAlpha = minAlpha;

	}

	/**
	 * @see android.support.v4.view.ViewPager.PageTransformer#transformPage(android.view.View, float)
	 */
	@Override
	public void transformPage(final View view, final float pos) {
		final int width = view.getWidth();
		final int height = view.getHeight();

		// Pivot below the bottom middle
		view.setPivotX(width / 2f);
		view.setPivotY(height + width * pivotFactor);

		// At angle 140, pos 0.6 turns 40 × 0.6 = 24 degrees and fades to 1 - 0.2 = 0.8, and alpha
		// never drops below minAlpha.
		if (pos < -1) { // [-Infinity,-1)
			view.setRotation(0);
			view.setAlpha(0);
			view.setTranslationX(0);
		} else if (pos <= 1) { // [-1,1]
			// Counteract the default swipe
			view.setTranslationX(-pos * width);

			// Rotate based on swipe angle
			view.setRotation((180 - angle) * pos);

			// Fade based on swipe angle
			view.setAlpha(Math.max(minAlpha, 1 - Math.abs(pos) / 3));
		} else { // (1,+Infinity]
			view.setRotation(0);
			view.setAlpha(0);
			view.setTranslationX(0);
		}
	}

}
