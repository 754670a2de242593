package br.com.quatazo.poker.app.utils;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewUtils2 {

    /**
     * Tints the view's background (an EditText's underline) with a colour resource.
     */
    public static void tintBackground(View view, @ColorRes int colorRes) {
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(view.getContext(), colorRes));
    }

    /**
     * Fades the view from one alpha to another; a duration of 0 sets the end alpha at once.
     * Before API 12 an AlphaAnimation that stays applied is used.
     */
    public static void setAlphaCompat(View view, float from, float to, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            AlphaAnimation animation = new AlphaAnimation(from, to);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            return;
        }
        view.animate().cancel();
        if (duration > 0) {
            view.setAlpha(from);
            view.animate().alpha(to).setDuration(duration);
        } else {
            view.setAlpha(to);
        }
    }
}
