/*
 * Turns plain view clicks and adapter-view clicks into ClickCallback calls, dropping any click
 * that comes within debounceMillis of the previous one. Plain view clicks are mapped to a position
 * by the PositionResolver and then handled like item clicks. The fragment and resolver are held
 * weakly, and release() detaches the listener from all of them.
 */
package br.com.quatazo.poker.app.click;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import br.com.quatazo.poker.app.adapter.PositionResolver;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DebouncedClickListener implements View.OnClickListener,
		View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Set before the debounce check, so even a dropped click updates it.
	 */
	int lastPosition = 0;

	WeakReference<Fragment> fragmentRef;
	WeakReference<PositionResolver> adapterRef;
	ClickCallback callback;

	long debounceMillis = 100L;
	long lastClickMillis = 0L;

	public DebouncedClickListener(Fragment fragment, ClickCallback callback,
			PositionResolver adapter) {
		super();

		this.callback = callback;
		this.fragmentRef = new WeakReference<Fragment>(fragment);
		this.adapterRef = new WeakReference<PositionResolver>(adapter);
		
		// Starting from the construction time means any click in the first 100 ms is dropped too.
		lastClickMillis = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onClick(View v) {
		final PositionResolver adapter;
		
		if ((adapter = adapterRef.get()) != null) {
			// The parent is null and the id is 0 because the view did not come from an
			// AdapterView.
			onItemClick(null, v, adapter.positionOfView(v), 0L);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		final PositionResolver adapter;
		
		// Unlike onClick, this also needs the fragment; if either reference is gone it returns
		// false and the press is not consumed.
		if ((adapter = adapterRef.get()) != null && fragmentRef.get() != null) {
			return onItemLongClick(null, v, adapter.positionOfView(v), 0L);
		}
		
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		lastPosition = position;

		if (isDebounced()) {
			// A dropped long press still reports itself as handled, so the press is consumed
			// rather than passed on.
			return true;
		} else if (fragmentRef.get() == null || callback == null) {
			return false;
		}

		callback.onItemLongClicked(fragmentRef.get(), view, lastPosition);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		lastPosition = position;

		if (!isDebounced() && fragmentRef.get() != null && callback != null) {
			callback.onItemClicked(fragmentRef.get(), view, position);
		}
	}

	public void dispatchFragmentAction() {
		if (fragmentRef.get() != null)
			callback.onFragmentAction(fragmentRef.get());
	}

	/**
	 * Afterwards the weak references return null, so every dispatch path stops.
	 */
	public void release() {
		callback = null;
		adapterRef.clear();
		fragmentRef.clear();
	}

	/**
	 * Records the current time on every call, even for a dropped click, so a burst of taps 50 ms
	 * apart is dropped after the first. Example: last 1000, now 1080 gives 80 < 100, so the click
	 * is debounced.
	 */
	boolean isDebounced() {
		long now = Calendar.getInstance().getTimeInMillis();
		long last = lastClickMillis;
		lastClickMillis = now;
		
		return now - last < debounceMillis;
	}
}
