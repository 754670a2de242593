/*
 * Settings screen that keeps its values in one bundle, handed out by getBundle. It returns them to
 * the caller as the extras of a RESULT_OK result when it closes by finish, back or closeActivity.
 * The bundle outlives recreation: onSaveInstanceState writes it into the saved state, and onCreate
 * merges that state back before the layout is set.
 */
package br.com.quatazo.poker.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.fragment.BundleSource;
import br.com.quatazo.poker.app.utils.BundleUtils;

public class SettingsActivity extends BaseActivity implements BundleSource {

    /**
     * Returned by reference from getBundle, so changes made through it show up in the result.
     */
    Bundle settings = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Merged before setContentView, so the bundle is filled before the layout and any
            // fragment in it are created.
            BundleUtils.mergeOverwriting(settings, savedInstanceState);
        }

        // The layout is set after the merge, so anything it creates can already read the restored
        // values through getBundle.
        setContentView(R.layout.activity_preferences);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void closeActivity() {
        saveResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through finish, which sets the result.
        finish();
    }

    @Override
    public void finish() {
        saveResult();
        super.finish();
    }

    /**
     * Builds a new intent on each call, so a later call replaces the earlier result with the
     * current settings.
     */
    void saveResult() {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        copySettings(bundle);
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
    }

    protected void copySettings(Bundle bundle) {
        // putAll copies the entries, so the result and the saved state do not share the bundle
        // object itself.
        bundle.putAll(settings);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copied first: the settings also hold the state restored last time, which the fresh
        // state written by super must replace.
        copySettings(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Bundle getBundle() {
        return settings;
    }
}
