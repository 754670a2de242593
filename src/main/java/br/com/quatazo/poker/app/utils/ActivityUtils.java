package br.com.quatazo.poker.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ActivityUtils {

    /**
     * Recreates the activity, so a new theme applies. Before API 11 it is finished and started
     * again with the same intent, without animation.
     */
    public static void restart(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
            return;
        }
        Intent intent = activity.getIntent();
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
