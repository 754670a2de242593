/*
 * A small stand-in for PreferenceManagerCompat of the old support-v4-preference library, written
 * for this project's callers (MaterialDialogPreference and the PreferenceFragment stand-in beside
 * it), not the library's code. It reaches PreferenceManager's hidden members by reflection.
 */
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PreferenceManagerCompat {

    private static final String TAG = "PreferenceManagerCompat";

    static PreferenceManager newInstance(Activity activity, int firstRequestCode) {
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity, firstRequestCode);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create a PreferenceManager", e);
        }
    }

    /**
     * Inflates the XML into the given screen, or into a new one when screen is null, and returns
     * it.
     */
    static PreferenceScreen inflateFromResource(PreferenceManager manager, Activity activity,
            int resId, PreferenceScreen screen) {
        return (PreferenceScreen) invoke(manager, "inflateFromResource",
                new Class<?>[] {Context.class, int.class, PreferenceScreen.class}, activity, resId, screen);
    }

    static void setPreferences(PreferenceManager manager, PreferenceScreen screen) {
        invoke(manager, "setPreferences", new Class<?>[] {PreferenceScreen.class}, screen);
    }

    public static void registerOnActivityDestroyListener(PreferenceManager manager,
            PreferenceManager.OnActivityDestroyListener listener) {
        invoke(manager, "registerOnActivityDestroyListener",
                new Class<?>[] {PreferenceManager.OnActivityDestroyListener.class}, listener);
    }

    static void dispatchActivityDestroy(PreferenceManager manager) {
        invoke(manager, "dispatchActivityDestroy", new Class<?>[0]);
    }

    private static Object invoke(PreferenceManager manager, String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(manager, args);
        } catch (Exception e) {
            Log.w(TAG, "Could not call PreferenceManager." + name, e);
            return null;
        }
    }
}
