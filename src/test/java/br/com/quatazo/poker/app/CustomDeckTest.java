/*
 * Drives the custom deck editor the way the app joins its screens, and checks the stored-deck
 * rules beneath it. The helpers open CustomDeckActivity and start CardInputDialogActivity from the
 * very intent the editor asked for. They then hand the dialog's result back through the editor's
 * shadow, so every add, edit or removal passes through both screens. shown() reads labels from the
 * grid's views and stored() reads them from the first stored deck, which lets a test tell what is
 * on screen from what was saved. The last three tests call DeckManager, CardModel and Deck
 * directly, without screens.
 */
package br.com.quatazo.poker.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.CardInputDialogActivity;
import br.com.quatazo.poker.app.activity.CustomDeckActivity;
import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.adapter.CardAdapter;
import br.com.quatazo.poker.app.application.Application;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.CardPreference;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.app.Activity.RESULT_OK;
import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom deck editor and the rules of the stored deck beneath it. */
@RunWith(RobolectricTestRunner.class)
public class CustomDeckTest {

    @Before
    public void openDatabase() {
        // As @Before it runs ahead of every test, including the ones that call DeckManager
        // directly.
        settle(); // ApplicationInitTask opens the database in the background
    }

    // ---- the screens, joined as the app joins them ----

    static CustomDeckActivity openEditor(Intent intent) {
        // setup() takes the activity through create, start and resume. The settle() after it comes
        // before callers read the grid.
        CustomDeckActivity editor = Robolectric.buildActivity(CustomDeckActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    static RecyclerView grid(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.cof_grid_view1);
    }

    /** The labels the grid shows, by position. */
    static String shown(RecyclerView grid) {
        // Needs every adapter position to be laid out. findViewByPosition gives null for a
        // position without a view, and the next call on it would throw.
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View card = grid.getLayoutManager().findViewByPosition(i);
            // The first label gets no leading comma, so positions 0, 1 and 2 holding x, y and z
            // read "x,y,z".
            labels.append(i == 0 ? "" : ",").append(((TextView) card.findViewById(R.id.ct_card)).getText());
        }
        return labels.toString();
    }

    /** The labels of the first stored deck, read back from the database in their order. */
    static String stored() {
        StringBuilder labels = new StringBuilder();
        // Only the first deck getAllDecks returns is read. The editor tests rely on this being the
        // deck the editor opened.
        for (CardModel card : DeckManager.getAllDecks().get(0).getCards()) {
            labels.append(labels.length() == 0 ? "" : ",").append(card.getLabel());
        }
        return labels.toString();
    }

    /** Taps the card (or the fab when null) and starts the card input the editor asked for. */
    static CardInputDialogActivity startInput(CustomDeckActivity editor, View tapped) {
        (tapped == null ? editor.findViewById(R.id.fab) : tapped).performClick();
        // Settles so the click's startActivityForResult is recorded before it is read below.
        settle();
        // getNextStartedActivityForResult takes the recorded start off the shadow's list, so each
        // call sees the next request.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CardInputDialogActivity.class.getName(), started.intent.getComponent().getClassName());
        // The dialog is built from the editor's own intent, so it gets whatever extras the editor
        // put in for a new card or for an edit.
        CardInputDialogActivity input =
                Robolectric.buildActivity(CardInputDialogActivity.class, started.intent).setup().get();
        settle();
        return input;
    }

    /** Hands the finished card input's result back to the editor, as the framework does. */
    static void returnInput(CustomDeckActivity editor, CardInputDialogActivity input) {
        settle();
        // The dialog's menu action must have finished it; only then are its result code and intent
        // the ones to hand back.
        assertTrue(input.isFinishing());
        // receiveResult calls the editor's onActivityResult with the dialog's code and intent, as
        // returning from the dialog would.
        shadowOf(editor).receiveResult(input.getIntent(), shadowOf(input).getResultCode(),
                shadowOf(input).getResultIntent());
        settle();
    }

    static void type(CardInputDialogActivity input, String text) {
        ((EditText) input.findViewById(R.id.cid_card_text)).setText(text);
    }

    static void addCards(CustomDeckActivity editor, String... labels) {
        // Each label gets its own fab tap, text and action_new, so "x", "y", "z" become three
        // cards added in that order.
        for (String label : labels) {
            CardInputDialogActivity input = startInput(editor, null);
            type(input, label);
            shadowOf(input).clickMenuItem(R.id.action_new);
            returnInput(editor, input);
        }
    }

    /** The newest snackbar's view with the given id. */
    static TextView snackbar(CustomDeckActivity editor, int id) {
        ViewGroup coordinator = editor.getCoordinatorLayout();
        // Walks the coordinator's children from last to first, so the snackbar added most recently
        // wins when an older one is still attached. Gives null when none holds the id.
        for (int i = coordinator.getChildCount() - 1; i >= 0; i--) {
            View view = coordinator.getChildAt(i).findViewById(id);
            if (view != null) {
                return (TextView) view;
            }
        }
        return null;
    }

    static ItemTouchHelper.Callback touchCallback(RecyclerView grid) {
        // ItemTouchHelper attaches to a RecyclerView as one of its item decorations. Reading
        // RecyclerView's private decoration list, and then the helper's private mCallback, reaches
        // the callback the editor installed.
        for (Object decoration : (List<?>) ReflectionHelpers.getField(grid, "mItemDecorations")) {
            if (decoration instanceof ItemTouchHelper) {
                return ReflectionHelpers.getField(decoration, "mCallback");
            }
        }
        throw new AssertionError("no ItemTouchHelper on the grid");
    }

    static void drag(RecyclerView grid, int from, int to) {
        // Calls onMove on the callback directly with the holders at both positions, as a finished
        // drag would, with no touch events. Both positions must be laid out, or
        // findViewHolderForAdapterPosition gives null.
        touchCallback(grid).onMove(grid, grid.findViewHolderForAdapterPosition(from),
                grid.findViewHolderForAdapterPosition(to));
        settle();
    }

    static Deck storedDeck(String... labels) {
        // Each card goes through DeckManager.addCard in turn, so the labels are stored in the
        // given order, and "a", "b" end up with orders 0 and 1.
        Deck deck = DeckManager.createDeck();
        for (String label : labels) {
            CardModel card = new CardModel();
            card.setLabel(label);
            DeckManager.addCard(card, deck);
        }
        return deck;
    }

    static void pressBack(android.app.Activity activity) {
        // Sends both down and up, because Activity handles the back key on the up of a tracked
        // down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void clickToolbarNavigation(android.app.Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Takes the first ImageButton child of the toolbar as its navigation (up) button. The test
        // fails when there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    // ---- one test a job ----

    /** menu_custom opens the editor; its cards, dragged, show on the main screen, also after a restart. */
    @Test
    public void customDeckMenuOpensEditorAndMainShowsItsCardsAfterRestart() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The custom deck is chosen before MainActivity starts, so the main grid shows the stored
        // custom deck, which starts empty.
        DeckSettings.setDeck("deck_custom", app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(0, grid(main).getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.menu_custom);
        // menu_custom must start the editor for a result. The same intent opens the editor and,
        // later, goes back to main through receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CustomDeckActivity.class.getName(), opened.intent.getComponent().getClassName());
        CustomDeckActivity editor = openEditor(opened.intent);
        addCards(editor, "x", "y", "z");
        // With x,y,z added, dragging position 2 to 0 moves z to the front, giving z,x,y.
        drag(grid(editor), 2, 0);
        shadowOf(editor).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(editor.isFinishing());
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("DECK_MODIFIED", false));

        // Main gets the editor's finished result and must show the new order.
        shadowOf(main).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        assertEquals("z,x,y", shown(grid(main)));

        // A restart: the process's Application ends, a new one opens the same database file
        assertTrue(app.getDatabasePath("poker.db").exists());
        // The first Application ends. A new one is attached to the same base context, so it finds
        // the same poker.db. attachBaseContext is protected in ContextWrapper, hence the
        // reflective call.
        app.onTerminate();
        Application restarted = new Application();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        settle();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The restarted main screen shows z,x,y from the database, so the drag was stored and not
        // only held in memory.
        assertEquals("z,x,y", shown(grid(again)));
    }

    /** the editor creates a deck when none is stored, and otherwise opens the first one. */
    @Test
    public void editorOpensFirstStoredDeckOrCreatesOne() {
        CustomDeckActivity editor = openEditor(null);
        // With no deck stored, opening the editor stores exactly one, and it shows empty.
        assertEquals(1, DeckManager.getAllDecks().size());
        assertEquals("", shown(grid(editor)));

        // The card goes into that first deck and a second deck is stored after it. A fresh editor
        // then shows "1", and the deck count stays two, so it opened the first deck and created
        // none.
        DeckManager.addCard(cardLabelled("1"), DeckManager.getAllDecks().get(0));
        storedDeck("other");
        assertEquals("1", shown(grid(openEditor(null))));
        assertEquals(2, DeckManager.getAllDecks().size());
    }

    /** the fab opens the card input for a new card; the saved card shows with "Card created". */
    @Test
    public void fabAddsCardWithCreatedSnackbar() {
        CustomDeckActivity editor = openEditor(null);
        CardInputDialogActivity input = startInput(editor, null);
        assertEquals(2, input.getIntent().getSerializableExtra("CONTEXT"));
        assertEquals(editor.getString(R.string.action_new_card), input.getTitle().toString());
        assertEquals("", ((EditText) input.findViewById(R.id.cid_card_text)).getText().toString());
        type(input, "13");
        shadowOf(input).clickMenuItem(R.id.action_new);
        // The saved card shows in the grid, in the database and in the snackbar text.
        returnInput(editor, input);

        assertEquals("13", shown(grid(editor)));
        assertEquals("13", stored());
        assertEquals(editor.getString(R.string.card_created_success), snackbar(editor, R.id.snackbar_text).getText().toString());
    }

    /** tapping a card edits its text, also the card a drag has moved. */
    @Test
    public void tapCardEditsItsText() {
        storedDeck("1", "2", "3");
        CustomDeckActivity editor = openEditor(null);
        // Dragging 2 to 0 shows 3,1,2. The tap at position 0 must then edit "3", the moved card,
        // and not the card stored at index 0.
        drag(grid(editor), 2, 0);
        CardInputDialogActivity input = startInput(editor, grid(editor).getLayoutManager().findViewByPosition(0));
        assertEquals(editor.getString(R.string.action_edit_card), input.getTitle().toString());
        EditText text = (EditText) input.findViewById(R.id.cid_card_text);
        assertEquals("3", text.getText().toString());
        type(input, "three");
        shadowOf(input).clickMenuItem(R.id.action_save);
        returnInput(editor, input);

        // The edited label appears in place on screen. The database still has the old order, with
        // only the label changed, until the editor is left.
        assertEquals("three,1,2", shown(grid(editor)));
        assertEquals(editor.getString(R.string.card_edited_success), snackbar(editor, R.id.snackbar_text).getText().toString());
        assertEquals("1,2,three", stored()); // the new order is saved on leaving
        pressBack(editor);
        settle();
        assertEquals("three,1,2", stored());
    }

    /** action_remove in the card input deletes the card. */
    @Test
    public void removeFromDialogDeletesCard() {
        storedDeck("1", "2", "3");
        CustomDeckActivity editor = openEditor(null);
        // Position 1 holds "2". Removing it from the dialog deletes it from screen and database at
        // once, with no leaving needed.
        CardInputDialogActivity input = startInput(editor, grid(editor).getLayoutManager().findViewByPosition(1));
        shadowOf(input).clickMenuItem(R.id.action_remove);
        returnInput(editor, input);

        assertEquals("1,3", shown(grid(editor)));
        assertEquals("1,3", stored());
        assertEquals(editor.getString(R.string.card_removed_success), snackbar(editor, R.id.snackbar_text).getText().toString());

        // The grid's adapter tells whether it held the card it was asked to remove
        CardAdapter adapter = (CardAdapter) grid(editor).getAdapter();
        Card first = adapter.getCard(0);
        // The first call removes "1" from the adapter and returns true. The same card asked for
        // again is no longer held, so the second call returns false.
        assertTrue(adapter.removeCard(first));
        assertFalse(adapter.removeCard(first));
    }

    /** a swiped card comes back with Undo, and is deleted when the snackbar goes without it. */
    @Test
    public void swipeOffersUndoAndDeletesWhenSnackbarGoes() {
        storedDeck("1", "2", "3");
        CustomDeckActivity editor = openEditor(null);
        RecyclerView grid = grid(editor);
        ItemTouchHelper.Callback callback = touchCallback(grid);

        // Calls onSwiped on the callback directly, like drag() does with onMove, here for a left
        // swipe on "1".
        callback.onSwiped(grid.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // Only 500 ms pass, so the snackbar with its Undo action is still on screen when it is
        // looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TextView undo = snackbar(editor, R.id.snackbar_action);
        assertEquals(editor.getString(R.string.revert), undo.getText().toString());
        undo.performClick();
        settle();
        settle();
        // Undo brings "1" back to its first place, and the database still has all three cards.
        assertEquals("1,2,3", shown(grid));
        assertEquals("1,2,3", stored());

        // A right swipe on "2" with no Undo. Once the snackbar has gone, the card is deleted from
        // both screen and database.
        callback.onSwiped(grid.findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        settle();
        settle();
        assertEquals("1,3", shown(grid));
        assertEquals("1,3", stored());
    }

    /** dragged cards keep their order, and up, toolbar navigation and back save it and return DECK_MODIFIED. */
    @Test
    public void leavingByUpNavigationOrBackSavesOrder() {
        storedDeck("1", "2", "3");
        // Each pass drags position 0 to 1, starting from the order the previous pass saved: 1,2,3
        // becomes 2,1,3, then 1,2,3, then 2,1,3.
        String[] expected = {"2,1,3", "1,2,3", "2,1,3"};
        for (int way = 0; way < 3; way++) {
            CustomDeckActivity editor = openEditor(null);
            drag(grid(editor), 0, 1);
            // Way 0 leaves by the up menu item, way 1 by the toolbar's navigation button, way 2 by
            // the back key.
            if (way == 0) {
                shadowOf(editor).clickMenuItem(android.R.id.home);
            } else if (way == 1) {
                clickToolbarNavigation(editor);
            } else {
                pressBack(editor);
            }
            settle();
            assertTrue(editor.isFinishing());
            assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
            assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("DECK_MODIFIED", false));
            assertEquals(expected[way], stored());
        }

        // Leaving without a change reports no change
        CustomDeckActivity editor = openEditor(null);
        // No drag this time. The result intent still holds DECK_MODIFIED, and it is false; reading
        // it with default true makes a missing extra fail the test.
        pressBack(editor);
        assertFalse(shadowOf(editor).getResultIntent().getBooleanExtra("DECK_MODIFIED", true));
    }

    // ---- the rules beneath ----

    static CardModel cardLabelled(String label) {
        CardModel card = new CardModel();
        card.setLabel(label);
        return card;
    }

    /** DeckManager: a new card goes to the end, a known card keeps its place; removal and reorder are stored. */
    @Test
    public void deckManagerAddsRemovesAndReorders() {
        // "a" and "b" are stored with orders 0 and 1, so the new card "c" gets order 2 at the end.
        Deck deck = storedDeck("a", "b");
        CardModel c = cardLabelled("c");
        DeckManager.addCard(c, deck);
        assertEquals(Integer.valueOf(2), c.getOrder());
        CardModel a = deck.getCards().get(0);
        a.setLabel("A");
        // Adding "a" again after relabelling it updates it in place. It keeps order 0 and the deck
        // stays at three cards.
        DeckManager.addCard(a, deck);
        assertEquals(Integer.valueOf(0), a.getOrder());
        assertEquals(3, deck.getCards().size());
        assertEquals("A,b,c", stored());

        CardModel loose = cardLabelled("loose");
        // With a null deck the card is still saved and gets an id. A null card, next, leaves the
        // stored deck as it was.
        DeckManager.addCard(loose, null);
        assertNotNull(loose.getId());
        DeckManager.addCard(null, deck);
        assertEquals("A,b,c", stored());

        CardModel b = deck.getCards().get(1);
        // Removing "b" leaves the deck's list as a, c, and the database agrees.
        DeckManager.removeCard(b, deck);
        assertEquals(Arrays.asList(a, c), deck.getCards());
        assertEquals("A,c", stored());

        // Order follows list position; a card that is not stored still takes its place
        DeckManager.reorderCards(new ArrayList<Card>(Arrays.asList(c, new CardPreference("p"), a)), deck);
        // Orders come from list index: c is 0, the unstored CardPreference "p" takes 1, so "a"
        // gets 2 and not 1. "p" does not join the deck's cards.
        assertEquals(Integer.valueOf(2), a.getOrder());
        assertEquals(Arrays.asList(c, a), deck.getCards());
        assertEquals("c,A", stored());
    }

    /** CardModel: stored cards are equal by id, also when read again or parcelled; others only to themselves. */
    @Test
    public void cardModelEquality() {
        Deck deck = storedDeck("a", "b");
        CardModel a = deck.getCards().get(0);
        CardModel readAgain = DeckManager.getAllDecks().get(0).getCards().get(0);
        // Two separate reads of the same stored card are equal and share a hash code. Cards with
        // different ids are not equal.
        assertEquals(a, readAgain);
        assertEquals(a.hashCode(), readAgain.hashCode());
        assertNotEquals(a, deck.getCards().get(1));

        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parcelled copy keeps id and label, so it equals the original. It carries a new
        // identifier, so the identifier plays no part in equality.
        CardModel copy = CardModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(a, copy);
        assertEquals("a", copy.getLabel());
        assertNotEquals(a.getIdentifier(), copy.getIdentifier());

        CardModel fresh = new CardModel();
        CardModel other = new CardModel();
        // Two unstored cards with the same id -1 are still not equal; each equals only itself. A
        // new CardModel is therefore never found by contains in a stored deck.
        fresh.setId(-1L);
        other.setId(-1L);
        assertEquals(fresh, fresh);
        assertNotEquals(fresh, other);
        assertFalse(deck.getCards().contains(new CardModel()));
    }

    /** Deck: its cards come back in their stored order, only its own, also for a parcelled deck. */
    @Test
    public void deckCardsKeepTheirOrder() {
        Deck deck = storedDeck("1", "2", "3");
        // A second deck whose card must not appear among this deck's cards.
        storedDeck("elsewhere");
        List<CardModel> cards = deck.getCards();
        // Stores the order 3,1,2 for this deck's cards before the deck is parcelled.
        DeckManager.reorderCards(new ArrayList<Card>(Arrays.asList(cards.get(2), cards.get(0), cards.get(1))), deck);

        Parcel parcel = Parcel.obtain();
        deck.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Deck copy = Deck.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy keeps the deck's id. Its getCards() gives only this deck's three cards, in the
        // order stored above, and serializeCards writes their labels as a JSON array in that
        // order.
        assertEquals(deck.getId(), copy.getId());
        assertEquals(3, copy.getCards().size());
        assertEquals("3", copy.getCards().get(0).getLabel());
        assertEquals("[\"3\",\"1\",\"2\"]", copy.serializeCards());
        assertEquals("3,1,2", stored());
    }
}
