package br.com.quatazo.poker.app.utils;

import android.app.Activity;

public class StartupUtils {

    /**
     * Starts the main screen again, so that a theme chosen in the settings applies.
     */
    public static void onStartup(Activity activity) {
        ActivityUtils.restart(activity);
    }
}
