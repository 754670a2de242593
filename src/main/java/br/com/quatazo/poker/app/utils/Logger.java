package br.com.quatazo.poker.app.utils;

import android.util.Log;

/**
 * Records crashes in the Android log.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * Runs in the uncaught exception handler, so it must never throw itself.
     */
    public void logException(Throwable throwable) {
        try {
            Log.e("br.com.poker.planning", "Uncaught exception", throwable);
        } catch (Throwable ignored) {
            // nothing left to report to
        }
    }
}
