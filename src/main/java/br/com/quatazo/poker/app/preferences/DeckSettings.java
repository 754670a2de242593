/*
 * Static accessors that read and write the app's deck, color, theme, animation and shake settings
 * through PreferenceStore. Each setting uses a key taken from a string resource and falls back to
 * a resource or literal default when it is unset. Deck names from the deck_list array resolve by
 * reflection to integer fields on IntegerIds, and those values are used as string-array resource
 * ids that list the deck's card labels. Deck descriptions are matched to names only by array
 * position, so deck_list and deck_description must stay parallel.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import br.com.quatazo.poker.IntegerIds;
import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.CardPreference;

import java.util.ArrayList;
import java.util.Arrays;

public class DeckSettings {

    /**
     * Class searched by resolveDeckId for a static int field named after each deck.
     */
    private static final Class<?> resourceClass = IntegerIds.class;

    public static void setDeck(String deck, Context context) {
        PreferenceStore.edit().putString(context.getString(R.string.deck_key), deck).apply();
    }

    public static String[] getDeckCards(Context context, String deckName) {
        Integer resource = resolveDeckId(deckName) ;
        // An unknown deck name falls back to the default deck; if that also fails to resolve,
        // unboxing the null id in getStringArray throws NullPointerException.
        if (resource == null) {
           resource = resolveDeckId(context.getString(R.string.deck_default));
        };
        return context.getResources().getStringArray(resource);
    }
    
    public static String getDeckNameAt(Context context, int deckIndex) {
        // Throws ArrayIndexOutOfBoundsException for an index outside deck_list.
        return getDeckNames(context)[deckIndex];
    }
    
    public static ArrayList<? extends Card> getCardsForDeck(Context context , String deckName) {
        ArrayList<CardPreference> result = new ArrayList<CardPreference>();
        String[] cards = getDeckCards(context, deckName);
        for (String cardName : cards) {
            // Each card label becomes a CardPreference; the wildcard return type lets callers read
            // the list as Cards but not add to it.
            result.add(new CardPreference(cardName));
        }
        return result;
    }
    
    public static int getDeckIndex(Context context) {
        // Yields -1 when the stored deck name is not listed in deck_list.
        return indexOfDeck(context, getCurrentDeck(context));
    }
    
    public static String getCurrentDeck(Context context) {
        String deck =  PreferenceStore.getStringOrNull(context.getString(R.string.deck_key));
        // A null from the store means the deck was never chosen.
        return deck == null ? context.getString(R.string.deck_default) : deck;
    }
    
    public static String getDeckDescription(Context context, String deckname) {

        // A name missing from deck_list gives index -1 and this lookup throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.deck_description)[indexOfDeck(context, deckname)];
    }
    
    public static int indexOfDeck(Context context, String deckname) {
        String[] deckNames = getDeckNames(context);
        int i = 0;
        for (String name : deckNames) {
            // Case-sensitive match; with duplicate names the first position wins.
            if (name.equals(deckname)) {
                return i;
            }
            i++;
        }
        return -1;
    }
    

    public static String[] getDeckLabels(Context context) {
        String[] deckNames = getDeckNames(context);
        String[] deckDescriptions = getDeckDescriptions(context);
        // Labels are sized by descriptions but iterated by names, so if the arrays differ in
        // length, indexing throws.
        String[] labels = new String[deckDescriptions.length];
        int i = 0;
        for (String deckname : deckNames) {
            String[] cards = getDeckCards(context, deckname);
            if (cards.length > 0) {
                // Arrays.toString gives "[A, K, Q]" and the regex strips both brackets, leaving
                // "A, K, Q".
                String cardDistribution = Arrays.toString(cards).replaceAll("\\[|\\]","");
                labels[i] = context.getString(R.string.deck_name_description, deckDescriptions[i], cardDistribution);
            } else {
                labels[i] = context.getString(R.string.deck_name_description_empty, deckDescriptions[i]);
            }
            i++;
        }
        return labels;
    }
    
    public static String[] getDeckNames(Context context) {
        return context.getResources().getStringArray(R.array.deck_list);
    }
    
    public static String[] getDeckDescriptions(Context context) {
        return context.getResources().getStringArray(R.array.deck_description);
    }
    
    private static Integer resolveDeckId(String deckName) {
        Integer id = null;
        try {
            // getInt(null) reads the static field's value; any failure (no such field, field not
            // an int) is printed and null is returned.
            id = resourceClass.getField(deckName).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    
    public static void resetShakeSensitivity(Context context) {
        // getFraction with base and pbase both 1 returns the fraction resource's plain value.
        float value = context.getResources().getFraction(R.fraction.shake_sensivity_default, 1, 1);
        PreferenceStore.edit().putFloat(context.getString(R.string.shake_detect_sensivity_key), value).apply();
        
    }

    public static float getShakeSensitivity( Context context) {
        float value = context.getResources().getFraction(R.fraction.shake_sensivity_default, 1, 1);
        // Uses the same resource default that resetShakeSensitivity writes, so an unset value and
        // a reset value agree.
        return PreferenceStore.getFloatOr(context.getString(R.string.shake_detect_sensivity_key), value);
    };
    public static int getBackgroundColor( Context context) {
        return PreferenceStore.getIntOr(context.getString(R.string.background_color_key), ContextCompat.getColor(context, R.color.card_background));
    }; 
    
    public static int getTextColor( Context context) {
        return PreferenceStore.getIntOr(context.getString(R.string.text_color_key), ContextCompat.getColor(context, R.color.card_text));
    }
    
    public static void resetTextColor( Context context) {
        PreferenceStore.edit().putInt(context.getString(R.string.text_color_key), ContextCompat.getColor(context, R.color.card_text)).apply();
    }
    
    public static void resetBackgroundColor( Context context) {
        PreferenceStore.edit().putInt(context.getString(R.string.background_color_key), ContextCompat.getColor(context, R.color.card_background)).apply();
    }
    
    
    public static boolean isFullscreen( Context context) {
        return PreferenceStore.getBooleanOr(context.getString(R.string.fullscreen_key), false);
    }
    public static boolean isLightTheme( Context context) {
        // An unset theme reads as "light", so the light theme is the default.
        return "light".equals(getThemeName(context));
    }
    public static String getThemeName( Context context) {
        return PreferenceStore.getStringOr(context.getString(R.string.theme_key), "light");
    }
    public static String getCardAnimations( Context context) {
        return PreferenceStore.getStringOr(context.getString(R.string.card_animations_key), context.getString(R.string.card_rotation));
    };
    
    public static int getTimePickerValue( Context context) {
        return PreferenceStore.getIntOr(context.getString(R.string.time_picker_key), 1);
    }; 
    
    public static void setTimePickerValue( Context context, int timer) {
        PreferenceStore.edit().putInt(context.getString(R.string.time_picker_key), timer).apply();
    };
    
    public static boolean isAlwaysPortrait(Context context) {
        return PreferenceStore.getBooleanOr(context.getString(R.string.always_portrait_key), false);
    };
    
    public static boolean isFitCards( Context context) {
        return PreferenceStore.getBooleanOr(context.getString(R.string.fit_cards_key), false);
    };
    
    public static float getCardAnimationsScale( Context context) {
        return parsePercent(PreferenceStore.getStringOr(context.getString(R.string.card_animations_scale_key), context.getString(R.string.card_animations_scale_default_value)));
    };
    
    
    /**
     * Converts a percent string to a scale factor: "150" gives 1.5, and unparsable text keeps 100
     * and gives 1.0.
     */
    public static float parsePercent(String value) {
        float percent = 100;
        try {
            percent = Float.parseFloat(value);
        } catch (NumberFormatException ignored) { }
        return percent / 100f;
    }
    
    public static boolean isCardTextShadow(Context context) {
        // Card text shadow is on unless turned off.
        return PreferenceStore.getBooleanOr(context.getString(R.string.card_text_shadow_key), true);
    };
    
    public static boolean isSkipAnimation(Context context) {
        return PreferenceStore.getBooleanOr(context.getString(R.string.skip_animation_key), false);
    };
    
    public static boolean isAutoHide(Context context) {
        return PreferenceStore.getBooleanOr(context.getString(R.string.auto_hide_key), false);
    };
    
}
