package br.com.quatazo.poker.app.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.quatazo.poker.app.preferences.PreferenceStore;
import br.com.quatazo.poker.app.utils.LogPrintStream;
import br.com.quatazo.poker.app.utils.Logger;

import com.activeandroid.ActiveAndroid;

/**
 * Process-wide application object. It is also the default uncaught exception handler: each crash
 * is logged, then passed to the handler that was installed before it.
 */
public class Application extends android.app.Application implements Thread.UncaughtExceptionHandler
{
    static Application instance;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        PreferenceStore.init(instance);
        new ApplicationInitTask(this).executeNow();
        // Read the previous handler before installing this one, or uncaughtException would end up
        // calling itself instead of the platform handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        setupLogStream();

    }

    private void setupLogStream() {
        // From here on, everything written to System.err goes through LogPrintStream, which is
        // given the original stream.
        System.setErr(new LogPrintStream(this, System.err));
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Base method for retrieving values from the application manifest.
     *
     * @param clazz Type of value to return (String, Integer)
     * @param context Context to use to find the package's meta data
     * @param attribute Attribute to find in the meta-data
     *
     * @param <T> Class to cast the returned object to
     *
     * @return Meta-attribute, or null if it is missing or of another type
     */
    public static <T> T getMetaData(Class<T> clazz, Context context, String attribute) {
        // Returns null when there is no meta-data, the key is absent, or the value is of another
        // type. Lookup exceptions are logged at debug level and swallowed.
        T result = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value;
            if (ai.metaData != null && (value = ai.metaData.get(attribute)) != null && clazz.isInstance(value)) {
                result = (T) value;
            }
        } catch (Exception e) {
            Log.d("br.com.poker.planning", "Couldn't find meta-data: " + attribute);
        }
        return result;
    }

    // No-op; accepts and ignores a value.
    public static void ignore(Object ignored){}

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.getInstance().logException(ex);
        // Passing the crash on keeps the platform's normal crash handling after logging.
        defaultExceptionHandler.uncaughtException(thread, ex);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
