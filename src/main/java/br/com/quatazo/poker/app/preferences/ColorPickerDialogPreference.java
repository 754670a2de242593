package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Colour as three 0–255 inputs (red, green, blue at index 0, 1, 2) over a preview. Alpha is kept
 * from the stored colour. The value is stored as an int.
 */
public class ColorPickerDialogPreference extends MaterialDialogPreference {

    private static final String[] COMPONENT_HINTS = {"R", "G", "B"};

    int color;
    View preview;

    public ColorPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        // Read on every opening, since the reset listeners write the preference directly.
        color = getPersistedInt(Color.BLACK);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, 3 * padding);

        LinearLayout inputs = new LinearLayout(context);
        for (int i = 0; i < COMPONENT_HINTS.length; i++) {
            EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setHint(COMPONENT_HINTS[i]);
            input.setFilters(new InputFilter[] {new ColorRangeInputFilter(this, i, 0, 255)});
            input.setText(String.valueOf(color >> shiftOf(i) & 0xFF));
            inputs.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(inputs);
        return layout;
    }

    void setColorComponent(int value, int index) {
        int shift = shiftOf(index);
        color = color & ~(0xFF << shift) | value << shift;
        preview.setBackgroundColor(color);
    }

    private static int shiftOf(int index) {
        return 16 - 8 * index;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && callChangeListener(color)) {
            persistInt(color);
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    /**
     * Stores the XML default the first time, so the dialog opens on the colour the cards use.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (!restoreValue) {
            persistInt((Integer) defaultValue);
        }
    }
}
