package br.com.quatazo.poker.app.navigation;

import android.os.Build;
import android.widget.ArrayAdapter;

import br.com.quatazo.poker.app.activity.BaseActivity;

/**
 * An abstraction for the navigation shown in the action bar or toolbar.
 * <br/><br/>
 * Use {@link #setupNavigation} to add the navigation to the activity.
 * 
 * @see ListNavigationHelper
 * @see SpinnerNavigationHelper
 */
public abstract class ActionBarHelper {
  /**
   * Held strongly, so a helper must not outlive its activity.
   */
  public BaseActivity activity;
  /**
   * May be null. Selections are then not reported.
   */
  public NavigationListener listener;

  protected ActionBarHelper(BaseActivity activity) {
    this.activity = activity;
  }

  /**
   * Initialize the action bar helper. This is the central place where the OS
   * version check is performed and the appropriate helper is created.
   * 
   * @param activity
   *          The activity that holds the action bar.
   */
  public static ActionBarHelper create(BaseActivity activity) {
    // API 11 and above get a toolbar spinner. Older versions get the action bar list mode.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SpinnerNavigationHelper(activity) : new ListNavigationHelper(
        activity);
  }

  public void setListener(NavigationListener listener) {
    this.listener = listener;
  }

  /**
   * Helper method to setup the action bar navigation.
   * 
   * @param spinnerAdapter
   *          The adapter to use in the navigation
   * @param navIndex
   *          The index of the item to select.
   */
  public abstract void setupNavigation(ArrayAdapter<String> spinnerAdapter,
      int navIndex);

  /**
   * Tells whether setupNavigation has run.
   */
  public abstract boolean isSetUp();

  public abstract void selectItem(int position);

  public abstract void hideNavigation();

  public abstract void showNavigation();
}
