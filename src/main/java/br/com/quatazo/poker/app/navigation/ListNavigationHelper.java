package br.com.quatazo.poker.app.navigation;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.widget.ArrayAdapter;

import br.com.quatazo.poker.app.activity.BaseActivity;

/**
 * <p>
 * A helper used in conjunction with the {@link ActionBarHelper} that shows the
 * navigation as an action bar list. It is used below API level 11. For
 * newer levels see the {@link SpinnerNavigationHelper}.
 * </p>
 * 
 * <p>
 * Use {@link #setupNavigation} to add the navigation list to the activity. <br/>
 * </p>
 * 
 */
@SuppressLint("deprecation")
public class ListNavigationHelper extends ActionBarHelper implements
		ActionBar.OnNavigationListener {
	/**
	 * Set even when there is no action bar, so isSetUp can be true with nothing shown.
	 */
	boolean listSetUp = false;

	public ListNavigationHelper(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void setupNavigation(ArrayAdapter<String> spinnerAdapter,
			int navIndex) {
			final ActionBar bar = activity.getSupportActionBar();
			
			if (bar != null) {
				bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				// The adapter must be in place before navIndex can be selected.
				bar.setListNavigationCallbacks(spinnerAdapter, this);
				bar.setSelectedNavigationItem(navIndex);
			}
			
			listSetUp = true;
	}

	@Override
	public void selectItem(int position) {
		final ActionBar bar = activity.getSupportActionBar();
		
		if (bar != null) {
			bar.setSelectedNavigationItem(position);
		}
	}

	@Override
	public boolean isSetUp() {
		return listSetUp;
	}

	@Override
	public void hideNavigation() {
		final ActionBar bar = activity.getSupportActionBar();
		
		if (bar != null) {
			// Hiding switches to standard mode. showNavigation switches back to list mode.
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	@Override
	public void showNavigation() {
		final ActionBar bar = activity.getSupportActionBar();
		
		if (bar != null) {
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		}
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Returns false when no listener is set, which marks the selection as unhandled.
		if (listener != null) {
			listener.onNavigationSelected(itemPosition);
			
			return true;
		}
		
		return false;
	}
}
