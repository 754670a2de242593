package br.com.quatazo.poker.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

public class ThemeUtils {

    /**
     * Resolves a colour attribute of the context's theme, such as colorAccent.
     */
    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
