/*
 * Builds the settings screen on top of a PreferenceHost. addPreferences loads the theme, behavior,
 * animation and about XML resources into the host, then attaches a listener object to each
 * interactive preference and removes entries that do not apply. Every listener keeps a reference
 * back to this object. It uses getSavedState to record which settings changed, getActivity to act
 * on the screen, showSnackbar for feedback and the shared handler for delayed work. The resources
 * must be loaded before binding, because every lookup goes through the host's findPreference by
 * key.
 */
package br.com.quatazo.poker.app.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.preferences.ListPreference;
import br.com.quatazo.poker.app.utils.SystemBarUtils;

public class PreferenceSetup {
    /**
     * The snackbar currently shown, kept so the next message can dismiss it first; it stays null
     * until showSnackbar runs once.
     */
    Snackbar snackbar;

    /**
     * Created with the constructing thread's looper, so that thread must have one;
     * ThemeChangeListener posts its delayed work here through the package-private field.
     */
    Handler handler = new Handler();

    PreferenceHost host;

    public PreferenceSetup(PreferenceHost
                                   host) {
        this.host = host;
    }

    /**
     * The three binding steps must follow the four resource loads, since they look up preferences
     * that those resources define.
     */
    public void addPreferences() {
        host.addPreferencesFromResource(R.xml.fragment_preferences_theme);
        host.addPreferencesFromResource(R.xml.fragment_preferences_behavior);
        host.addPreferencesFromResource(R.xml.fragment_preferences_animations);
        host.addPreferencesFromResource(R.xml.fragment_preferences_about);

        bindListeners();
        setupAnimationPreferences();
        bindBehaviorPreferences();
    }

    private Preference findPreference(CharSequence key) {
        return host.findPreference(key);
    }

    final Activity getActivity() {
        return host.getActivity();
    }

    @NonNull
    private String getString(@StringRes int id) {
        return host.getActivity().getString(id);
    }

    private Resources getResources() {
        return host.getActivity().getResources();
    }

    /**
     * Returns null when the host supplies no BundleSource, which is why every listener wraps its
     * flag writes in a null check.
     */
    @Nullable
    final Bundle getSavedState() {
        BundleSource source = host.getBundleSource();
        return source == null ? null : source.getBundle();
    }

    /**
     * Attaches listeners to the background and text colour preferences, their two reset entries,
     * the card text shadow entry and the theme preference, each given this object as owner.
     */
    void bindListeners() {
        findPreference(
                getString(R.string.background_color_key)).
                setOnPreferenceChangeListener(
                        new BackgroundColorChangeListener(this));

        findPreference(
                getString(R.string.text_color_key)).
                setOnPreferenceChangeListener(
                        new TextColorChangeListener(this));

        findPreference(
                getString(R.string.reset_background_color_key)).
                setOnPreferenceClickListener(
                        new BackgroundColorResetClickListener(this));

        findPreference(
                getString(R.string.reset_text_color_key)).
                setOnPreferenceClickListener(
                        new TextColorResetClickListener(this));

        findPreference(
                getString(R.string.card_text_shadow_key)).
                setOnPreferenceClickListener(
                        new TextShadowClickListener(this));

        findPreference(
                getString(R.string.theme_key)).
                setOnPreferenceChangeListener(
                        new ThemeChangeListener(this));
    }

    void setupAnimationPreferences() {
        // The cast assumes the key maps to the app's own ListPreference type, whose
        // getAvailableEntries decides whether the entry stays or is removed.
        ListPreference preference = (ListPreference)
                findPreference(getString(R.string.card_transition_key));
        // Without any available transitions the preference is hidden
        if (preference.getAvailableEntries().length == 0) {
            ((PreferenceGroup)
                    findPreference(
                            getString(R.string.category_animations_key)))
                    .removePreference(preference);
        } else {
            preference.setOnPreferenceChangeListener(
                    new TransitionPreferenceListener(this));
        }

        findPreference(
                getString(R.string.card_animations_key)).
                setOnPreferenceChangeListener(
                        new CardAnimationPreferenceListener(this));

        // The scale summary is filled once here from the stored scale; later string values go
        // through bindScaleSummary.
        Preference scalePreference = findPreference(getString(
                R.string.card_animations_scale_key));
        scalePreference.setOnPreferenceChangeListener(
                new ScalePreferenceListener(this));
        setScaleSummary(
                DeckSettings.getCardAnimationsScale(
                        getActivity()),
                scalePreference);
    }

    /**
     * Converts a raw string value with DeckSettings.parsePercent and reuses setScaleSummary to
     * display the result.
     */
    void bindScaleSummary(String value, Preference scalePreference) {
        setScaleSummary(
                DeckSettings.parsePercent(value),
                scalePreference);
    }

    /**
     * The float is substituted into the card_animations_scale_summary format string, so that
     * string's specifier must accept a float, or String.format throws.
     */
    void setScaleSummary(float value, Preference scalePreference) {
        scalePreference.setSummary(
                String.format(
                        getString(R.string.card_animations_scale_summary),
                        value));
    }

    /**
     * Attaches listeners to the behavior preferences; the fullscreen entry either gets its
     * listener or is removed from the behavior category, depending on R.bool.tablet.
     */
    void bindBehaviorPreferences() {
        findPreference(
                getString(R.string.shake_detect_key)).
                setOnPreferenceChangeListener(
                        new ShakeDetectChangeListener(this));

        Preference fullscreenPreference =
                findPreference(getString(R.string.fullscreen_key));
        // The fullscreen option is only offered on tablets
        if (getResources().getBoolean(R.bool.tablet)) {
            fullscreenPreference.setOnPreferenceChangeListener(
                    new FullscreenChangeListener(this));
        } else {
            ((PreferenceGroup)
                    findPreference(
                            getString(R.string.category_behavior_key)))
                    .removePreference(fullscreenPreference);
        }

        findPreference(
                getString(R.string.shake_detect_sensivity_key)).
                setOnPreferenceChangeListener(
                        new ShakeSensivityChangeListener(this));

        findPreference(
                getString(R.string.reset_shake_detect_sensivity_key)).
                setOnPreferenceClickListener(
                        new ShakeSensivityResetClickListener(this));

        findPreference(
                getString(R.string.always_portrait_key)).
                setOnPreferenceChangeListener(
                        new AlwaysPortraitChangeListener(this));

        findPreference(
                getString(R.string.fit_cards_key)).
                setOnPreferenceChangeListener(
                        new FitCardsChangeListener(this));
    }

    /**
     * Dismisses any earlier snackbar so messages replace each other rather than queue. It then
     * anchors a long-duration snackbar to the activity's content view and adjusts its margins
     * through SystemBarUtils before showing it.
     */
    protected void showSnackbar(@StringRes int resId) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(getActivity().findViewById(
                android.R.id.content), resId, Snackbar.LENGTH_LONG);

        SystemBarUtils.applySystemBarMargins(getActivity(),
                snackbar.getView(), false, true, false);
        snackbar.show();
    }
}
