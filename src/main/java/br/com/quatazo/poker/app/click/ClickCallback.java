/*
 * Receives item clicks, long clicks and fragment actions, each reported together with the fragment
 * where it happened.
 */
package br.com.quatazo.poker.app.click;

import android.support.v4.app.Fragment;
import android.view.View;

public interface ClickCallback {
	void onItemClicked(Fragment fragment, View view, int position);

	void onItemLongClicked(Fragment fragment, View view, int position);

	void onFragmentAction(Fragment fragment);
}
