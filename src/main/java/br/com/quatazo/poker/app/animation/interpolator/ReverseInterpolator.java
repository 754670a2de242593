/*
 * Runs an animation backwards: an input of 0.25 yields 0.75, its distance from 1.
 */
package br.com.quatazo.poker.app.animation.interpolator;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
	// Maps the input range 0..1 onto 1..0.
	@Override
	public float getInterpolation(float input) {
		return Math.abs(input - 1f);
	}
}
