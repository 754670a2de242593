package br.com.quatazo.poker.app.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Content drawn under translucent system bars. The apply methods add the bar sizes to a view:
 * top for the status bar, bottom for a navigation bar at the bottom, right for one at the side.
 */
public class SystemBarUtils {

    /**
     * What was added, by margin params or by padded view, so it can be taken off again. Applying
     * twice replaces rather than adds, which also suits views that share their params.
     */
    private static final Map<Object, Rect> applied = new WeakHashMap<Object, Rect>();

    /**
     * Lays the content out under both bars (API 19 and up) and returns whether it did. From API 21
     * the bars get a see-through tint; from API 23 the light theme gets dark status icons.
     */
    public static boolean enableTranslucentStatusBar(Activity activity, boolean lightTheme) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            return true;
        }
        boolean darkIcons = lightTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | (darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darkIcons ? 0x66FFFFFF : 0x66000000);
        window.setNavigationBarColor(0x66000000);
        return true;
    }

    public static boolean supportsTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * Both bars are made translucent together, so this is the status bar's answer.
     */
    public static boolean hasTranslucentBars(Activity activity) {
        return supportsTranslucentStatusBar(activity);
    }

    /**
     * True when the navigation bar is at the bottom (or absent), false when it is at the side.
     */
    public static boolean isContentFullWidth(Activity activity) {
        return DisplayUtils.getNavigationBarSize(activity).x == 0;
    }

    public static void applySystemBarMargins(Activity activity, View view, boolean top, boolean bottom, boolean right) {
        update(view, true, getInsets(activity, top, bottom, right));
    }

    public static void applySystemBarPadding(Activity activity, View view, boolean top, boolean bottom, boolean right) {
        update(view, false, getInsets(activity, top, bottom, right));
    }

    /**
     * Takes off the margins and padding the apply methods added.
     */
    public static void clearViewInsets(View view) {
        if (view != null) {
            update(view, true, new Rect());
            update(view, false, new Rect());
        }
    }

    private static Rect getInsets(Activity activity, boolean top, boolean bottom, boolean right) {
        Rect insets = new Rect();
        if (hasTranslucentBars(activity)) {
            Point navigationBar = DisplayUtils.getNavigationBarSize(activity);
            insets.top = top ? DisplayUtils.getStatusBarHeight(activity) : 0;
            insets.bottom = bottom ? navigationBar.y : 0;
            insets.right = right ? navigationBar.x : 0;
        }
        return insets;
    }

    private static void update(View view, boolean margins, Rect insets) {
        Object key = margins ? view.getLayoutParams() : view;
        if (margins && !(key instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        Rect old = applied.put(key, insets);
        if (old == null) {
            old = new Rect();
        }
        int top = insets.top - old.top;
        int bottom = insets.bottom - old.bottom;
        int right = insets.right - old.right;
        if (margins) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) key;
            params.topMargin += top;
            params.bottomMargin += bottom;
            params.rightMargin += right;
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top,
                    view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
        }
    }
}
