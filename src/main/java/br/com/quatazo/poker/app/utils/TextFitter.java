package br.com.quatazo.poker.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

public class TextFitter {

    /**
     * True when the text has a character past the Latin blocks, such as an emoji.
     */
    public static boolean hasNonLatinChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > '\u024F') {
                return true;
            }
        }
        return false;
    }

    /**
     * The largest text size, in pixels, at which the label fits maxWidth x maxHeight on one line.
     * A null label is fitted as an empty one, so only the height bounds it. The paint is left at
     * the returned size.
     */
    public static float getFittedTextSize(Context context, float maxWidth, float maxHeight, String label, TextPaint paint) {
        String text = label == null ? "" : label;
        float low = 0;
        float high = Math.max(maxHeight, 0);
        // A line is never shorter than its text size, so maxHeight bounds the search.
        for (int i = 0; i < 16; i++) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            if (paint.measureText(text) <= maxWidth && metrics.descent - metrics.ascent <= maxHeight) {
                low = size;
            } else {
                high = size;
            }
        }
        paint.setTextSize(low);
        return low;
    }
}
