/*
 * Runnable that calls StartupUtils.onStartup with the activity, so the startup work can be posted
 * and run later.
 */
package br.com.quatazo.poker.app.activity;

import br.com.quatazo.poker.app.utils.StartupUtils;

class MainStartupRunnable implements Runnable {

    final MainActivity activity;

    MainStartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StartupUtils.onStartup(activity);
    }

}
