/*
 * Callback that receives the integer picked in a dialog, such as seconds.
 */
package br.com.quatazo.poker.app.fragment;

public interface ValueSelectionListener {

	void onValueSelected(int value);
}
