/*
 * Receives the position chosen in the action bar or toolbar navigation.
 */
package br.com.quatazo.poker.app.navigation;

public interface NavigationListener {
	void onNavigationSelected(int position);
}
