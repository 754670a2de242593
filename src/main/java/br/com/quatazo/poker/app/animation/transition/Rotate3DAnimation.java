/*
 * View animation that turns its view about the Y axis with a Camera, from one angle to another
 * around a given centre, optionally pushing it back in depth as it goes.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3DAnimation extends Animation {

	private final float toDegrees;
	private final float fromDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;

	public Rotate3DAnimation(final float fromDegrees, final float toDegrees, final float centerX, final float centerY, final float depth, final boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		// Linear in interpolatedTime: from 0 to -180, time 0.5 gives -90, the view seen edge-on.
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = transformation.getMatrix();

		// Save and restore keep the camera clean between frames; the camera is made in initialize,
		// which must run before any frame.
		camera.save();

		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		}

		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting by the centre before and after makes the turn pivot on (centerX, centerY)
		// instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
