// A small stand-in for ProgressBarDeterminate of the material design views library, written for
// this project's callers (CardsGalleryFragment, HeightSyncRunnable); not the library's code.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar. The bar takes the android:background colour and the track behind it a
 * translucent version of that colour.
 */
public class ProgressBarDeterminate extends BackgroundColorLayout {

    View progressView;
    int max = 100;
    float progress = 0f;

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new View(context);
        addView(progressView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        applyBackgroundAttribute(attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (progressView != null) {
            progressView.setBackgroundColor(color);
        }
        super.setBackgroundColor(Color.argb(128, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    public void setMax(int max) {
        this.max = max;
        requestLayout();
    }

    /**
     * Public and float, so that ObjectAnimator.ofFloat(bar, "progress", ...) can drive it.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar covers progress/max of the width.
        progressView.getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * progress / max);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new HeightSyncRunnable(this));
    }
}
