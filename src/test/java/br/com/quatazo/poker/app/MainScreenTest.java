/*
 * Drives MainActivity as a user would under Robolectric. start() builds and settles it, and the
 * helpers find the toolbar spinner, the card grid, the gallery's ViewPager and its current page,
 * and send touches, keys and accelerometer events. Preferences are written through prefs() before
 * start(), so the activity reads them when it is created. assertHidden() checks every sign of the
 * hidden state together. Several tests pause ShadowChoreographer so that animations move only as
 * the main looper's clock does, which lets them be seen partway.
 */
package br.com.quatazo.poker.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.animation.transition.Rotate3DAnimation;
import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static SharedPreferences.Editor prefs() {
        // Callers end with commit(), which writes at once, so the value is stored before the
        // activity starts.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    static RecyclerView grid(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.cof_grid_view1);
    }

    static Spinner spinner(MainActivity activity) {
        // The spinner is found as the first direct Spinner child of the toolbar. It is null when
        // there is none, as while the gallery is open.
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                return (Spinner) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    static List<String> gridLabels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        RecyclerView grid = grid(activity);
        // Only the grid's laid-out children are read, so the list can be shorter than the deck.
        // The deck test compares it with a prefix of the same length.
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.ct_card)).getText().toString());
        }
        return labels;
    }

    static String[] deck(int arrayId) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
    }

    /** Taps a card of the grid and lets it grow into the gallery. */
    static CardsGalleryFragment openCard(MainActivity activity, int position) {
        // getChildAt takes a child index. This matches the adapter position only while the grid is
        // scrolled to its top.
        grid(activity).getChildAt(position).performClick();
        settle();
        return activity.getGalleryFragment();
    }

    static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.cgf_view_pager);
    }

    static View currentPage(MainActivity activity) {
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too. The shown page is the one whose
            // pager_position_tag equals getCurrentItem; null if none matches.
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag(R.id.pager_position_tag))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static boolean onScreen(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a view inside a hidden parent counts
        // as off screen.
        return view != null && view.isShown();
    }

    static void assertHidden(MainActivity activity, boolean hidden) {
        // Hidden means the gallery reports not shown, the pager is INVISIBLE rather than GONE, the
        // hidden-card view is up, and only the show and alarm icons are offered.
        assertEquals(!hidden, activity.getGalleryFragment().isShown());
        assertEquals(hidden ? View.INVISIBLE : View.VISIBLE, pager(activity).getVisibility());
        if (hidden) {
            assertTrue(onScreen(activity, R.id.cgf_hidden_card));
        }
        assertEquals(!hidden, onScreen(activity, R.id.ic_action_hide));
        assertEquals(hidden, onScreen(activity, R.id.ic_action_show));
        assertEquals(hidden, onScreen(activity, R.id.ic_action_alarm));
    }

    static void touch(View view, int action, float x, float y, long downTime) {
        // Events of one gesture share downTime, so down, moves and up make up a single gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, boolean longPress) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, downTime);
        // A long press waits 100 ms past the long-press timeout, so the long click fires before
        // the up. A tap waits only 50 ms.
        ShadowLooper.idleMainLooper(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50,
                TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, downTime);
        settle();
    }

    static void pressKey(MainActivity activity, int keyCode) {
        // Both the down and the up must be consumed by the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
        settle();
    }

    /** the deck picked in the toolbar list fills the grid, is stored and is chosen again at the next start. */
    @Test
    public void deckPickedInToolbarIsShownStoredAndKeptAtNextStart() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        Spinner spinner = spinner(activity);
        assertTrue(spinner.isShown());
        assertEquals(0, spinner.getSelectedItemPosition());

        // Position 1 is Fibonacci. The visible cells show its first labels, and the adapter holds
        // the whole deck.
        spinner.setSelection(1);
        settle();
        String[] fibonacci = deck(R.array.deck_fibonacci);
        assertEquals(Arrays.asList(fibonacci).subList(0, grid(activity).getChildCount()), gridLabels(activity));
        assertEquals(fibonacci.length, grid(activity).getAdapter().getItemCount());
        assertEquals("deck_fibonacci", PreferenceManager.getDefaultSharedPreferences(activity).getString("deck", null));
        // The first activity is destroyed, so the next start() has only the stored "deck" value to
        // go by.
        controller.pause().stop().destroy();

        MainActivity next = start().get();
        Spinner nextSpinner = spinner(next);
        assertEquals(1, nextSpinner.getSelectedItemPosition());
        assertEquals("Fibonacci", ((TextView) nextSpinner.getSelectedView().findViewById(R.id.dai_title)).getText().toString());
        assertEquals(fibonacci.length, grid(next).getAdapter().getItemCount());
    }

    /** the custom deck shows the cards stored in the database, in their stored order. */
    @Test
    public void customDeckShowsTheStoredCardsInOrder() {
        MainActivity activity = start().get();
        Deck stored = DeckManager.createDeck();
        List<Card> cards = new ArrayList<>();
        for (String label : new String[]{"A", "B", "C"}) {
            CardModel card = new CardModel();
            card.setLabel(label);
            DeckManager.addCard(card, stored);
            // Each new card goes in at the front, so the list ends as C,B,A. reorderCards stores
            // that order, although the cards were added as A,B,C.
            cards.add(0, card);
        }
        DeckManager.reorderCards(cards, stored);

        // Position 4 is the custom deck.
        spinner(activity).setSelection(4);
        settle();
        assertEquals(Arrays.asList("C", "B", "A"), gridLabels(activity));
    }

    /** a tapped card grows into the gallery; with auto hide on, it opens hidden at once. */
    @Test
    public void tappedCardGrowsIntoGalleryAndOpensHiddenWithAutoHide() {
        MainActivity activity = start().get();
        // With frames paused, two 20 ms steps leave the new card below half its scale, so it is
        // seen growing rather than appearing whole.
        ShadowChoreographer.setPaused(true);
        grid(activity).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        TextView card = (TextView) currentPage(activity).findViewById(R.id.ct_card);
        assertTrue(card.getScaleX() < 0.5f);
        settle();
        assertEquals(1f, card.getScaleX(), 0f);
        assertTrue(activity.getGalleryFragment().isAdded());
        // While the gallery is open the grid is no longer in the layout.
        assertNull(grid(activity));
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals(deck(R.array.deck_standard)[2], card.getText().toString());
        assertHidden(activity, false);

        activity.onBackPressed();
        settle();
        // auto_hide is set after start(), yet the next card opens hidden.
        prefs().putBoolean("auto_hide", true).commit();
        openCard(activity, 5);
        assertEquals(5, pager(activity).getCurrentItem());
        assertHidden(activity, true);
        assertFalse(spinner(activity).isShown());
    }

    /** a swipe moves to the next card, through the page transformer chosen in settings. */
    @Test
    public void swipeMovesToNextCardThroughChosenTransformer() {
        // Stored before start(), so this activity uses cube_out.
        prefs().putString("card_transition", "cube_out").commit();
        MainActivity activity = start().get();
        openCard(activity, 2);
        ViewPager pager = pager(activity);
        View page = currentPage(activity);
        assertEquals(0f, page.getRotationY(), 0f);

        long downTime = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The finger starts at 80% of the width and moves left by 10% every 10 ms, six steps down
        // to 20%, so the pager drags toward the next page.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, downTime);
        for (int step = 1; step <= 6; step++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.8f - step * 0.1f), y, downTime);
        }
        // CubeOutTransformer turns the page about its edge while it is dragged.
        assertNotEquals(0f, page.getRotationY(), 0f);
        // Released at 20% of the width, the pager settles one page on, from 2 to 3.
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, downTime);
        settle();
        assertEquals(3, pager.getCurrentItem());
    }

    /** the toolbar's hide and show items, with each of the four animations. */
    @Test
    public void toolbarHidesAndRevealsWithEachAnimation() {
        String[] names = {"rotation", "fadeinout", "scale", "reveal"};
        // Paired by index with names. The reveal has null because it runs as an Animator, which
        // leaves the pager's view animation empty.
        Class<?>[] animations = {Rotate3DAnimation.class, AlphaAnimation.class, ScaleAnimation.class, null};
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < names.length; i++) {
            prefs().putString("card_animations", names[i]).commit();
            ActivityController<MainActivity> controller = start();
            MainActivity activity = controller.get();
            openCard(activity, 1);
            assertHidden(activity, false);

            activity.findViewById(R.id.ic_action_hide).performClick();
            // With frames paused, 50 ms into the hide the animation is still running, so its class
            // can be checked.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Animation running = pager(activity).getAnimation();
            if (animations[i] == null) {
                // The circular reveal is an Animator: it presses the card while it runs.
                assertNull(running);
                assertTrue(pager(activity).isPressed());
            } else {
                assertEquals(names[i], animations[i], running.getClass());
                assertFalse(running.hasEnded());
            }
            settle();
            assertHidden(activity, true);

            activity.findViewById(R.id.ic_action_show).performClick();
            settle();
            assertHidden(activity, false);
            // Each pass destroys its activity before the next start() reads the next animation
            // name.
            controller.pause().stop().destroy();
        }
    }

    /** a tap or a long press on the card hides it, a tap on the hidden card reveals it. */
    @Test
    public void touchHidesAndReveals() {
        MainActivity activity = start().get();
        openCard(activity, 0);

        // A tap or a long press on the page hides it. A tap on the hidden card, or a long press on
        // the inner frame, reveals it.
        tap(currentPage(activity), false);
        assertHidden(activity, true);
        tap(activity.findViewById(R.id.cgf_hidden_card), false);
        assertHidden(activity, false);
        tap(currentPage(activity), true);
        assertHidden(activity, true);
        tap(activity.findViewById(R.id.cgf_inner_frame_layout), true);
        assertHidden(activity, false);
    }

    /** volume down hides the card, volume up reveals it. */
    @Test
    public void volumeKeysHideAndReveal() {
        MainActivity activity = start().get();
        openCard(activity, 0);

        // pressKey also asserts that the activity consumes each volume key, so the system volume
        // is not changed too.
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertHidden(activity, true);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertHidden(activity, false);
    }

    static void shake(ShadowSensorManager sensors, Sensor accelerometer, float swing) {
        for (int i = 0; i < 6; i++) {
            // x swings between 1 and 1 plus swing while y and z stay at 1, so between any two
            // events the reading changes by swing on x alone.
            float x = i % 2 == 0 ? 1f : 1f + swing;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 1f, 1f}).setTimestamp(i + 1).build());
            try {
                // Both real time and the looper clock move 210 ms between events.
                Thread.sleep(210);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(210, TimeUnit.MILLISECONDS);
        }
        settle();
    }

    /** with shake detection on, a shake past the stored sensitivity reveals the hidden card; a closed screen stops listening. */
    @Test
    public void shakeRevealsAtTheStoredSensitivity() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        sensors.addSensor(accelerometer);
        // Sensitivity 5: a swing of 4 leaves the card hidden and a swing of 8 reveals it.
        prefs().putBoolean("shake_detect", true).putFloat("shake_detect_sensivity", 5f).commit();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        openCard(activity, 0);
        activity.findViewById(R.id.ic_action_hide).performClick();
        settle();

        shake(sensors, accelerometer, 4f);
        assertHidden(activity, true);
        shake(sensors, accelerometer, 8f);
        assertHidden(activity, false);

        activity.findViewById(R.id.ic_action_hide).performClick();
        settle();
        // The detector is still registered while the card is hidden. Destroying the activity
        // removes every listener.
        assertFalse(sensors.getListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    /** the timer, offered while the card is hidden, fills the progress bar for the chosen seconds, then reveals it. */
    @Test
    public void timerFillsProgressThenReveals() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        openCard(activity, 0);
        activity.findViewById(R.id.ic_action_hide).performClick();
        settle();

        activity.findViewById(R.id.ic_action_alarm).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.ftp_number_picker);
        // The picker offers 1 to 300 seconds and starts at 1. Four seconds are then chosen.
        assertEquals(1, picker.getMinValue());
        assertEquals(300, picker.getMaxValue());
        assertEquals(1, picker.getValue());
        picker.setValue(4);
        // Paused before confirming, so the progress bar only moves as the looper clock moves.
        ShadowChoreographer.setPaused(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Half of the four seconds, in steps, so that the paused frames follow the clock.
        settle();

        // The chosen seconds are stored under time_picker.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("time_picker", 0));
        assertHidden(activity, true);
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.progress_bar);
        assertTrue(bar.isShown());
        int filled = bar.getChildAt(0).getWidth();
        // The fill must be between a quarter and three quarters of the bar's width, which is about
        // half the time gone.
        assertTrue(filled > bar.getWidth() / 4 && filled < bar.getWidth() * 3 / 4);

        // A pause and resume keeps the timer to its time
        controller.pause().resume();
        // Another 1.5 s after about 2 s makes 3.5 s, still short of four, so the card stays hidden
        // until the next settles.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertHidden(activity, true);
        settle();
        settle();
        assertHidden(activity, false);
        assertFalse(bar.isShown());
    }

    /** back first reveals a hidden card, then shrinks the card back into the grid. */
    @Test
    public void backRevealsThenReturnsToGrid() {
        MainActivity activity = start().get();
        openCard(activity, 4);
        activity.findViewById(R.id.ic_action_hide).performClick();
        settle();

        // The first back only reveals the hidden card and leaves the gallery open.
        activity.onBackPressed();
        settle();
        assertHidden(activity, false);

        ShadowChoreographer.setPaused(true);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Within 50 ms of the second back the spinner is on screen again.
        assertTrue(spinner(activity).isShown());
        ViewGroup frame = (ViewGroup) grid(activity).getParent();
        View last = null;
        boolean seenMoving = false;
        // Polls up to 15 steps of 20 ms for the last child of the grid's parent to be a shown
        // TextView, which is the moving card.
        for (int step = 0; step < 15 && !seenMoving; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            last = frame.getChildAt(frame.getChildCount() - 1);
            seenMoving = last instanceof TextView && last.isShown();
        }
        // The card shrinks back into its cell as a stand-alone copy, which goes once it is there.
        assertTrue(seenMoving);
        TextView moving = (TextView) last;
        assertEquals(deck(R.array.deck_standard)[4], moving.getText().toString());
        settle();
        assertFalse(moving.isShown());
    }

    /** keep screen on holds FLAG_KEEP_SCREEN_ON while the screen is in front. */
    @Test
    public void keepScreenOn() {
        prefs().putBoolean("wake_lock", true).commit();
        ActivityController<MainActivity> controller = start();
        int flags = controller.get().getWindow().getAttributes().flags;
        // FLAG_KEEP_SCREEN_ON is set once the activity starts and cleared again on pause.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        controller.pause();
        flags = controller.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** rotation keeps the deck, the current card and its hidden state. */
    @Test
    public void rotationKeepsDeckCardAndHiddenState() {
        prefs().putString("deck", "deck_hours").commit();
        ActivityController<MainActivity> controller = start();
        openCard(controller.get(), 3);
        controller.get().findViewById(R.id.ic_action_hide).performClick();
        settle();

        // "+land" with recreate() stands for a rotation. The recreated activity must keep the
        // hours deck, page 3 and the hidden state.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        settle();
        MainActivity rotated = controller.get();
        assertEquals(deck(R.array.deck_hours).length, pager(rotated).getAdapter().getCount());
        assertEquals(3, pager(rotated).getCurrentItem());
        assertHidden(rotated, true);
    }
}
