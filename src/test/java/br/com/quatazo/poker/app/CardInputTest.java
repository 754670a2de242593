/*
 * Drives the card input screen from the custom deck editor. CustomDeckTest's helpers open the
 * editor, start an input, type, return the result and read the labels back. Every test ends by
 * checking the labels in the grid, joined by commas. Most also check the labels stored in the
 * deck. One test covers the ways text is accepted, one the ways input is cancelled, and one the
 * emoji panel.
 */
package br.com.quatazo.poker.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.CardInputDialogActivity;
import br.com.quatazo.poker.app.activity.CustomDeckActivity;

import com.rockerhieu.emojicon.EmojiconsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.app.Activity.RESULT_CANCELED;
import static br.com.quatazo.poker.app.CustomDeckTest.clickToolbarNavigation;
import static br.com.quatazo.poker.app.CustomDeckTest.grid;
import static br.com.quatazo.poker.app.CustomDeckTest.openEditor;
import static br.com.quatazo.poker.app.CustomDeckTest.pressBack;
import static br.com.quatazo.poker.app.CustomDeckTest.returnInput;
import static br.com.quatazo.poker.app.CustomDeckTest.shown;
import static br.com.quatazo.poker.app.CustomDeckTest.startInput;
import static br.com.quatazo.poker.app.CustomDeckTest.stored;
import static br.com.quatazo.poker.app.CustomDeckTest.storedDeck;
import static br.com.quatazo.poker.app.CustomDeckTest.type;
import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card input and its emoji panel, started from the custom deck editor. */
@RunWith(RobolectricTestRunner.class)
public class CardInputTest {

    /**
     * Every test begins from the state settle leaves after the app starts.
     */
    @Before
    public void openDatabase() {
        settle();
    }

    /** the done action, the enter key and save keep the typed text; an empty text makes a blank card. */
    @Test
    public void doneEnterAndSaveKeepTheText() {
        CustomDeckActivity editor = openEditor(null);

        // A null view starts input for a new card. Passing a grid child, as below, edits that card
        // instead.
        CardInputDialogActivity input = startInput(editor, null);
        type(input, "A");
        ((EditText) input.findViewById(R.id.cid_card_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        returnInput(editor, input);

        input = startInput(editor, null);
        type(input, "B");
        EditText text = (EditText) input.findViewById(R.id.cid_card_text);
        // Both the down and the up event are sent, as a real key press delivers them.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        returnInput(editor, input);

        // Position 0 holds the card typed as A, so saving a here replaces A rather than adding a
        // card.
        input = startInput(editor, grid(editor).getLayoutManager().findViewByPosition(0));
        type(input, "a");
        shadowOf(input).clickMenuItem(R.id.action_save);
        returnInput(editor, input);

        // Nothing checks the text: an empty one is stored as a blank card
        input = startInput(editor, null);
        // An empty text still adds a card through action_new.
        type(input, "");
        shadowOf(input).clickMenuItem(R.id.action_new);
        returnInput(editor, input);

        // Trace: A and B give A,B. The edit makes it a,B. The blank card adds an empty label,
        // hence the trailing comma.
        assertEquals("a,B,", shown(grid(editor)));
        assertEquals("a,B,", stored());
    }

    /** up, back and toolbar navigation cancel: a new card is dropped, an edited one keeps its text. */
    @Test
    public void upBackAndNavigationCancel() {
        // Seeds the stored deck with one card labelled 1.
        storedDeck("1");
        CustomDeckActivity editor = openEditor(null);
        // Way 0 is the up item, 1 the back key and 2 the toolbar's navigation button. Each way
        // runs once for a new card and once for the existing one, six rounds in all.
        for (int way = 0; way < 3; way++) {
            for (boolean newCard : new boolean[]{true, false}) {
                CardInputDialogActivity input =
                        startInput(editor, newCard ? null : grid(editor).getLayoutManager().findViewByPosition(0));
                type(input, "changed");
                if (way == 0) {
                    shadowOf(input).clickMenuItem(android.R.id.home);
                } else if (way == 1) {
                    pressBack(input);
                } else {
                    clickToolbarNavigation(input);
                }
                settle();
                // Every way of leaving must report RESULT_CANCELED, even though changed was typed.
                assertEquals(RESULT_CANCELED, shadowOf(input).getResultCode());
                returnInput(editor, input);
                // After each round the grid still shows only 1: the new card was dropped and the
                // edited one kept its text.
                assertEquals("1", shown(grid(editor)));
            }
        }
        // Cancelling never reached the stored deck either.
        assertEquals("1", stored());
    }

    /** the emoji item is offered only before KitKat; its panel shows emojicon's fragment and types emoji. */
    @Test
    public void emojiPanel() {
        CustomDeckActivity editor = openEditor(null);
        CardInputDialogActivity input = startInput(editor, null);
        Toolbar toolbar = (Toolbar) input.findViewById(R.id.toolbar);
        // Hidden here, yet the item is clicked next, so its handler is still exercised.
        assertFalse(toolbar.getMenu().findItem(R.id.action_emoji).isVisible()); // this host runs API 35

        // What the item does where it is shown
        shadowOf(input).clickMenuItem(R.id.action_emoji);
        settle();
        View panel = input.findViewById(R.id.emojicons_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Fragment emoji = input.getSupportFragmentManager().findFragmentById(R.id.emojicons_container);
        assertTrue(emoji instanceof EmojiconsFragment);
        GridView emojis = null;
        // Takes the first touchable whose parent is a non-empty GridView, which is treated as the
        // emoji grid.
        for (View view : panel.getTouchables()) {
            if (view.getParent() instanceof GridView && ((GridView) view.getParent()).getCount() > 0) {
                emojis = (GridView) view.getParent();
                break;
            }
        }
        // Clicking item 0 types an emoji. Only a non-empty text is checked, so no particular emoji
        // is assumed.
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        EditText text = (EditText) input.findViewById(R.id.cid_card_text);
        assertTrue(text.getText().length() > 0);

        pressBack(input); // closes the panel first
        assertEquals(View.GONE, panel.getVisibility());
        // Back was consumed by the panel, so the input stays open.
        assertFalse(input.isFinishing());
        shadowOf(input).clickMenuItem(R.id.action_new);
        String typed = text.getText().toString();
        returnInput(editor, input);
        // The editor started empty, so the grid holds exactly the one card with the typed emoji.
        assertEquals(typed, shown(grid(editor)));
    }
}
