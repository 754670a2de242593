/*
 * Dialog for tuning the shake sensitivity with live feedback. A seek bar from 0 to 100 maps to
 * sensitivity as progress/10, and its listener sets the static ShakeDetector threshold
 * immediately. While the dialog is open, a detector listens and onShake flashes and bounces an
 * indicator. OK persists the chosen value, while cancel restores the stored threshold, and the
 * detector stops on close, dismiss or activity destroy.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.ViewBouncer;
import app.shake.ShakeDetector;
import app.shake.ShakeListener;

public class ShakeDetectSensivityDialogPreference extends MaterialDialogPreference implements ShakeListener {

    TextView indicator;
    float sensitivity;
    ShakeDetector shakeDetector;

    public ShakeDetectSensivityDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShakeDetectSensivityDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        View layout = super.onCreateDialogView();
        SeekBar seekbar = (SeekBar) layout.findViewById(R.id.ss_seekbar);
        indicator = (TextView) layout.findViewById(R.id.ss_indicator);
        sensitivity = DeckSettings.getShakeSensitivity(getContext());
        seekbar.setMax(100);
        // Inverse of the listener's mapping: a stored 2.5 puts the bar at 25.
        seekbar.setProgress((int) (sensitivity * 10));
        seekbar.setOnSeekBarChangeListener(new ShakeSensitivityListener(this));
        // A new detector is created each time the dialog view is built, and this preference is its
        // listener.
        startShakeDetector();
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Persists under this preference's key, then notifies any change listener.
            persistFloat(sensitivity);
            callChangeListener(sensitivity);
        } else {
            // The threshold is static and already holds the dragged preview value, so cancel must
            // restore the stored one.
            ShakeDetector.setThreshold(DeckSettings.getShakeSensitivity(getContext()));
        }
        // Stopping is requested again in onDismiss and onActivityDestroy, so one close can call
        // stopListening more than once.
        shakeDetector.stopListening();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shakeDetector.stopListening();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        shakeDetector.stopListening();
    }

    protected void startShakeDetector() {
        shakeDetector = new ShakeDetector(getContext());
        shakeDetector.addListener(this);
    }


    @Override
    public void onShake() {
        indicator.setText(R.string.movement_detected);
        // After the bounce the runnable puts back the waiting text.
        ViewBouncer.shake(indicator, new WaitingMovementRunnable(this));
    }
}
