/*
 * Exercises the settings screen in Robolectric by opening SettingsActivity either on its own
 * (open) or from MainActivity's menu (fromMain). Each test changes preferences through the clicks,
 * dialogs and key-by-key typing a user would use. It then checks DeckSettings, the stored
 * SharedPreferences, the result flags in getBundle, and, after backToMain, the main screen's grid.
 * The fields mainController, main, started and settingsController are per-test state: backToMain
 * works only after fromMain, or startMain plus openSettings, has filled them. Most steps are
 * followed by settle so that posted UI work has run before the next assertion.
 */
package br.com.quatazo.poker.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.activity.SettingsActivity;
import br.com.quatazo.poker.app.fragment.SettingsFragment;
import br.com.quatazo.poker.app.preferences.ColorPickerDialogPreference;
import br.com.quatazo.poker.app.preferences.ColorRangeInputFilter;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** the main screen's settings item opens SettingsActivity; its flags refresh the grid. */
    @Test
    public void settingsItemOpensSettingsAndTheFlagsRefreshTheMainScreen() {
        SettingsActivity settings = fromMain();
        // fromMain stored the for-result request in started; its target class and request code 0
        // show that the menu item launched settings for a result.
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        AlertDialog dialog = openDialog(settings, R.string.text_color_key);
        // Only the red field is changed: 200 is 0xC8, and green and blue keep the default text
        // colour's 0x21, which gives 0xFFC82121.
        type(inputs(dialog).get(0), "200");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        backToMain(settings);
        assertEquals(0xFFC82121, DeckSettings.getTextColor(main));
        // The grid card is read only after backToMain has delivered the result, so its new colour
        // shows that the result flags reached the main screen.
        assertEquals(0xFFC82121, gridCard().getCurrentTextColor());
    }

    /** a new theme restarts the settings screen and then the main screen in it. */
    @Test
    public void themeRestartsSettingsThenMainInTheNewTheme() {
        SettingsActivity settings = fromMain();
        // primaryColorOf resolves without following references, so these comparisons are between
        // colour resource ids, not colour values.
        assertEquals(R.color.primary, primaryColorOf(settings));
        chooseInList(settings, R.string.theme_key, 1);
        assertEquals("dark", DeckSettings.getThemeName(settings));
        // A new theme recreates the settings activity, so the controller now holds a different
        // instance, and that instance uses the dark primary colour.
        assertNotSame(settings, settingsController.get());
        assertEquals(R.color.grey_900, primaryColorOf(settingsController.get()));

        // The old main instance is kept so that, after the result is handed over, the test can
        // show the main screen was recreated.
        MainActivity before = main;
        backToMain(settingsController.get());
        assertNotSame(before, main);
        assertEquals(R.color.grey_900, primaryColorOf(main));
    }

    /** the pickers take each component in range; cancel keeps the colour; resets restore it. */
    @Test
    public void colourPickersStoreTheColourAndTheResetsRestoreIt() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.background_color_key);
        // There is one input for each colour component, in red, green, blue order, so index 1 is
        // green.
        assertEquals(3, inputs(dialog).size());
        EditText green = inputs(dialog).get(1);
        assertEquals("255", green.getText().toString());
        // Typed key by key, 3 and 30 pass, but the final 0 would make 300, above 255, so the
        // filter drops it and 30 is left.
        type(green, "300");
        assertEquals("30", green.getText().toString());
        type(green, "128");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Green 128 is 0x80, while red and blue keep the white default's 0xFF, which gives
        // 0xFFFF80FF.
        assertEquals(0xFFFF80FF, DeckSettings.getBackgroundColor(settings));
        assertTrue(flag(settings, "BACKGROUND_COLOR_MODIFIED"));

        dialog = openDialog(settings, R.string.text_color_key);
        // Blue is set to 0 and then cancelled: the colour must stay at the default and no flag may
        // be set.
        type(inputs(dialog).get(2), "0");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0xFF212121, DeckSettings.getTextColor(settings));
        assertFalse(flag(settings, "TEXT_COLOR_MODIFIED"));

        // The background reset restores white and reports it in a snackbar; the text colour reset
        // sets its flag even though that colour was never changed.
        click(settings, R.string.reset_background_color_key);
        assertEquals(0xFFFFFFFF, DeckSettings.getBackgroundColor(settings));
        assertEquals(settings.getString(R.string.color_reset_success), snackbarText(settings));
        click(settings, R.string.reset_text_color_key);
        assertTrue(flag(settings, "TEXT_COLOR_MODIFIED"));
        dialog = openDialog(settings, R.string.background_color_key);
        // After the reset, the reopened picker shows green back at 255 rather than the 128 typed
        // earlier.
        assertEquals("255", inputs(dialog).get(1).getText().toString());
    }

    /** the text shadow switch; the grid's cards lose their shadow on return. */
    @Test
    public void textShadowSwitchReachesTheGrid() {
        SettingsActivity settings = fromMain();
        // Card text shadow is on by default, so the first grid card starts with a positive shadow
        // radius.
        assertTrue(gridCard().getShadowRadius() > 0);
        click(settings, R.string.card_text_shadow_key);
        assertFalse(DeckSettings.isCardTextShadow(settings));
        assertTrue(flag(settings, "TEXT_SHADOW_MODIFIED"));
        backToMain(settings);
        assertEquals(0f, gridCard().getShadowRadius(), 0f);
    }

    /** a transition clicked in the list plays, slowed, in the pager; OK stores it. */
    @Test
    public void cardTransitionPreviewsTheClickedTransformer() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.card_transition_key);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.select_dialog_view_pager);
        // The dialog's pager holds the transition list on its first page; clicking an entry moves
        // the pager to page 1 to preview that entry.
        ListView list = (ListView) pager.getChildAt(0);
        assertEquals(13, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, pager.getCurrentItem());
        // Robolectric draws no frames: the pager's per-frame scroll step is run after the time passed.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        // Partway through the slowed scroll, the offset lies strictly between 0 and one page width
        // and both pages are scaled below 1, which shows the clicked transformer running.
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < pager.getWidth());
        assertTrue(pager.getChildAt(0).getScaleX() < 1f && pager.getChildAt(1).getScaleX() < 1f);
        // After one more second the scroll has finished, exactly one page width across.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        assertEquals(pager.getWidth(), pager.getScrollX());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Entry 0 was clicked, and the stored value is the card_zoom_out string, so the list's
        // first entry stores zoom out.
        assertEquals(settings.getString(R.string.card_zoom_out), stored(settings, R.string.card_transition_key));
        assertTrue(flag(settings, "TRANSITION_MODIFIED"));
    }

    /** the hide and reveal animation is chosen from its list. */
    @Test
    public void cardAnimationIsChosenFromItsList() {
        SettingsActivity settings = open();
        chooseInList(settings, R.string.card_animations_key, 1);
        // Position 1 in the animation list stores the card_fadeinout string, replacing the
        // card_rotation default.
        assertEquals(settings.getString(R.string.card_fadeinout), DeckSettings.getCardAnimations(settings));
        assertTrue(flag(settings, "CARD_ANIMATION_MODIFIED"));
    }

    /** the animation speed; its summary shows the chosen scale. */
    @Test
    public void animationSpeedShowsItsScaleInTheSummary() {
        SettingsActivity settings = open();
        Preference scale = pref(settings, R.string.card_animations_scale_key);
        // The summary is the card_animations_scale_summary format filled with the current scale, 1
        // before any choice.
        assertEquals(settings.getString(R.string.card_animations_scale_summary, 1f), scale.getSummary());
        chooseInList(settings, R.string.card_animations_scale_key, 0);
        // Position 0 in the speed list is 0.5, and the summary is rebuilt with that value.
        assertEquals(0.5f, DeckSettings.getCardAnimationsScale(settings), 0f);
        assertEquals(settings.getString(R.string.card_animations_scale_summary, 0.5f), scale.getSummary());
        assertTrue(flag(settings, "SCALE_MODIFIED"));
    }

    /** shake on is stored and enables the sensitivity item. */
    @Test
    public void shakeSwitchEnablesTheSensitivity() {
        SettingsActivity settings = open();
        // Shake detection is off by default, and the sensitivity item stays disabled until the
        // shake switch is turned on.
        assertFalse(pref(settings, R.string.shake_detect_sensivity_key).isEnabled());
        click(settings, R.string.shake_detect_key);
        assertTrue(prefs(settings).getBoolean(settings.getString(R.string.shake_detect_key), false));
        assertTrue(pref(settings, R.string.shake_detect_sensivity_key).isEnabled());
        assertTrue(flag(settings, "SHAKE_DETECT_MODIFIED"));
    }

    /** the dialog tests the seek bar's threshold live on the sensor; reset restores it. */
    @Test
    public void shakeSensitivityDialogTestsLiveAndResets() throws InterruptedException {
        SettingsActivity settings = open();
        SensorManager sensors = (SensorManager) settings.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow sensor manager so that the dialog's listener has
        // a default sensor to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        click(settings, R.string.shake_detect_key);
        AlertDialog dialog = openDialog(settings, R.string.shake_detect_sensivity_key);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.ss_seekbar);
        TextView indicator = (TextView) dialog.findViewById(R.id.ss_indicator);
        String waiting = settings.getString(R.string.waiting_movement);
        // The asserts pair progress 35 with the 3.5 default and, later, progress 10 with a stored
        // 1.0, so the bar counts tenths of the threshold.
        assertEquals(35, bar.getProgress());
        // Each swing moves x by 2, which stays under the 3.5 threshold, so the indicator keeps the
        // waiting text.
        shake(sensors);
        assertEquals(waiting, indicator.getText().toString());
        bar.setProgress(10);
        // With progress 10, a threshold of 1.0, the same swings register as movement.
        shake(sensors);
        assertEquals(settings.getString(R.string.movement_detected), indicator.getText().toString());
        // settle runs the posted work that puts the indicator back to the waiting text after a
        // detection.
        settle();
        assertEquals(waiting, indicator.getText().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Closing the dialog with OK leaves no listener registered on the sensor manager, and
        // stores the bar's value.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(1f, DeckSettings.getShakeSensitivity(settings), 0f);
        assertTrue(flag(settings, "SHAKE_DETECT_SENSIVITY_MODIFIED"));
        // The reset item restores the 3.5 default and reports it in a snackbar.
        click(settings, R.string.reset_shake_detect_sensivity_key);
        assertEquals(3.5f, DeckSettings.getShakeSensitivity(settings), 0f);
        assertEquals(settings.getString(R.string.shake_sensivity_reseted), snackbarText(settings));
    }

    /** full screen is offered on tablets only. */
    @Test
    public void fullscreenIsOfferedOnTabletsOnly() {
        assertNull(pref(open(), R.string.fullscreen_key));
        // With the default qualifiers the fullscreen item is absent; after switching to large, a
        // newly opened screen shows it.
        RuntimeEnvironment.setQualifiers("large");
        SettingsActivity tablet = open();
        click(tablet, R.string.fullscreen_key);
        assertTrue(DeckSettings.isFullscreen(tablet));
        assertTrue(flag(tablet, "SHAKE_DETECT_MODIFIED"));
    }

    /** always portrait turns the settings screen, and the main screen on return. */
    @Test
    public void alwaysPortraitTurnsBothScreens() {
        startMain();
        // The main screen is turned to landscape first, so a portrait request changes something;
        // configurationChange can recreate the activity, so main is read again.
        RuntimeEnvironment.setQualifiers("land");
        mainController.configurationChange(main.getResources().getConfiguration());
        settle();
        main = mainController.get();
        SettingsActivity settings = openSettings();
        click(settings, R.string.always_portrait_key);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
        backToMain(settings);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    /** fit cards relayouts the grid so that the whole deck is on the screen. */
    @Test
    public void fitCardsRelayoutsTheGrid() {
        SettingsActivity settings = fromMain();
        // Before fit cards, the last fully visible card has index 11; afterwards, every card of
        // the standard deck is fully visible.
        assertEquals(11, lastFullyVisibleCard());
        click(settings, R.string.fit_cards_key);
        assertTrue(DeckSettings.isFitCards(settings));
        backToMain(settings);
        assertEquals(main.getResources().getStringArray(R.array.deck_standard).length - 1, lastFullyVisibleCard());
    }

    /** auto hide, skip animation and keep screen on are settable; the main screen keeps it on. */
    @Test
    public void autoHideSkipAnimationAndKeepScreenOnAreSettable() {
        SettingsActivity settings = fromMain();
        click(settings, R.string.auto_hide_key);
        click(settings, R.string.skip_animation_key);
        click(settings, R.string.wake_lock_key);
        assertTrue(DeckSettings.isAutoHide(settings) && DeckSettings.isSkipAnimation(settings));
        backToMain(settings);
        // Only the window flag is checked: after the result, the main window has
        // FLAG_KEEP_SCREEN_ON set.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** About shows the name and version; its buttons open the app's page and a feedback mail. */
    @Test
    public void aboutShowsTheVersionAndItsButtonsStartIntents() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, "about");
        String texts = "";
        // The texts of all TextViews are joined with newlines in tree order, so the name and the
        // version line must be adjacent views.
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            texts += view.getText() + "\n";
        }
        assertTrue(texts.contains(settings.getString(R.string.app_name) + "\n"
                + settings.getString(R.string.about_version, "1.0") + "\n"));

        dialog.findViewById(R.id.about_page).performClick();
        // Each button starts an activity that the test reads back in turn from the settings
        // shadow.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.com.quatazo.poker", page.getDataString());
        dialog.findViewById(R.id.about_feedback).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT; that inner intent is a
        // SENDTO with a mailto address.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /** Licenses lists each library of raw/libraries with its licence text. */
    @Test
    public void licensesListEachLibraryWithItsText() throws Exception {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, "licenses");
        ListView list = views(dialog.getWindow().getDecorView(), ListView.class).get(0);
        // The raw libraries JSON maps each key to a display title; a row shows that title as text1
        // and, as text2, the raw resource named by the key.
        JSONObject libraries = new JSONObject(raw(settings, R.raw.libraries));
        assertEquals(libraries.length(), list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            String key = (String) list.getItemAtPosition(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(libraries.getString(key), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            // getIdentifier looks up the raw resource id by the key's name at run time; the raw
            // file's whole text must match text2.
            int text = settings.getResources().getIdentifier(key, "raw", settings.getPackageName());
            assertEquals(raw(settings, text), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    /**
     * leaving by the toolbar's up button returns the flags collected across rotations; a
     * dialog closed after one rotation stays closed after the next.
     */
    @Test
    public void leavingReturnsTheFlagsCollected() {
        // Built without an intent, so no main screen is involved; the flags are read from the
        // result set when leaving.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        click(controller.get(), R.string.fit_cards_key);
        AlertDialog dialog = openDialog(controller.get(), R.string.text_color_key);
        // Recreating while the text colour dialog is open shows it again as a new dialog instance,
        // which is then cancelled.
        controller.recreate();
        settle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // reset clears the latest dialog, so null after the next recreate shows that a dialog
        // closed earlier is not reopened.
        ShadowDialog.reset();
        controller.recreate();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        click(controller.get(), R.string.card_text_shadow_key);
        // The first ImageButton found in the toolbar is taken as the up button; clicking it must
        // finish with RESULT_OK.
        views(controller.get().getToolbar(), ImageButton.class).get(0).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Bundle flags = shadowOf(controller.get()).getResultIntent().getExtras();
        assertTrue(flags.getBoolean("FIT_CARDS_MODIFIED") && flags.getBoolean("TEXT_SHADOW_MODIFIED"));
        // Keys that were never set are absent, not false: the theme was never touched, and the
        // text colour change was cancelled.
        assertFalse(flags.containsKey("THEME_MODIFIED") || flags.containsKey("TEXT_COLOR_MODIFIED"));
    }

    /** Below API 11: SettingsFragment on the stand-in PreferenceFragment builds the same working screen. */
    @Test
    public void settingsFragmentOnTheStandInBuildsTheSameWorkingScreen() {
        // LegacySettings builds the screen with SettingsFragment inside the support fragment
        // manager.
        ActivityController<LegacySettings> controller = Robolectric.buildActivity(LegacySettings.class).setup();
        settle();
        SettingsActivity settings = controller.get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("settings");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // It must list as many rows as the regular screen built by open.
        assertEquals(((ListView) fragment(open()).getView().findViewById(android.R.id.list)).getCount(), list.getCount());

        // clickRow finds the row whose adapter item is this exact preference and clicks it, as the
        // list would on a tap.
        clickRow(list, fragment.findPreference(settings.getString(R.string.fit_cards_key)));
        assertTrue(DeckSettings.isFitCards(settings) && flag(settings, "FIT_CARDS_MODIFIED"));
        clickRow(list, fragment.findPreference(settings.getString(R.string.text_color_key)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the activity closes a dialog opened from the fragment.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    /** activity_preferences without the v11 qualifier: the toolbar and SettingsFragment. */
    public static class LegacySettings extends SettingsActivity {
        @Override
        public void setContentView(int layoutResId) {
            super.setContentView(R.layout.toolbar);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment(), "settings").commitNow();
        }
    }

    // --- the rules beneath ---

    /** ColorRangeInputFilter: the text as the edit would leave it, in range (bounds either way), or dropped. */
    @Test
    public void colourRangeFilterPassesOnlyInRangeComponents() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.text_color_key);
        // The filter is built for component 2, blue, of the text colour picker whose dialog is
        // open.
        ColorRangeInputFilter blue = new ColorRangeInputFilter(
                (ColorPickerDialogPreference) pref(settings, R.string.text_color_key), 2, 255, 0);
        // Arguments are source, start, end, dest, dstart, dend; null accepts the edit and an empty
        // string drops it. Appending 5 to 25 makes 255, which is kept; appending 6 makes 256,
        // which is dropped.
        assertNull(blue.filter("5", 0, 1, new SpannedString("25"), 2, 2));
        assertEquals("", blue.filter("6", 0, 1, new SpannedString("25"), 2, 2));
        // A minus sign or a letter is not a digit, so both edits are dropped.
        assertEquals("", blue.filter("-", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", blue.filter("a", 0, 1, new SpannedString("1"), 1, 1));
        // Deleting the only character would leave an empty field, which is dropped as well.
        assertEquals("", blue.filter("", 0, 0, new SpannedString("7"), 0, 1));
        // Inserting 1 into 05 gives 015, read as 15 and accepted; deleting the first character of
        // 255 leaves 55, also accepted.
        assertNull(blue.filter("1", 0, 1, new SpannedString("05"), 1, 1));
        assertNull(blue.filter("", 0, 0, new SpannedString("255"), 0, 1));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The test expects blue 0x37, which is 55, the text the last accepted call leaves, with
        // red and green at the default 0x21.
        assertEquals(0xFF212137, DeckSettings.getTextColor(settings));
    }

    /** DeckSettings: the defaults before anything is stored (the resets are run from the screen). */
    @Test
    public void deckSettingsDefaultsAndResets() {
        // The application context with nothing stored, so every getter returns its default.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFFFFFFFF, DeckSettings.getBackgroundColor(context));
        assertEquals(0xFF212121, DeckSettings.getTextColor(context));
        assertEquals(3.5f, DeckSettings.getShakeSensitivity(context), 0f);
        assertEquals(1f, DeckSettings.getCardAnimationsScale(context), 0f);
        assertEquals(context.getString(R.string.card_rotation), DeckSettings.getCardAnimations(context));
        assertTrue(DeckSettings.isLightTheme(context) && DeckSettings.isCardTextShadow(context));
        assertFalse(DeckSettings.isFullscreen(context) || DeckSettings.isAlwaysPortrait(context)
                || DeckSettings.isFitCards(context) || DeckSettings.isAutoHide(context)
                || DeckSettings.isSkipAnimation(context));
    }

    /** The lists refuse the current theme or animation again, and OK without a choice changes nothing. */
    @Test
    public void listsIgnoreTheCurrentValueAndAnEmptyChoice() {
        settingsController = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        SettingsActivity settings = settingsController.get();
        // Position 0 is the current choice in both lists; picking it again must neither recreate
        // the activity nor set a flag.
        chooseInList(settings, R.string.theme_key, 0);
        chooseInList(settings, R.string.card_animations_key, 0);
        press(openDialog(settings, R.string.card_transition_key), DialogInterface.BUTTON_POSITIVE);
        // The same instance shows no recreation, the empty bundle shows no flags, and OK without a
        // transition choice stores nothing.
        assertSame(settings, settingsController.get());
        assertTrue(settings.getBundle().isEmpty());
        assertNull(stored(settings, R.string.card_transition_key));
    }

    // --- helpers ---

    private ActivityController<MainActivity> mainController;
    /**
     * Reassigned after configuration changes and after backToMain, since the controller may then
     * hold a new instance.
     */
    private MainActivity main;
    /**
     * The for-result request captured in openSettings; backToMain delivers the settings result
     * against its intent.
     */
    private ShadowActivity.IntentForResult started;
    /**
     * Set by openSettings and by some tests directly, so tests can reach an activity that
     * recreated itself.
     */
    private ActivityController<SettingsActivity> settingsController;

    /** Starts the main screen and opens the settings from its menu, as the user does. */
    private SettingsActivity fromMain() {
        startMain();
        return openSettings();
    }

    private void startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        settle();
    }

    private SettingsActivity openSettings() {
        // The menu click records a for-result start; main is then paused and stopped as a real
        // launch would leave it, so that backToMain can restart and resume it.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        started = shadowOf(main).getNextStartedActivityForResult();
        mainController.pause().stop();
        // Settings are built from the intent main actually sent, so any extras it set are present.
        settingsController = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        settle();
        return settingsController.get();
    }

    /** Leaves the settings by back and hands their result to the main screen. */
    private void backToMain(SettingsActivity settings) {
        // Back must finish the screen; main is restarted and gets the result before it resumes,
        // which is the order Android uses on return.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        mainController.restart();
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        mainController.resume();
        settle();
        // Re-read because handling the result can recreate main, as in the theme test.
        main = mainController.get();
    }

    private int lastFullyVisibleCard() {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.cof_grid_view1);
        // Returns -1 when no item is fully visible.
        return ((GridLayoutManager) grid.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    private TextView gridCard() {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.cof_grid_view1);
        // The first laid-out grid child's ct_card text view stands for every card's colour and
        // shadow.
        return (TextView) grid.getChildAt(0).findViewById(R.id.ct_card);
    }

    private static int primaryColorOf(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs false, a reference attribute leaves the referenced resource id in data.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, false);
        return value.data;
    }

    /** Two swings each way on x, 1 apart, the last after the detector's 200 ms check interval. */
    private static void shake(SensorManager sensors) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // x alternates between 1 and 3, a swing of 2 each time, while y and z stay at 1.
        float[] xs = {1f, 3f, 1f, 3f, 1f};
        for (int i = 0; i < xs.length; i++) {
            if (i == xs.length - 1) {
                // Only the final event waits, 250 ms, more than the 200 ms interval, so the
                // earlier events fall within one interval and the last comes after it.
                Thread.sleep(250);
            }
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {xs[i], 1f, 1f}).build());
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String stored(Context context, int key) {
        // Null when the key was never stored.
        return prefs(context).getString(context.getString(key), null);
    }

    private static boolean flag(SettingsActivity settings, String name) {
        // getBoolean gives false for a flag that is absent.
        return settings.getBundle().getBoolean(name);
    }

    private static String raw(Context context, int id) {
        // The \A delimiter makes the whole stream one token, so next returns the full text of the
        // resource.
        return new Scanner(context.getResources().openRawResource(id), "UTF-8").useDelimiter("\\A").next();
    }

    private static void clickRow(ListView list, Preference preference) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity with the adapter item; if no row matches, it fails with the
            // preference's key.
            if (list.getItemAtPosition(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(preference.getKey());
    }

    private static SettingsActivity open() {
        // Static and independent of the fields, so it can be used next to a screen opened by
        // fromMain.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        return settings;
    }

    private static PreferenceFragment fragment(Activity activity) {
        // Looks in the framework fragment manager; LegacySettings adds its fragment to the support
        // manager instead and is read directly.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("settings");
    }

    /** A preference by its key: a string resource id or the key itself. */
    private static Preference pref(Activity activity, Object key) {
        // Any key that is neither a String nor an Integer fails the cast.
        return fragment(activity).findPreference(key instanceof String ? (String) key : activity.getString((Integer) key));
    }

    private static void click(Activity activity, Object key) {
        // performClick with the preference screen acts like a tap, so dialog preferences open
        // their dialog.
        pref(activity, key).performClick(fragment(activity).getPreferenceScreen());
        settle();
    }

    private static AlertDialog openDialog(Activity activity, Object key) {
        click(activity, key);
        // The latest shown dialog is taken to be the one this click opened, and it must be
        // showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        // Each press checks that the dialog has closed, so a button that leaves it open fails
        // here.
        dialog.getButton(which).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    private static void chooseInList(Activity activity, int key, int position) {
        AlertDialog dialog = openDialog(activity, key);
        ListView list = views(dialog.getWindow().getDecorView(), ListView.class).get(0);
        // getChildAt works only for rows already laid out, which the short lists here are.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static List<EditText> inputs(AlertDialog dialog) {
        return views(dialog.getWindow().getDecorView(), EditText.class);
    }

    /** Clears the input and types the text key by key: the filters see every edit. */
    private static void type(EditText input, String text) {
        input.getText().clear();
        for (char c : text.toCharArray()) {
            input.getText().append(c);
        }
    }

    private static String snackbarText(Activity activity) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            // Matches by the design library's snackbar_text id; null if no snackbar is showing.
            if (view.getId() == android.support.design.R.id.snackbar_text) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the tree depth-first with each parent before its children, which fixes the order
        // that inputs indexes and get(0) depend on.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
