/*
 * Copies the progress bar's current height into its progressView's RelativeLayout params and
 * reapplies them, so the inner view matches the bar's height whenever this runs.
 */
package com.gc.materialdesign.views;

import android.widget.RelativeLayout;

class HeightSyncRunnable implements Runnable {

    final ProgressBarDeterminate progressBar;

    HeightSyncRunnable(ProgressBarDeterminate progressBarDeterminate) {
        progressBar = progressBarDeterminate;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.progressView.getLayoutParams();
        params.height = progressBar.getHeight();
        progressBar.progressView.setLayoutParams(params);
    }
}
