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
import br.com.quatazo.poker.app.preferences.PreferenceStore;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    // --- the jobs, through SettingsActivity as the app runs it ---

    /** J14: the main screen's settings item opens SettingsActivity; its flags refresh the grid. */
    @Test
    public void settingsItemOpensSettingsAndTheFlagsRefreshTheMainScreen() {
        SettingsActivity settings = fromMain();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        AlertDialog dialog = openDialog(settings, R.string.text_color_key);
        type(views(dialog.getWindow().getDecorView(), EditText.class).get(0), "200");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        backToMain(settings);

        int color = 0xFFC82121;
        assertEquals(color, DeckSettings.getTextColor(main));
        assertEquals(color, gridCard().getCurrentTextColor());
    }

    /** J27: a new theme restarts the settings screen and then the main screen in it. */
    @Test
    public void themeRestartsSettingsThenMainInTheNewTheme() {
        SettingsActivity settings = fromMain();
        assertEquals(R.color.primary, primaryColorOf(settings));

        chooseInList(settings, R.string.theme_key, 1);
        assertEquals("dark", DeckSettings.getThemeName(settings));
        assertNotSame(settings, settingsController.get());
        assertEquals(R.color.grey_900, primaryColorOf(settingsController.get()));

        MainActivity before = main;
        backToMain(settingsController.get());
        assertNotSame(before, mainController.get());
        assertEquals(R.color.grey_900, primaryColorOf(mainController.get()));
    }

    /** J28, J29: the colour pickers store the colour typed per component; the resets restore it. */
    @Test
    public void colourPickersStoreTheColourAndTheResetsRestoreIt() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.background_color_key);
        List<EditText> inputs = views(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals(3, inputs.size());
        assertEquals("255", inputs.get(1).getText().toString());
        type(inputs.get(1), "300");
        assertEquals("30", inputs.get(1).getText().toString());
        type(inputs.get(1), "128");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFFFF80FF, DeckSettings.getBackgroundColor(settings));
        assertTrue(settings.getBundle().getBoolean("BACKGROUND_COLOR_MODIFIED"));

        dialog = openDialog(settings, R.string.text_color_key);
        type(views(dialog.getWindow().getDecorView(), EditText.class).get(2), "0");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0xFF212121, DeckSettings.getTextColor(settings));
        assertFalse(settings.getBundle().containsKey("TEXT_COLOR_MODIFIED"));

        click(settings, R.string.reset_background_color_key);
        assertEquals(0xFFFFFFFF, DeckSettings.getBackgroundColor(settings));
        assertEquals(settings.getString(R.string.color_reset_success), snackbarText(settings));
        click(settings, R.string.reset_text_color_key);
        assertTrue(settings.getBundle().getBoolean("TEXT_COLOR_MODIFIED"));
        dialog = openDialog(settings, R.string.background_color_key);
        assertEquals("255", views(dialog.getWindow().getDecorView(), EditText.class).get(1).getText().toString());
    }

    /** J30: the text shadow switch; the grid's cards lose their shadow on return. */
    @Test
    public void textShadowSwitchReachesTheGrid() {
        SettingsActivity settings = fromMain();
        assertTrue(gridCard().getShadowRadius() > 0);
        click(settings, R.string.card_text_shadow_key);
        assertFalse(DeckSettings.isCardTextShadow(settings));
        assertTrue(settings.getBundle().getBoolean("TEXT_SHADOW_MODIFIED"));
        backToMain(settings);
        assertEquals(0f, gridCard().getShadowRadius(), 0f);
    }

    /** J31: a transition clicked in the list plays, slowed, in the pager; OK stores it. */
    @Test
    public void cardTransitionPreviewsTheClickedTransformer() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.card_transition_key);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.select_dialog_view_pager);
        assertEquals(0, pager.getCurrentItem());
        ListView list = (ListView) pager.getChildAt(0);
        assertEquals(13, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, pager.getCurrentItem());
        // Robolectric draws no frames: each frame's scroll step is run here after the time passed.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < pager.getWidth());
        assertTrue(pager.getChildAt(0).getScaleX() < 1f && pager.getChildAt(1).getScaleX() < 1f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        assertEquals(pager.getWidth(), pager.getScrollX());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.card_zoom_out), stored(settings, R.string.card_transition_key));
        assertTrue(settings.getBundle().getBoolean("TRANSITION_MODIFIED"));
    }

    /** J32: the hide and reveal animation is chosen from its list. */
    @Test
    public void cardAnimationIsChosenFromItsList() {
        SettingsActivity settings = open();
        chooseInList(settings, R.string.card_animations_key, 1);
        assertEquals(settings.getString(R.string.card_fadeinout), DeckSettings.getCardAnimations(settings));
        assertTrue(settings.getBundle().getBoolean("CARD_ANIMATION_MODIFIED"));
    }

    /** J33: the animation speed; its summary shows the chosen scale. */
    @Test
    public void animationSpeedShowsItsScaleInTheSummary() {
        SettingsActivity settings = open();
        Preference scale = pref(settings, R.string.card_animations_scale_key);
        assertEquals(settings.getString(R.string.card_animations_scale_summary, 1f), scale.getSummary());
        chooseInList(settings, R.string.card_animations_scale_key, 0);
        assertEquals(0.5f, DeckSettings.getCardAnimationsScale(settings), 0f);
        assertEquals(settings.getString(R.string.card_animations_scale_summary, 0.5f), scale.getSummary());
        assertTrue(settings.getBundle().getBoolean("SCALE_MODIFIED"));
    }

    /** J34: shake on enables the sensitivity item. */
    @Test
    public void shakeSwitchEnablesTheSensitivity() {
        SettingsActivity settings = open();
        assertFalse(pref(settings, R.string.shake_detect_sensivity_key).isEnabled());
        click(settings, R.string.shake_detect_key);
        assertTrue(prefs(settings).getBoolean(settings.getString(R.string.shake_detect_key), false));
        assertTrue(pref(settings, R.string.shake_detect_sensivity_key).isEnabled());
        assertTrue(settings.getBundle().getBoolean("SHAKE_DETECT_MODIFIED"));
    }

    /** J35: the sensitivity dialog tests the seek bar's threshold live on the sensor; reset restores it. */
    @Test
    public void shakeSensitivityDialogTestsLiveAndResets() throws InterruptedException {
        SettingsActivity settings = open();
        SensorManager sensors = (SensorManager) settings.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        click(settings, R.string.shake_detect_key);
        AlertDialog dialog = openDialog(settings, R.string.shake_detect_sensivity_key);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.ss_seekbar);
        TextView indicator = (TextView) dialog.findViewById(R.id.ss_indicator);
        assertEquals(35, bar.getProgress());

        shake(sensors, 2f);
        assertEquals(settings.getString(R.string.waiting_movement), indicator.getText().toString());
        bar.setProgress(10);
        shake(sensors, 2f);
        assertEquals(settings.getString(R.string.movement_detected), indicator.getText().toString());
        settle();
        assertEquals(settings.getString(R.string.waiting_movement), indicator.getText().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(1f, DeckSettings.getShakeSensitivity(settings), 0f);
        assertTrue(settings.getBundle().getBoolean("SHAKE_DETECT_SENSIVITY_MODIFIED"));
        click(settings, R.string.reset_shake_detect_sensivity_key);
        assertEquals(3.5f, DeckSettings.getShakeSensitivity(settings), 0f);
        assertEquals(settings.getString(R.string.shake_sensivity_reseted), snackbarText(settings));
    }

    /** J36: full screen is offered on tablets only. */
    @Test
    public void fullscreenIsOfferedOnTabletsOnly() {
        assertNull(pref(open(), R.string.fullscreen_key));
        RuntimeEnvironment.setQualifiers("large");
        SettingsActivity tablet = open();
        click(tablet, R.string.fullscreen_key);
        assertTrue(DeckSettings.isFullscreen(tablet));
        assertTrue(tablet.getBundle().getBoolean("SHAKE_DETECT_MODIFIED"));
    }

    /** J37: always portrait turns the settings screen, and the main screen on return. */
    @Test
    public void alwaysPortraitTurnsBothScreens() {
        startMain();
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

    /** J38: fit cards relayouts the grid so that the whole deck is on the screen. */
    @Test
    public void fitCardsRelayoutsTheGrid() {
        SettingsActivity settings = fromMain();
        assertEquals(11, lastFullyVisibleCard());
        click(settings, R.string.fit_cards_key);
        assertTrue(DeckSettings.isFitCards(settings));
        backToMain(settings);
        assertEquals(main.getResources().getStringArray(R.array.deck_standard).length - 1, lastFullyVisibleCard());
    }

    /** J39: auto hide, skip animation and keep screen on are settable; the main screen keeps the screen on. */
    @Test
    public void autoHideSkipAnimationAndKeepScreenOnAreSettable() {
        SettingsActivity settings = fromMain();
        click(settings, R.string.auto_hide_key);
        click(settings, R.string.skip_animation_key);
        click(settings, R.string.wake_lock_key);
        assertTrue(DeckSettings.isAutoHide(settings));
        assertTrue(DeckSettings.isSkipAnimation(settings));
        backToMain(settings);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** J40: About shows the name and version; its buttons open the app's page and a feedback mail. */
    @Test
    public void aboutShowsTheVersionAndItsButtonsStartIntents() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, pref(settings, "about"));
        List<String> texts = new ArrayList<>();
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            texts.add(view.getText().toString());
        }
        assertTrue(texts.contains(settings.getString(R.string.app_name)));
        assertTrue(texts.contains(settings.getString(R.string.about_version, "1.0")));

        dialog.findViewById(R.id.about_page).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.com.quatazo.poker", page.getDataString());
        dialog.findViewById(R.id.about_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /** J41: Licenses lists each library of raw/libraries with its licence text. */
    @Test
    public void licensesListEachLibraryWithItsText() throws Exception {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, pref(settings, "licenses"));
        settle();
        ListView list = views(dialog.getWindow().getDecorView(), ListView.class).get(0);
        JSONObject libraries = new JSONObject(raw(settings, R.raw.libraries));
        assertEquals(libraries.length(), list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            String key = (String) list.getItemAtPosition(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(libraries.getString(key), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            int text = settings.getResources().getIdentifier(key, "raw", settings.getPackageName());
            assertEquals(raw(settings, text), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    /** J42: leaving by the toolbar's up button returns the flags collected, across a rotation too. */
    @Test
    public void leavingReturnsTheFlagsCollected() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        click(controller.get(), R.string.fit_cards_key);
        controller.recreate();
        settle();
        click(controller.get(), R.string.card_text_shadow_key);
        views(controller.get().getToolbar(), ImageButton.class).get(0).performClick();

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Bundle flags = shadowOf(controller.get()).getResultIntent().getExtras();
        assertTrue(flags.getBoolean("FIT_CARDS_MODIFIED") && flags.getBoolean("TEXT_SHADOW_MODIFIED"));
        assertFalse(flags.containsKey("THEME_MODIFIED") || flags.containsKey("SHAKE_DETECT_MODIFIED"));
    }

    /** Before API 11 the screen is SettingsFragment on the stand-in PreferenceFragment: complete and working. */
    @Test
    public void settingsFragmentOnTheStandInBuildsTheSameWorkingScreen() {
        ActivityController<LegacySettings> controller = Robolectric.buildActivity(LegacySettings.class).setup();
        settle();
        SettingsFragment fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentByTag("settings");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        assertEquals(fragment11Rows(), list.getCount());

        int row = rowOf(list, fragment.findPreference(controller.get().getString(R.string.fit_cards_key)));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(DeckSettings.isFitCards(controller.get()));
        assertTrue(controller.get().getBundle().getBoolean("FIT_CARDS_MODIFIED"));

        row = rowOf(list, fragment.findPreference(controller.get().getString(R.string.text_color_key)));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    /** The stand-in host: activity_preferences without the v11 qualifier, toolbar plus SettingsFragment. */
    public static class LegacySettings extends SettingsActivity {
        @Override
        public void setContentView(int layoutResId) {
            super.setContentView(R.layout.toolbar);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment(), "settings").commitNow();
        }
    }

    // --- the rules beneath ---

    /** ColorRangeInputFilter: the edit as it would read, bounds inclusive in either order; digits only. */
    @Test
    public void colourRangeFilterPassesOnlyInRangeComponents() {
        SettingsActivity settings = open();
        AlertDialog dialog = openDialog(settings, R.string.text_color_key);
        ColorPickerDialogPreference picker = (ColorPickerDialogPreference) pref(settings, R.string.text_color_key);
        ColorRangeInputFilter blue = new ColorRangeInputFilter(picker, 2, 255, 0);
        assertNull(blue.filter("5", 0, 1, new SpannedString("25"), 2, 2));
        assertEquals("", blue.filter("6", 0, 1, new SpannedString("25"), 2, 2));
        assertEquals("", blue.filter("-", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", blue.filter("a", 0, 1, new SpannedString("1"), 1, 1));
        assertEquals("", blue.filter("", 0, 0, new SpannedString("7"), 0, 1));
        assertNull(blue.filter("1", 0, 1, new SpannedString("05"), 1, 1));
        assertNull(blue.filter("", 0, 0, new SpannedString("255"), 0, 1));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFF212137, DeckSettings.getTextColor(settings));
    }

    /** DeckSettings: the defaults before anything is stored, the percent parsing, and the resets. */
    @Test
    public void deckSettingsDefaultsAndResets() {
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
        assertEquals(0.75f, DeckSettings.parsePercent("75"), 0f);
        assertEquals(1f, DeckSettings.parsePercent("fast"), 0f);

        PreferenceStore.edit().putInt(context.getString(R.string.background_color_key), 1)
                .putInt(context.getString(R.string.text_color_key), 2)
                .putFloat(context.getString(R.string.shake_detect_sensivity_key), 9f).apply();
        DeckSettings.resetBackgroundColor(context);
        DeckSettings.resetTextColor(context);
        DeckSettings.resetShakeSensitivity(context);
        assertEquals(0xFFFFFFFF, DeckSettings.getBackgroundColor(context));
        assertEquals(0xFF212121, DeckSettings.getTextColor(context));
        assertEquals(3.5f, DeckSettings.getShakeSensitivity(context), 0f);
    }

    /**
     * The screen stores the shapes DeckSettings reads (int colours, float sensitivity, String list
     * values); the current theme or animation again, or OK without a choice, changes nothing.
     */
    @Test
    public void preferencesStoreTheShapesDeckSettingsReads() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        SettingsActivity settings = controller.get();
        chooseInList(settings, R.string.theme_key, 0);
        chooseInList(settings, R.string.card_animations_key, 0);
        press(openDialog(settings, R.string.card_transition_key), DialogInterface.BUTTON_POSITIVE);
        assertSame(settings, controller.get());
        assertTrue(settings.getBundle().isEmpty());

        chooseInList(settings, R.string.card_animations_scale_key, 4);
        press(openDialog(settings, R.string.background_color_key), DialogInterface.BUTTON_POSITIVE);
        click(settings, R.string.shake_detect_key);
        press(openDialog(settings, R.string.shake_detect_sensivity_key), DialogInterface.BUTTON_POSITIVE);
        Map<String, ?> stored = prefs(settings).getAll();
        assertEquals("200", stored.get(settings.getString(R.string.card_animations_scale_key)));
        assertEquals(0xFFFFFFFF, stored.get(settings.getString(R.string.background_color_key)));
        assertEquals(3.5f, stored.get(settings.getString(R.string.shake_detect_sensivity_key)));
        assertEquals(Boolean.TRUE, stored.get(settings.getString(R.string.shake_detect_key)));
        assertEquals(2f, DeckSettings.getCardAnimationsScale(settings), 0f);
    }

    // --- helpers ---

    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private ShadowActivity.IntentForResult started;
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
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        started = shadowOf(main).getNextStartedActivityForResult();
        mainController.pause().stop();
        settingsController = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        settle();
        return settingsController.get();
    }

    /** Leaves the settings by the up item and hands their result to the main screen. */
    private void backToMain(SettingsActivity settings) {
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        mainController.restart();
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        mainController.resume();
        settle();
        main = mainController.get();
    }

    private int lastFullyVisibleCard() {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.cof_grid_view1);
        return ((GridLayoutManager) grid.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    private TextView gridCard() {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.cof_grid_view1);
        return (TextView) grid.getChildAt(0).findViewById(R.id.ct_card);
    }


    private static int primaryColorOf(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, false);
        return value.data;
    }

    private static void shake(SensorManager sensors, float swing) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        float[] xs = {1f, 1f + swing, 1f, 1f + swing, 1f};
        for (int i = 0; i < xs.length; i++) {
            if (i == xs.length - 1) {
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
        return prefs(context).getString(context.getString(key), null);
    }

    private static String raw(Context context, int id) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static int fragment11Rows() {
        return ((ListView) fragment(open()).getView().findViewById(android.R.id.list)).getCount();
    }

    private static int rowOf(ListView list, Preference preference) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference) {
                return i;
            }
        }
        throw new AssertionError(preference.getKey());
    }

    private static SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        return settings;
    }

    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("settings");
    }

    private static Preference pref(Activity activity, int key) {
        return pref(activity, activity.getString(key));
    }

    private static Preference pref(Activity activity, String key) {
        return fragment(activity).findPreference(key);
    }

    private static void click(Activity activity, int key) {
        click(activity, pref(activity, key));
    }

    private static void click(Activity activity, Preference preference) {
        preference.performClick(fragment(activity).getPreferenceScreen());
        settle();
    }

    private static AlertDialog openDialog(Activity activity, int key) {
        return openDialog(activity, pref(activity, key));
    }

    private static AlertDialog openDialog(Activity activity, Preference preference) {
        click(activity, preference);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    private static void chooseInList(Activity activity, int key, int position) {
        AlertDialog dialog = openDialog(activity, key);
        ListView list = views(dialog.getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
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
            if (view.getId() == android.support.design.R.id.snackbar_text) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
