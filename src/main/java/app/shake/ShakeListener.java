/*
 * Callback that ShakeDetector calls, with no arguments, for each detected shake.
 */
package app.shake;

public interface ShakeListener {
    void onShake();
}
