package br.com.quatazo.poker.app.preferences;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text parses to an int inside the range. Each accepted
 * value is pushed to the preference's colour component at index.
 */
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
            String toAdd = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            // Example: dest "25" with "5" inserted at dstart 2 gives "255".
            String result = toAdd.substring(0, dstart) + source.toString() + toAdd.substring(dstart, toAdd.length());
            int input = Integer.parseInt(result);
            if (isInRange(minValue, maxValue, input)) {
                preference.setColorComponent(input, index);
                return null;
            }
        } catch (NumberFormatException ignored) { }
        // Non-numeric or out-of-range input falls through here, and the inserted text is dropped.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // The bounds may be given in either order, and both are inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
