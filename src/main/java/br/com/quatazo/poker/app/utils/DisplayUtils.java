package br.com.quatazo.poker.app.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return getStatusBarHeight(fragment.getActivity());
    }

    /**
     * How far down the window the fragment's content starts (below the status bar and toolbar
     * when those are drawn over the content).
     */
    public static int getTopOffset(Fragment fragment) {
        int[] location = new int[2];
        fragment.getView().getLocationInWindow(location);
        return location[1];
    }

    /**
     * The thickness of the navigation bar, whether it is at the bottom or at the side; 0 without
     * one.
     */
    public static int getNavigationBarHeight(Context context) {
        Point size = getNavigationBarSize(context);
        return Math.max(size.x, size.y);
    }

    /**
     * The navigation bar as the part of the screen the app display leaves out: x is its width when
     * it is at the right, y its height when it is at the bottom.
     */
    static Point getNavigationBarSize(Context context) {
        Point screen = getScreenSize(context);
        Point display = getOrientedDisplaySize(context);
        return new Point(screen.x - display.x, screen.y - display.y);
    }

    /**
     * The size left to apps (without the navigation bar), in the current orientation.
     */
    public static Point getOrientedDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The whole screen, system bars included, in the current orientation.
     */
    public static Point getScreenSize(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getOrientedDisplaySize(context);
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    /**
     * The largest size of aspect aspectWidth:aspectHeight inside width x height; an empty box
     * gives 0x0.
     */
    public static Point scaleToFit(double aspectWidth, double aspectHeight, double width, double height) {
        double scale = Math.min(width / aspectWidth, height / aspectHeight);
        return new Point((int) (aspectWidth * scale), (int) (aspectHeight * scale));
    }

    /**
     * The card of the screen's aspect that fits a grid cell.
     */
    public static Point fitCardSize(double aspectWidth, double aspectHeight, double width, double height) {
        return scaleToFit(aspectWidth, aspectHeight, width, height);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
