/*
 * Delayed async task: runInBackground lets MainActivity.collectState fill the bundle, and onResult
 * then passes the bundle with the given service package and class name to sendToService.
 */
package br.com.quatazo.poker.app.activity;

import android.os.Bundle;

import br.com.quatazo.poker.app.task.DelayedAsyncTask;

class MainBackgroundTask extends DelayedAsyncTask<Void, String, Void> {

    final MainActivity activity;
    final Bundle bundle;
    final String servicePackage;
    final String serviceClass;

    MainBackgroundTask(MainActivity activity, Bundle bundle, String servicePackage, String serviceClass) {
        this.activity = activity;
        this.bundle = bundle;
        this.servicePackage = servicePackage;
        this.serviceClass = serviceClass;
    }

    @Override
    protected Void runInBackground(Void... params) {
        activity.collectState(bundle);
        return null;
    }

    @Override
    protected void onResult(Void result) {
        super.onResult(result);
        // Skipped once the activity is finishing, so nothing is sent after the activity is
        // closing.
        if (!activity.isFinishing()) {
            activity.sendToService(bundle, servicePackage, serviceClass);
        }
    }

}
