/*
 * Validates each edit to a color component's text field by building the text as it would read
 * after the edit. It parses that text as an integer and accepts the edit only if the value lies
 * within the configured bounds. An accepted value is pushed straight into the owning color picker
 * preference at the stored component index, so the preference updates as the user types.
 */
package br.com.quatazo.poker.app.preferences;

import android.text.InputFilter;
import android.text.Spanned;

public class ColorRangeInputFilter implements InputFilter {

    final ColorPickerDialogPreference preference;
    private int index, minValue, maxValue;

    public ColorRangeInputFilter(ColorPickerDialogPreference preference,int index, int minValue, int maxValue) {
        this.preference = preference;
        this.index = index;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text as it would read once the edit is applied
            String destWithoutReplaced = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            // Inserts the typed source at dstart into the text with the replaced range removed;
            // e.g. dest "12" with "5" typed at position 1 gives "152".
            String result = destWithoutReplaced.substring(0, dstart) + source.toString() + destWithoutReplaced.substring(dstart, destWithoutReplaced.length());
            // Empty or non-numeric text throws NumberFormatException and falls through to the
            // rejection below.
            int input = Integer.parseInt(result);
            if (isInRange(minValue, maxValue, input)) {
                preference.setColorComponent(input, index);
                // Returning null keeps the edit exactly as typed.
                return null;
            }
        } catch (NumberFormatException ignored) { }
        // An empty replacement drops inserted characters, but for a pure deletion source is
        // already empty, so the deletion still goes through without updating the preference.
        return "";
    }

    private boolean isInRange(int bound1, int bound2, int value) {
        // Bounds may come in either order and are inclusive, so (255, 0, 128) and (0, 255, 128)
        // both accept.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }
}
