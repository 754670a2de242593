/*
 * Static holder of the SharedPreferences that every settings accessor reads and edits. init stores
 * the context and the default shared preferences. Later lookups reuse the cached instance, build
 * it from the stored context if needed, or, when no context was ever given, fall back to a
 * DefaultPreferences instance. The typed getters pass their defaults straight to
 * SharedPreferences.
 */
package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private static SharedPreferences preferences;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }
    private static SharedPreferences getPreferences() {
        SharedPreferences result;
        if (preferences != null) {
            result = preferences;
        } else {
            if (appContext != null) {
                // Rebuilds from the stored context when only the context was set.
                preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                result = preferences;
            } else {
                // The fallback is cached, so calls made before init keep using it until init
                // replaces it.
                preferences = new DefaultPreferences();
                result = preferences;
            }
        }
        return result;
    }
    public static Boolean getBoolean(String name) {

        // An unset key reads as false.
        return getPreferences().getBoolean(name, false);
    }
    public static Boolean getBooleanOr(String name, boolean defaultValue) {

        return getPreferences().getBoolean(name, defaultValue);
    }


    
    public static String getStringOrNull(String name) {
        return getPreferences().getString(name, null);
    }
    public static String getStringOr(String name, String defaultValue) {
        return getPreferences().getString(name, defaultValue);
    }
    public static Integer getIntOr(String name, Integer defaultValue) {
        // The Integer default is unboxed, so null throws NullPointerException.
        return getPreferences().getInt(name, defaultValue);
    }
    public static Float getFloatOr(Object name, Float defaultValue) {
        // Any object is accepted as the key and converted with toString.
        return getPreferences().getFloat(name.toString(), defaultValue);
    }
    public static SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }
    
}
