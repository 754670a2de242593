package br.com.quatazo.poker.app.utils;

import android.os.Bundle;

public class BundleUtils {

    /**
     * Copies into target only the keys it does not have yet, and returns target.
     */
    public static Bundle mergePreservingExisting(Bundle target, Bundle source) {
        Bundle missing = new Bundle(source);
        for (String key : target.keySet()) {
            missing.remove(key);
        }
        target.putAll(missing);
        return target;
    }

    public static void mergeOverwriting(Bundle target, Bundle source) {
        target.putAll(source);
    }
}
