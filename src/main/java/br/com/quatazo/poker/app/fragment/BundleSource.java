/*
 * Interface through which callers obtain a Bundle held by the implementer.
 */
package br.com.quatazo.poker.app.fragment;

import android.os.Bundle;

public interface BundleSource {
	Bundle getBundle();
}
