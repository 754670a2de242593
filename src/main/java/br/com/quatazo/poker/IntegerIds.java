/*
 * Holds int constants, one per name, for card, deck, theme, transition and animation lists. The
 * values rise in steps of one in the order declared, so every name has a distinct value. Because
 * they are static final primitives with constant values, they are compile-time constants that are
 * inlined wherever they are used.
 */
package br.com.quatazo.poker;

public final class IntegerIds {
    public static final int card_animations_scale_entries = 2131689472;

    public static final int cards = 2131689473;
    public static final int cards_value = 2131689474;
    public static final int deck_custom = 2131689475;
    public static final int deck_description = 2131689476;
    public static final int deck_fibonacci = 2131689477;
    public static final int deck_hours = 2131689478;

    public static final int deck_list = 2131689479;
    public static final int deck_sizes = 2131689480;
    public static final int deck_standard = 2131689481;
    public static final int themes_entries = 2131689482;
    public static final int card_transitions_entries = 2131689483;
    public static final int card_transitions_values = 2131689484;
    public static final int card_animations_entries = 2131689485;
    public static final int card_animations_values = 2131689486;
    public static final int card_animations_scale_values = 2131689487;
    public static final int themes_values = 2131689488;

}
