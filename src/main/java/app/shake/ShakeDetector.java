/*
 * Detects a back-and-forth shake from accelerometer readings and notifies registered listeners.
 * onSensorChanged turns each pair of successive readings into a ShakeSample holding the per-axis
 * change. At most about every 200 ms it runs checkShake over the samples from the last 1.5 s. A
 * shake is declared when one axis swings past the threshold in both directions at least twice; the
 * detector then clears its samples and previous reading, starts a one-second quiet period and
 * calls every listener.
 */
package app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
    /**
     * Static, so setThreshold changes it for every detector at once. A change must be strictly
     * larger than the threshold to count.
     */
    private static float threshold          = 3.5f;
    private static float negThreshold       = -3.5f;
    private List<ShakeSample> samples       = new ArrayList<>();
    /**
     * Zero means no shake has happened yet, so the cooldown test in onSensorChanged lets every
     * reading through.
     */
    private long lastTriggerTime            = 0L;
    /**
     * Previous reading; all zero means there is no baseline, and the next reading only becomes the
     * baseline.
     */
    private float lastX = 0.0f, lastY = 0.0f, lastZ = 0.0f;
    /**
     * Starts at zero, so the first recorded sample triggers a check at once.
     */
    private long lastCheckTime;
    ArrayList<ShakeListener> listeners      = new ArrayList<>();
    SensorManager sensorManager;
    
    public ShakeDetector(Context context) {
        this(context, true);
    }
    
    /**
     * With autorun false, the caller must call startListening before any readings arrive.
     */
    public ShakeDetector(Context context, boolean autorun) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (autorun) {
            startListening();
        }
    }

    public void startListening() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        // Detaches this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        long now = System.currentTimeMillis();
        // For one second after a shake, readings are dropped entirely; they are not even stored as
        // the baseline.
        if (lastTriggerTime == 0L || (now - lastTriggerTime) >= 1000L) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // A sample needs a baseline whose three axes are all non-zero, so after a reset the
            // first reading only reseeds the baseline.
            if (lastX != 0.0f && lastY != 0.0f && lastZ != 0.0f) {
                if (lastX != x || lastY != y || lastZ != z) {
                    // The delta is previous minus current, so a sample's sign is opposite to the
                    // direction the reading moved.
                    ShakeSample sample = new ShakeSample(this, lastX - x, lastY - y, lastZ - z, now);
                    samples.add(sample);
                    // Samples keep accumulating, but checkShake runs only when more than 200 ms
                    // have passed since the last check.
                    if (now - lastCheckTime > 200L) {
                        lastCheckTime = now;
                        checkShake();
                    }
                }
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public static void setThreshold(float t) {
        threshold = t;
        negThreshold = -t;
    }

    public void checkShake() {
        long cutoff = System.currentTimeMillis() - 1500L;
        // Samples are appended in arrival order, so pruning from the front removes exactly those
        // older than 1.5 s.
        while(samples.size() > 0 && samples.get(0).time < cutoff) {
            samples.remove(0);
        }

        int xPos = 0, yPos = 0, zPos = 0;
        int xNeg = 0, yNeg = 0, zNeg = 0;
        // For each axis, this variable records the last side crossed (1, -1, or 0 for neither),
        // and a count grows only when the side changes. Example with threshold 3.5 and x deltas
        // +4, +5, -4, +4, -6: +4 gives xPos 1; +5 is ignored because the axis is still positive;
        // -4 gives xNeg 1; +4 gives xPos 2; -6 gives xNeg 2, which passes the test below.
        int xAxis = 0, yAxis = 0, zAxis = 0;

        for (ShakeSample sample : samples) {
            if (sample.x > threshold && xAxis < 1) { xAxis = 1; xPos++; }
            if (sample.x < negThreshold && xAxis > -1) { xAxis = -1; xNeg++; }
            if (sample.y > threshold && yAxis < 1) { yAxis = 1; yPos++; }
            if (sample.y < negThreshold && yAxis > -1) { yAxis = -1; yNeg++; }
            if (sample.z > threshold && zAxis < 1) { zAxis = 1; zPos++; }
            if (sample.z < negThreshold && zAxis > -1) { zAxis = -1; zNeg++; }
        }

        // Two crossings each way on any single axis is a shake. Clearing the baseline and the
        // samples makes the next detection start from nothing once the cooldown ends.
        if ((xPos >= 2 && xNeg >= 2) || (yPos >= 2 && yNeg >= 2) || (zPos >= 2 && zNeg >= 2)) {
            lastTriggerTime = System.currentTimeMillis();
            lastX = 0.0f;
            lastY = 0.0f;
            lastZ = 0.0f;
            samples.clear();
            notifyShake();
        }
    }

    public void addListener(ShakeListener l) {
        // Duplicates are ignored, so each listener is told once per shake.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ShakeListener l) {
        listeners.remove(l);
    }

    protected void notifyShake() {
        // A copy, because a listener may remove itself when told of the shake.
        for (ShakeListener l : new ArrayList<>(listeners)) {
            l.onShake();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }
}
