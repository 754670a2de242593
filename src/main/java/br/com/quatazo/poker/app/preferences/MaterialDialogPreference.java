/*
 * DialogPreference that shows its dialog as a support AlertDialog, built from the preference's
 * title, icon, button texts and either its dialog layout or its message, with buttons tinted in
 * the theme accent color. The alertDialog field tracks the open dialog: showDialog sets it,
 * onDismiss clears it, onClick uses it to avoid opening a second dialog, and getDialog exposes it.
 * On state save, an open dialog's state is written into SavedState, and onRestoreInstanceState
 * reopens the dialog with it. Destroying the hosting activity dismisses an open dialog.
 */
package br.com.quatazo.poker.app.preferences;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.preference.PreferenceManagerCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.utils.ThemeUtils;

public class MaterialDialogPreference extends DialogPreference {
    
     
    /**
     * Null whenever no dialog is open.
     */
    AlertDialog alertDialog;
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    public MaterialDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public MaterialDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialDialogPreference(Context context) {
        super(context);
    }
    
    @Override
    protected View onCreateDialogView() {
        int resId = getDialogLayoutResource();
        if (resId == 0) {
            // Returning null makes showDialog fall back to the plain dialog message.
            return null;
        }
        
        LayoutInflater li = LayoutInflater.from(getContext());
        return li.inflate(resId, null);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        CharSequence title = getDialogTitle();
        CharSequence positiveButtonText = getPositiveButtonText();
        CharSequence negativeButtonText = getNegativeButtonText();
        CharSequence message = getDialogMessage();
        Drawable icon = getDialogIcon();
        // Presets the recorded button to negative, so a dialog closed by back or an outside touch
        // reports a negative result to onDialogClosed via the base dismiss handling.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setIcon(icon)
            .setPositiveButton(positiveButtonText, this).setNegativeButton(negativeButtonText, this);

        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(message);
        }

        // Registers with the preference manager so onActivityDestroy below runs when the hosting
        // activity is destroyed.
        PreferenceManagerCompat.registerOnActivityDestroyListener(getPreferenceManager(), this);

        alertDialog = builder.create();
        if (state != null) {
            // Saved dialog state, passed in from onRestoreInstanceState, is applied before the
            // dialog is shown.
            alertDialog.onRestoreInstanceState(state);
        }

        // Using this as the dismiss listener routes dismissal to onDismiss, which both reports the
        // result and clears the field.
        alertDialog.setOnDismissListener(this);
        alertDialog.show();
        
        int accentColor = ThemeUtils.getThemeColor(getContext(), R.attr.colorAccent);
        
        // Tinted after show because getButton returns the buttons only once the dialog has been
        // created.
        setButtonTextColor(alertDialog, accentColor);

    }
    
    void setButtonTextColor(AlertDialog dialog, @ColorInt int color) {
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A button is absent when its text is null, so each lookup can return null.
        if (okButton != null) {
            okButton.setTextColor(color);
        }
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (cancelButton != null) {
            cancelButton.setTextColor(color);
        }
    }
    
    @Override
    protected void onClick() {
        // Repeated taps while the dialog is open do not build a second one.
        if (alertDialog == null || !alertDialog.isShowing()) {
            showDialog(null);
        }
    }

    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base dismiss handling runs first, then the field is cleared so getDialog reports no
        // dialog.
        super.onDismiss(dialog);
        alertDialog = null;
    }

    @Override
    public Dialog getDialog() {
        // Exposes the support dialog to callers of getDialog.
        return alertDialog;
    }
    
    
    @Override
    public void onActivityDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // Dismissing here keeps the dialog window from outliving its activity.
            alertDialog.dismiss();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Without an open dialog only the base state is saved, and restore takes the super path.
        if (alertDialog == null || !alertDialog.isShowing()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.wasDialogShowing = true;
        // Captures the dialog's own view state so the reopened dialog looks the same.
        myState.dialogState = alertDialog.onSaveInstanceState();
        return myState;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only exactly this SavedState class carries dialog data; anything else, including null,
        // goes to the base class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        if (myState.wasDialogShowing) {
            showDialog(myState.dialogState);
        }
    }
    
    static class SavedState extends Preference.BaseSavedState {
        boolean wasDialogShowing;
        Bundle dialogState;

        public SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: a 1/0 int flag, then the bundle.
            wasDialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(wasDialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Android reconstructs the parcel through a static field that must be named CREATOR.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new MaterialSavedStateCreator();

    }
    
}
