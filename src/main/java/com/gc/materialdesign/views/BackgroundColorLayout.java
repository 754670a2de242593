/*
 * Sets this layout's background color from its android:background attribute, whether that is a
 * color resource, a literal hex string or a theme attribute. Changing the enabled state swaps the
 * background between the stored enabled color and a fixed gray.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BackgroundColorLayout extends RelativeLayout {

    /**
     * The color applied by setEnabled(true); setEnabled(false) applies disabledColor instead.
     */
    int enabledColor;

    final int disabledColor = Color.parseColor("#E2E2E2");

    public boolean flagged = false;

    public BackgroundColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
    }

    protected void applyBackgroundAttribute(AttributeSet attrs) {
        // -1 is returned when the attribute is not a resource reference, so literal and theme
        // values fall through to the string checks.
        int colorRes = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "background",
                -1);
        if (colorRes != -1) {
            setBackgroundColor(resolveColor(colorRes));
        } else {
            String value = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "background");
            if (value != null) {
                // A value starting with neither "#" nor "?" leaves the background unchanged.
                if (value.startsWith("#")) {
                    setBackgroundColor(Color.parseColor(value));
                } else if (value.startsWith("?")) {
                    int[] colorAttr = new int[]{android.R.attr.background};
                    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, colorAttr, 0, 0);
                    setBackgroundColor(a.getColor(0, Color.WHITE));
                    a.recycle();
                }
            }
        }
    }

    @ColorInt
    int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
