package br.com.quatazo.poker.app;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app loads decks and cards on AsyncTask threads and posts their results: lets those threads
 * finish and the main looper run what they posted, animations included.
 */
public final class Settle {
    private Settle() {
    }

    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
