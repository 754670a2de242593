/*
 * Fluent builder that turns a transition type name plus a target view, duration and fill flags
 * into a Transition; call of, then the setters, then build.
 */
package br.com.quatazo.poker.app.animation.transition;

import android.content.Context;
import android.view.View;

import br.com.quatazo.poker.R;

public class AnimationBuilder {

	private String type;
	private long duration;
	/**
	 * Fill flags stay false unless their with methods are called, and duration defaults to zero.
	 */
	private boolean fillAfter = false;
	private boolean fillEnabled = false;
	private View target;

	private AnimationBuilder() {
		// nothing
	}

	public static AnimationBuilder of(final String type) {
		final AnimationBuilder animationBuilder = new AnimationBuilder();
		animationBuilder.type = type;
		return animationBuilder;
	}

	public AnimationBuilder setTarget(final View target) {
		this.target = target;
		return this;
	}

	public AnimationBuilder setDuration(final long duration) {
		this.duration = duration;
		return this;
	}

	public AnimationBuilder withFillAfter() {
		fillAfter = true;
		return this;
	}

	public AnimationBuilder withFillEnabled() {
		fillEnabled = true;
		return this;
	}

	/**
	 * Returns null when no target is set or the type is unknown; the target is cleared after building.
	 */
	public Transition build(final Context context) {
		Transition transition = null;
		// Type names come from string resources in the current locale and are compared with
		// equals, so a null type matches nothing.
		final String rotation = context.getString(R.string.card_rotation);
		final String fadeinout = context.getString(R.string.card_fadeinout);
		final String scale = context.getString(R.string.card_scale);
		final String reveal = context.getString(R.string.card_reveal);

		if (target != null) {
			if (rotation.equals(type)) {
				// Width and height are read now, so a view not yet laid out gives 0 and puts the
				// flip or scale pivot at its top-left corner.
				transition = new FlipTransition(target.getWidth(), target.getHeight(), fillAfter, fillEnabled, duration);
			} else if (fadeinout.equals(type)) {
				transition = new FadeTransition(fillAfter, fillEnabled, duration);
			} else if (scale.equals(type)) {
				transition = new ScaleTransition(target.getWidth(), target.getHeight(), fillAfter, fillEnabled, duration);
			} else if (reveal.equals(type)) {
				// The reveal takes only the duration; the fill flags are not passed.
				transition = new CircularRevealTransition(duration);
			}
			// Another build on this builder returns null until setTarget is called again.
			target = null;
		}

		return transition;
	}
}
