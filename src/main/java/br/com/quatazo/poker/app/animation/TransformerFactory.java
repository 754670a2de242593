/*
 * Maps a card transition name to a ViewPager page transformer, either read from the default shared
 * preferences or passed in directly. getPageTransformer reads the preference and hands the name to
 * createPageTransformer, which compares it against string resources and builds the matching app or
 * library transformer. A name that matches nothing, null included, falls back to
 * ResetPageTransformer, so pages left transformed by an earlier choice are restored.
 */
package br.com.quatazo.poker.app.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager.PageTransformer;

import br.com.quatazo.poker.R;

public abstract class TransformerFactory {

	public static PageTransformer getPageTransformer(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference yields null, which createPageTransformer turns into a reset
		// transformer on API 11 and up.
		final CharSequence transitionName = preferences.getString(context.getString(R.string.card_transition_key), null);
		return createPageTransformer(context, transitionName);
	}

	/**
	 * Returns null below API 11; an unknown or missing name yields a transformer that resets the page.
	 */
	public static PageTransformer createPageTransformer(final Context context, final CharSequence transitionName) {
		// Stays null below API 11, where view properties such as alpha and rotation cannot be set.
		PageTransformer pageTransformer = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final Resources resources = context.getResources();
			// Cleared by a match; still true when the name is null or equals none of the resource
			// strings, which selects the reset fallback.
			boolean create = true;

			if (transitionName != null) {
				// Names are compared in order with equals against resource strings in the current
				// locale, so the stored value must equal that text; the first match wins.
				if (transitionName.equals(resources.getString(R.string.card_zoom_out))) {
					pageTransformer = new ZoomOutPageTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_depth))) {
					pageTransformer = new DepthPageTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_circle_rotation))) {
					// An angle of 140 turns each page step by 180 - 140 = 40 degrees.
					pageTransformer = new CircleRotationPageTransformer(140);
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_accordion))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.AccordionTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_background_to_foreground))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_cube_in))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.CubeInTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_cube_out))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.CubeOutTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_flip_horizontal))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_flip_vertical))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_foreground_to_background))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_tablet_transformer))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.TabletTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_zoom_in))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.ZoomInTransformer();
					create = false;
				} else if (transitionName.equals(resources.getString(R.string.card_zoom_out_2))) {
					pageTransformer = new com.ToxicBakery.viewpager.transforms.ZoomOutTranformer();
					create = false;
				}
			}

			if (create) {
				pageTransformer = new ResetPageTransformer();
			}
		}

		return pageTransformer;
	}
}
