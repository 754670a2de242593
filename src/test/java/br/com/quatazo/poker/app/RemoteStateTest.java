/*
 * Drives MainActivity with intents that carry a METHOD extra, then checks both the state the
 * activity applied and the reply it starts as a service. request builds the intent used both to
 * launch the activity and for later newIntent calls. answer takes the next started service from
 * the application shadow and checks that the reply goes to the component the request named and
 * echoes CUSTOM_PARAM and TIMESTAMP, then returns its extras. Started services queue on the shared
 * application shadow, so each answer call consumes one reply, and a final null check shows no
 * extra reply went out.
 */
package br.com.quatazo.poker.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.quatazo.poker.R;

import br.com.quatazo.poker.app.activity.MainActivity;
import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteStateTest {

    /**
     * Every request names the same remote component and carries the same session tag and
     * timestamp, so answer can compare the reply against fixed values.
     */
    static Intent request(String method) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("METHOD", method)
                .putExtra("REMOTE_SERVICE_PACKAGE", "org.example.remote")
                .putExtra("REMOTE_SERVICE_CLASS", "org.example.remote.StateService")
                .putExtra("CUSTOM_PARAM", "session-9")
                .putExtra("TIMESTAMP", 1234L);
    }

    static Bundle answer() {
        // getNextStartedService removes the intent from the queue, so calling answer a second time
        // for the same request would find null and fail.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("org.example.remote.StateService", sent.getComponent().getClassName());
        assertEquals("org.example.remote", sent.getComponent().getPackageName());
        assertEquals("session-9", sent.getStringExtra("CUSTOM_PARAM"));
        assertEquals(1234L, sent.getLongExtra("TIMESTAMP", 0));
        return sent.getExtras();
    }

    /** a set-state request at start sets deck, card and visibility; a later get-state reads them back. */
    @Test
    public void setStateAtStartThenGetStateThroughNewIntent() {
        settle();
        // This custom deck holds one card labelled coffee, while the request selects
        // deck_fibonacci; get-state is still expected to report this deck's serialized cards as
        // CUSTOM_DECK.
        Deck custom = DeckManager.createDeck();
        CardModel card = new CardModel();
        card.setLabel("coffee");
        DeckManager.addCard(card, custom);
        Intent set = request("/set-state").putExtra("DECK_NAME", "deck_fibonacci")
                .putExtra("CURRENT_CARD", 4).putExtra("CARD_VISIBILITY", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, set).setup();
        settle();
        MainActivity activity = controller.get();

        assertEquals("/set-state-response", answer().getString("METHOD"));
        assertEquals("deck_fibonacci", DeckSettings.getCurrentDeck(activity));
        CardsGalleryFragment gallery = activity.getGalleryFragment();
        assertTrue(gallery.isVisible());
        assertEquals(4, gallery.getCurrentPosition());
        // CARD_VISIBILITY false hides the card: the fragment is on screen and at position 4, but
        // isShown is false and the pager view is INVISIBLE rather than GONE.
        assertFalse(gallery.isShown());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cgf_view_pager).getVisibility());

        // newIntent delivers the second request to the running activity, so the get-state reply
        // reflects what the first request set rather than a fresh start.
        controller.newIntent(request("/get-state"));
        settle();
        Bundle state = answer();
        assertEquals("/get-state-response", state.getString("METHOD"));
        assertEquals("deck_fibonacci", state.getString("DECK_NAME"));
        assertEquals(4, state.getInt("CURRENT_CARD"));
        assertFalse(state.getBoolean("CARD_VISIBILITY", true));
        assertEquals(DeckSettings.getTextColor(activity), state.getInt("TEXT_COLOR"));
        assertEquals(DeckSettings.getBackgroundColor(activity), state.getInt("BACKGROUND_COLOR"));
        assertEquals(custom.serializeCards(), state.getString("CUSTOM_DECK"));
        // One reply was expected for each of the two requests, and both were consumed; null here
        // shows that no third reply was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A set-state request without CARD_VISIBILITY keeps the visibility the card has. */
    @Test
    public void setStateWithoutVisibilityKeepsTheCardAsItIs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                request("/set-state").putExtra("CURRENT_CARD", 2)).setup();
        settle();
        assertEquals("/set-state-response", answer().getString("METHOD"));
        CardsGalleryFragment gallery = controller.get().getGalleryFragment();
        assertEquals(2, gallery.getCurrentPosition());
        assertTrue(gallery.isShown());
    }

    /** A request naming no service, or a component of this app, is applied but answered to nobody. */
    @Test
    public void requestWithoutServiceOrNamingThisAppIsNotAnswered() {
        Intent missing = request("/get-state");
        // Without REMOTE_SERVICE_PACKAGE the first request has no component to reply to.
        missing.removeExtra("REMOTE_SERVICE_PACKAGE");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, missing).setup();
        settle();
        controller.newIntent(request("/set-state").putExtra("CURRENT_CARD", 3)
                .putExtra("REMOTE_SERVICE_PACKAGE", RuntimeEnvironment.getApplication().getPackageName()));
        settle();
        // Position 3 shows that the second request was still applied, even though neither request
        // produced a reply.
        assertEquals(3, controller.get().getGalleryFragment().getCurrentPosition());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
