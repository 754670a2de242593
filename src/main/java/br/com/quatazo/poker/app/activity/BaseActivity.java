/*
 * Base activity that applies the theme and orientation from DeckSettings and installs the toolbar
 * as the support action bar. onCreate sets the theme before super.onCreate, then records whether a
 * translucent status bar was enabled. setContentView binds the views with ButterKnife and uses
 * that flag to add system bar margins to the toolbar, so subclasses must call setContentView after
 * super.onCreate. The views are unbound in onDestroy.
 */
package br.com.quatazo.poker.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.navigation.ActionBarHelper;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.utils.SystemBarUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity {
    @Bind(R.id.toolbar) Toolbar     mToolbar;
    ActionBarHelper actionBarHelper;
    boolean statusBarTinted = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place before any view is
        // inflated.
        boolean lightTheme = applyTheme();
        actionBarHelper = ActionBarHelper.create(this);
        super.onCreate(savedInstanceState);

        applyOrientation();
        // The result goes into statusBarTinted, which setupToolbar reads later during
        // setContentView.
        setStatusBarTint(lightTheme);
    }

    protected boolean applyTheme() {
        boolean lightTheme;
        if (!DeckSettings.isLightTheme(this)) {
            setTheme(R.style.AppTheme_Dark);
            lightTheme = false;
        } else {
            setTheme(R.style.AppTheme);
            lightTheme = true;
        }

        return lightTheme;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // Binding happens after the layout is set, so the toolbar exists to be found. setupToolbar
        // needs mToolbar, and setupActionBar needs the action bar that setupToolbar installed.
        ButterKnife.bind(this);
        setupToolbar();
        setupActionBar();
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    public void setupToolbar() {
        if (mToolbar != null) {
            if (statusBarTinted) {
                SystemBarUtils.applySystemBarMargins(this, mToolbar, true, false, false);
            }

            // Exceptions from installing the toolbar are swallowed, so the navigation listener
            // below is still attached.
            try {
                setSupportActionBar(mToolbar);
            } catch (ClassCastException ex) {
                //ignore
            } catch (NoClassDefFoundError er) {
                // Something is missing
            }

            mToolbar.setNavigationOnClickListener(new BaseActivityClickListener(this));
        }
    }

    protected void setStatusBarTint(boolean lightTheme) {
        statusBarTinted = SystemBarUtils.enableTranslucentStatusBar(this, lightTheme);
    }

    protected void applyOrientation() {
        if (DeckSettings.isAlwaysPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // applyOrientation runs on every onCreate; a request for the orientation already in effect
        // is not passed on to the platform.
        if (getRequestedOrientation() != requestedOrientation) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void addViewToToolbar(View view) {
        if (mToolbar != null) mToolbar.addView(view);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void closeActivity() {
        this.finish();
    }
}
