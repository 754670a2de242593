/*
 * Runnable that restarts the activity reached through host.owner, by calling
 * ActivityUtils.restart.
 */
package br.com.quatazo.poker.app.fragment;

import br.com.quatazo.poker.app.utils.ActivityUtils;

class ActivityTaskRunnable implements Runnable{

	final ThemeChangeListener host;

	ActivityTaskRunnable(ThemeChangeListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		ActivityUtils.restart(host.owner.getActivity());
	}
}
