/*
 * Checks, without driving the screens, the rules the main screen builds on. These are
 * DeckSettings' deck lookup, labels and percent parsing, DeckAdapter's rows and selection,
 * CardPreference equality and parcelling, the transformer and animation factories, and starting a
 * ShakeDetector. Expected deck contents are read from the app's string arrays through array(), so
 * they follow the resources rather than copies of them.
 */
package br.com.quatazo.poker.app;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.shake.ShakeDetector;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.adapter.DeckAdapter;
import br.com.quatazo.poker.app.animation.ResetPageTransformer;
import br.com.quatazo.poker.app.animation.TransformerFactory;
import br.com.quatazo.poker.app.animation.transition.AnimationBuilder;
import br.com.quatazo.poker.app.animation.transition.Transition;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.CardPreference;
import br.com.quatazo.poker.app.preferences.DeckSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main screen's jobs rest on: decks, labels, cards, settings values. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
    /**
     * The Robolectric application is the context for settings, resources and the sensor service in
     * every test here.
     */
    final Application context = RuntimeEnvironment.getApplication();

    String[] array(int id) {
        return context.getResources().getStringArray(id);
    }

    @Test
    public void deckLookupByNameFallsBackToTheDefaultDeck() {
        // With nothing stored, the current deck is deck_standard, and an unknown name gets the
        // standard deck's cards.
        assertEquals("deck_standard", DeckSettings.getCurrentDeck(context));
        assertArrayEquals(array(R.array.deck_hours), DeckSettings.getDeckCards(context, "deck_hours"));
        assertArrayEquals(array(R.array.deck_standard), DeckSettings.getDeckCards(context, "no_such_deck"));
        // Index 4, the last of the five deck labels, is the custom deck.
        assertEquals("deck_custom", DeckSettings.getDeckNameAt(context, 4));

        List<String> labels = new ArrayList<>();
        for (Card card : DeckSettings.getCardsForDeck(context, "deck_sizes")) {
            labels.add(card.getLabel());
        }
        assertArrayEquals(array(R.array.deck_sizes), labels.toArray());

        DeckSettings.setDeck("deck_sizes", context);
        // The index follows the stored name: deck_sizes is 3. A name not in the list gives -1, not
        // the fallback getDeckCards uses.
        assertEquals(3, DeckSettings.getDeckIndex(context));
        DeckSettings.setDeck("gone", context);
        assertEquals(-1, DeckSettings.getDeckIndex(context));
    }

    @Test
    public void deckLabelsCarryTitleAndCardsAndTheListSplitsThem() {
        String[] labels = DeckSettings.getDeckLabels(context);
        assertEquals(5, labels.length);
        // A label joins title and card list with ";". The custom deck's label is its title alone.
        assertEquals("Fibonacci;0, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, ?", labels[1]);
        assertEquals("Custom", labels[4]);

        DeckSettings.setDeck("deck_hours", context);
        DeckAdapter adapter = new DeckAdapter(context);
        // The selected deck's row is disabled in the drop-down list, so it can't be picked again;
        // the other rows stay enabled.
        assertEquals(2, adapter.getSelectedPosition());
        assertFalse(adapter.isEnabled(2));
        assertTrue(adapter.isEnabled(1));
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getDropDownView(1, null, parent);
        assertEquals("Fibonacci", ((TextView) row.findViewById(R.id.dai_title)).getText().toString());
        TextView summary = (TextView) row.findViewById(R.id.dai_summary);
        assertEquals("0, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, ?", summary.getText().toString());
        assertEquals(View.VISIBLE, summary.getVisibility());
        // A recycled row of a deck without cards hides the summary; the closed view never shows it.
        adapter.getDropDownView(4, row, parent);
        // The row made for Fibonacci is reused for Custom, which has no cards, and the same
        // summary view turns GONE. Reused rows therefore reset the summary's visibility.
        assertEquals(View.GONE, summary.getVisibility());
        // getView, the spinner's closed view, shows only the title even though the layout has a
        // summary view.
        View closed = adapter.getView(0, null, parent);
        assertEquals("Standard", ((TextView) closed.findViewById(R.id.dai_title)).getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.dai_summary).getVisibility());

        adapter.selectDeck("deck_sizes");
        // selectDeck moves the selection by deck name, here to index 3.
        assertEquals(3, adapter.getSelectedPosition());
    }

    @Test
    public void cardsAreEqualByLabelAndKeepTheirIdThroughAParcel() {
        CardPreference five = new CardPreference("5");
        CardPreference otherFive = new CardPreference("5");
        // Each CardPreference gets its own identifier, but equality goes by label alone.
        assertNotEquals(five.getIdentifier(), otherFive.getIdentifier());
        assertEquals(five, otherFive);
        assertNotEquals(five, new CardPreference("8"));

        Parcel parcel = Parcel.obtain();
        ArrayList<CardPreference> cards = new ArrayList<>();
        cards.add(new CardPreference("8"));
        cards.add(five);
        // A round trip through writeTypedList and createTypedArrayList keeps the elements equal
        // and in order. Unlike CardModel's parcel, it also keeps each identifier.
        parcel.writeTypedList(cards);
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked")
        ArrayList<CardPreference> read = parcel.createTypedArrayList(CardPreference.CREATOR);
        parcel.recycle();
        assertEquals(cards, read);
        assertEquals(five.getIdentifier(), read.get(1).getIdentifier());
    }

    @Test
    public void animationScaleIsAPercent() {
        // The value is read as a percent divided by 100: "75" gives 0.75 and "150" gives 1.5. Text
        // that is not a number gives 1.
        assertEquals(0.75f, DeckSettings.parsePercent("75"), 0f);
        assertEquals(1.5f, DeckSettings.parsePercent("150"), 0f);
        assertEquals(1f, DeckSettings.parsePercent("fast"), 0f);
        // Nothing stored gives a scale of 1. After "50" is committed under the settings key, the
        // scale is 0.5.
        assertEquals(1f, DeckSettings.getCardAnimationsScale(context), 0f);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.card_animations_scale_key), "50").commit();
        assertEquals(0.5f, DeckSettings.getCardAnimationsScale(context), 0f);
    }

    @Test
    public void everyOfferedTransitionAndAnimationNameHasItsOwnEffect() {
        String[] transitions = array(R.array.card_transitions_values);
        assertEquals(13, transitions.length);
        Set<Class<?>> transformers = new HashSet<>();
        for (String name : transitions) {
            // Each of the thirteen offered names must make its own transformer class, and none may
            // be the ResetPageTransformer fallback.
            ViewPager.PageTransformer transformer = TransformerFactory.createPageTransformer(context, name);
            assertFalse(name, transformer instanceof ResetPageTransformer);
            transformers.add(transformer.getClass());
        }
        assertEquals(13, transformers.size());
        // An unknown name falls back to ResetPageTransformer, and so does the stored choice when
        // nothing has been stored.
        assertTrue(TransformerFactory.createPageTransformer(context, "gone") instanceof ResetPageTransformer);
        assertTrue(TransformerFactory.getPageTransformer(context) instanceof ResetPageTransformer);

        String[] animations = array(R.array.card_animations_values);
        assertEquals(4, animations.length);
        Set<Class<?>> transitionClasses = new HashSet<>();
        View target = new View(context);
        for (String name : animations) {
            // Each of the four animation names builds a non-null transition of its own class. An
            // unknown name builds null.
            Transition transition = AnimationBuilder.of(name).setTarget(target).build(context);
            assertNotNull(name, transition);
            transitionClasses.add(transition.getClass());
        }
        assertEquals(4, transitionClasses.size());
        assertNull(AnimationBuilder.of("gone").setTarget(target).build(context));
    }

    /** A shake detector made without autorun listens only once it is started. */
    @Test
    public void shakeDetectorWithoutAutorunListensOnlyOnceStarted() {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // An accelerometer has to be registered with the shadow sensor manager first, or the
        // detector would have no sensor to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeDetector detector = new ShakeDetector(context, false);
        assertFalse(sensors.hasListener(detector));
        detector.startListening();
        assertTrue(sensors.hasListener(detector));
    }
}

