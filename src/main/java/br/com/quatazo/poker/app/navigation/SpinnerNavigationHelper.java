package br.com.quatazo.poker.app.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.activity.BaseActivity;

/**
 * <p>
 * A helper used in conjunction with the {@link ActionBarHelper} that shows the
 * navigation as a spinner in the toolbar. It is used for level 11 and above.
 * For other levels see {@link ListNavigationHelper}.
 * </p>
 * 
 * <p>
 * Use {@link #setupNavigation} to add the spinner to the toolbar. <br/>
 * </p>
 * 
 */
public class SpinnerNavigationHelper extends ActionBarHelper implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Stays null until setupNavigation runs. selectItem, hideNavigation and showNavigation must
	 * only be called after setup.
	 */
	Spinner spinner;

	public SpinnerNavigationHelper(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void setupNavigation(ArrayAdapter<String> spinnerAdapter,
			int navIndex) {
			// Inflated against the toolbar for its layout params but not attached.
			// addViewToToolbar attaches it.
			spinner = (Spinner) LayoutInflater.from(activity).inflate(
					R.layout.toolbar_spinner, activity.getToolbar(), false);
			spinner.setAdapter(spinnerAdapter);
			spinner.setSelection(navIndex);
			spinner.setOnItemSelectedListener(this);
			activity.addViewToToolbar(spinner);
	}

	@Override
	public void selectItem(int position) {
		spinner.setSelection(position);
	}

	@Override
	public boolean isSetUp() {
		return spinner != null;
	}

	@Override
	public void hideNavigation() {
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void showNavigation() {
		spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			listener.onNavigationSelected(position);
		}
	}

	/**
	 * Nothing to report, because the listener only receives actual choices.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
