/*
 * Record of one change between two successive accelerometer readings: the per-axis difference, the
 * time in milliseconds and the detector that made it.
 */
package app.shake;

class ShakeSample {
    public ShakeSample(ShakeDetector detector, float x, float y, float z, long time) {
        this.detector = detector;
        this.x = x;
        this.y = y;
        this.z = z;
        this.time = time;
    }

    public float x;
    public float y;
    public float z;
    public long time;

    final ShakeDetector detector;
}
