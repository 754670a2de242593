package br.com.quatazo.poker.app.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.adapter.CardAdapter;
import br.com.quatazo.poker.app.adapter.DeckAdapter;
import br.com.quatazo.poker.app.click.ClickCallback;
import br.com.quatazo.poker.app.fragment.CardsGalleryFragment;
import br.com.quatazo.poker.app.fragment.CardsOverviewFragment;
import br.com.quatazo.poker.app.fragment.FullScreenCallbacks;
import br.com.quatazo.poker.app.fragment.FullScreenFragment;
import br.com.quatazo.poker.app.fragment.TimePickerDialogFragment;
import br.com.quatazo.poker.app.fragment.ValueSelectionListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.navigation.NavigationListener;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.preferences.PreferenceStore;
import br.com.quatazo.poker.app.task.CardsLoadedListener;
import br.com.quatazo.poker.app.task.LoadCardsTask;
import br.com.quatazo.poker.app.utils.AppRuntimeException;
import br.com.quatazo.poker.app.widget.ActionBarItemView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ConstantConditions"})
public class MainActivity extends BaseActivity implements View.OnClickListener, ClickCallback,
        NavigationListener, CardsLoadedListener,
        ValueSelectionListener, FullScreenCallbacks {

    Bundle extras;
    MenuItem menuShow;
    MenuItem menuHide;
    MenuItem menuAlarm;
    Menu menu;
    Handler handler;
    boolean freshStart;
    DeckAdapter deckAdapter;
    LoadCardsTask deckTask;

    Fragment overviewFragment;
    Fragment galleryFragment;

    public CardsGalleryFragment getGalleryFragment() {
        if (galleryFragment == null) {
            galleryFragment =
                    getSupportFragmentManager().findFragmentByTag(getString(R.string.cards_gallery_tag));
        }
        return (CardsGalleryFragment) galleryFragment;
    }

    public CardsOverviewFragment getOverviewFragment() {
        if (overviewFragment == null) {
            overviewFragment =
                    getSupportFragmentManager().findFragmentByTag(getString(R.string.cards_overview_tag));
        }
        return (CardsOverviewFragment) overviewFragment;
    }

    public MainActivity() {
        freshStart = true;
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deckTask != null && !deckTask.isCancelled()) {
            deckTask.cancel(true);
            deckTask.clearCallback();
        }
        if (extras != null) {
            extras.clear();
        }
        deckTask = null;
        extras = null;
        galleryFragment = null;
        overviewFragment = null;
        menu = null;
        handler = null;
        deckAdapter = null;
        menuShow = null;
        menuHide = null;
        menuAlarm = null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
        } catch (final AppRuntimeException e) {
            return;
        }
        overviewFragment = null;
        galleryFragment = null;

        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();

        CardsGalleryFragment galleryFragment = null;
        final boolean hasGalleryFragment = cardsGalleryFragment != null;

        if (hasGalleryFragment) {
            if (cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden()) {
                galleryFragment = cardsGalleryFragment;
            }
        }

        CardsOverviewFragment overviewFragment = null;
        final boolean hasOverviewFragment = cardsOverviewFragment != null;

        if (hasOverviewFragment) {
            if (cardsOverviewFragment.isAdded() && !cardsOverviewFragment.isHidden()) {
                overviewFragment = cardsOverviewFragment;
            }
        }
        if (galleryFragment != null && overviewFragment == null) {
            setRequestedOrientation(1);
        }

        final boolean isTwoPlaneMode = galleryFragment != null && overviewFragment != null;

        final ActionBar supportActionBar = getSupportActionBar();
        freshStart = savedInstanceState == null;

        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);

        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        final Bundle supportActionBar1 = getExtras2();
        final boolean hasCards = supportActionBar1.containsKey("CARDS");
        final int cardPosition =
                supportActionBar1.getInt("CURRENT_CARD", 0);
        final CardsOverviewFragment fragmentOverview;

        if (!hasOverviewFragment && !hasGalleryFragment) {
            fragmentOverview = CardsOverviewFragment.newInstance();
            fragmentOverview.setFullScreenPreference(false);
            getSupportFragmentManager().beginTransaction().add(R.id.am_frame_layout, fragmentOverview,
                    getString(R.string.cards_overview_tag)).commitNow();

        } else {
            fragmentOverview = cardsOverviewFragment;
        }

        if (hasOverviewFragment) {
            if (hasCards) {
                fragmentOverview.setCards(supportActionBar1.getParcelableArrayList("CARDS"),
                        cardPosition);
            }
            fragmentOverview.setFullScreenPreference(isTwoPlaneMode);
        }
        if (hasGalleryFragment) {
            if (hasCards) {
                cardsGalleryFragment.setCards(supportActionBar1.getParcelableArrayList("CARDS"),
                        cardPosition);
            }
            cardsGalleryFragment.setFullScreenPreference(isTwoPlaneMode);
            cardsGalleryFragment.updateShakeDetector();
        }
        if (fragmentOverview != null && cardsGalleryFragment != null) {
            handler.post(new MainFullScreenRunnable(this, supportActionBar1, fragmentOverview,
                    cardsGalleryFragment));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new MainBackStackListener(this, supportActionBar1));
        startDeckLoad();
    }

    @Override
    public void onFragmentAction(final Fragment fragment) {
        showOverview();
    }

    @Override
    public void onItemClicked(final Fragment fragment, final View viewToAnimate, final int position) {
        if (fragment instanceof CardsOverviewFragment) {
            selectCard(viewToAnimate, position, true);
            if (!DeckSettings.isAutoHide(this)) {
                showOverview();
            }
        } else if (fragment instanceof CardsGalleryFragment) {
            if (position == -1) {
                showOverview();
            } else {
                showGallery();
            }
        }
    }

    @Override
    public void onItemLongClicked(final Fragment fragment, final View view, final int position) {
        if (fragment instanceof CardsGalleryFragment) {
            showGallery();
        }
    }

    protected void selectCard(final View viewToAnimate, final int position, final boolean flag) {
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final Bundle bundle = getExtras2();

        final boolean hasGalleryFragment = cardsGalleryFragment != null;

        bundle.putInt("CURRENT_CARD", position);
        final Bundle bundle2 = new Bundle();

        if (cardsOverviewFragment != null && cardsOverviewFragment.isAdded() &&
                !cardsOverviewFragment.isHidden()) {
            cardsOverviewFragment.saveVisibleCards();
            cardsOverviewFragment.selectCard(position, false);
            bundle2.putFloat("TEXT_SIZE", cardsOverviewFragment.getCardHeightFor(position));
        }

        boolean autoScroll;
        boolean flipAnimation;

        if (DeckSettings.isAutoHide(this)) {
            autoScroll = false;
            flipAnimation = false;
        } else {
            autoScroll = true;
            flipAnimation = flag;
        }

        bundle2.putInt("CURRENT_CARD", position);
        bundle2.putBoolean("HIDDEN", !flipAnimation);
        bundle2.putParcelableArrayList("CARDS", bundle.getParcelableArrayList("CARDS"));

        CardsGalleryFragment cardsGalleryFragment1 = cardsGalleryFragment;

        if (hasGalleryFragment && cardsGalleryFragment1.isAdded() && !cardsGalleryFragment1.isHidden()) {
            cardsGalleryFragment1.setCurrentCard(position);
            cardsGalleryFragment1.setCardsVisible(flipAnimation, autoScroll);
            updateActionBar(true, flipAnimation, false);

        } else {
            if (viewToAnimate != null) {
                animateCardTransition(viewToAnimate, bundle2);
            }
            if (hasGalleryFragment) {
                cardsGalleryFragment1.setCurrentCard(position, bundle2, false);
            } else {
                cardsGalleryFragment1 = CardsGalleryFragment.newInstance(bundle2);
                cardsGalleryFragment1.setFullScreenPreference(false);
            }
            showGalleryFragment(cardsGalleryFragment1);
            galleryFragment = cardsGalleryFragment1;
        }
    }

    public void showGalleryFragment(final CardsGalleryFragment cardsGalleryFragment) {
        getSupportFragmentManager().beginTransaction()
                .remove(getOverviewFragment())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.am_frame_layout, cardsGalleryFragment, getString(R.string.cards_gallery_tag))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
        setRequestedOrientation(1);
    }

    protected void animateCardTransition(final View viewToAnimate, final Bundle bundle) {
        CardTransitionAnimator.saveState(viewToAnimate, bundle);
    }

    @Override
    public boolean onKeyUp(final int keyCode, @NonNull final KeyEvent keyEvent) {

        boolean onKeyUp;

        if (keyCode == 25) {

            final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

            onKeyUp = true;

            if (cardsGalleryFragment != null) {
                if (cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden() &&
                        cardsGalleryFragment.isShown()) {
                    showGallery();
                }
            }
        } else if (keyCode == 24) {

            final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

            onKeyUp = true;

            if (cardsGalleryFragment != null) {
                if (cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden() &&
                        !cardsGalleryFragment.isShown()) {
                    showOverview();
                }
            }
        } else {
            onKeyUp = super.onKeyUp(keyCode, keyEvent);
        }
        return onKeyUp;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {

        return (keyCode == 25 || keyCode == 24) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final Bundle bundle = getExtras2();
        if (bundle.containsKey("CURRENT_CARD")) {
            outState.putInt("CURRENT_CARD", bundle.getInt("CURRENT_CARD"));
        }
        if (bundle.containsKey("DECK_NAME")) {
            outState.putString("DECK_NAME", bundle.getString("DECK_NAME"));
        }
        if (bundle.containsKey("CARDS")) {
            outState.putParcelableArrayList("CARDS", bundle.getParcelableArrayList("CARDS"));
        }

        if (cardsOverviewFragment != null) {
            cardsOverviewFragment.onSaveInstanceState(outState);
        }
        if (cardsGalleryFragment != null) {
            cardsGalleryFragment.onSaveInstanceState(outState);
        }
        if (cardsOverviewFragment != null) {
            outState.putBoolean("FULL_SCREEN_1", cardsOverviewFragment.isFullScreen());
        }
        if (cardsGalleryFragment != null) {
            outState.putBoolean("FULL_SCREEN_2", cardsGalleryFragment.isFullScreen());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

        if (cardsGalleryFragment != null && !cardsGalleryFragment.isShown()) {

            showOverview();

        } else {

            Integer curPosition = null;

            if (cardsGalleryFragment != null) {
                curPosition = cardsGalleryFragment.getCurrentPosition();
            }

            if (cardsOverviewFragment != null && curPosition != null) {
                cardsOverviewFragment.selectCard(curPosition, true);

                if (cardsGalleryFragment != null) {

                    final PointF cardTransOrigin = cardsGalleryFragment.getCardSize();
                    final Point cardSize = cardsGalleryFragment.getCurrentCardLocation();
                    final float textSize = cardsGalleryFragment.getCardTextSize();

                    if (cardTransOrigin != null && cardSize != null && textSize != -1.0F) {
                        cardsOverviewFragment
                                .transitionCard(new Point((int) cardTransOrigin.x, (int) cardTransOrigin.y), cardSize, textSize);
                    }
                }
            }
            super.onBackPressed();

            if (!DeckSettings.isAlwaysPortrait(this)) {
                setRequestedOrientation(2);
            }
        }
    }


    protected void setMenuItemVisibility(final MenuItem menuItem, final boolean showItem,
                                         @SuppressWarnings("SameParameterValue") final boolean menuItemIcon) {
        if (showItem) {
            showMenuItem(menuItem, menuItemIcon);
        } else {
            hideMenuItem(menuItem);
        }
    }

    protected void hideMenuItem(final MenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    protected void showMenuItem(final MenuItem menuItem, final boolean menuItemIcon) {
        if (menuItem != null) {

            menuItem.setVisible(true);

            if (menuItemIcon && MenuItemCompat.getActionView(menuItem) != null) {

                ((ActionBarItemView) MenuItemCompat.getActionView(menuItem)).animateIcon();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        menuHide = this.menu.findItem(R.id.menu_hide);
        menuShow = this.menu.findItem(R.id.menu_show);
        menuAlarm = this.menu.findItem(R.id.menu_alarm);
        setMenuClickListeners();

        if (themeHelper.isSetUp()) {
            updateMenuState();
        }
        return true;
    }

    protected void updateMenuState() {
        final boolean galleryVisible;

        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

        if (cardsGalleryFragment != null) {
            galleryVisible = cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden();
        } else {
            galleryVisible = false;
        }

        if (!galleryVisible) {
            updateActionBar(false, true, false);
            menuShow.setVisible(false);
            menuAlarm.setVisible(false);
        } else {
            updateActionBar(true, cardsGalleryFragment.isShown(), false);
        }

        if (galleryVisible) {
            final Bundle supportActionBar = getExtras2();
            final ArrayList<Card> cards =
                    supportActionBar.getParcelableArrayList("CARDS");
            if (cards == null || cards.isEmpty()) {
                menuHide.setVisible(false);
            }
        }
    }

    protected void setMenuClickListeners() {
        MenuItemCompat.getActionView(menuShow).setOnClickListener(this);
        MenuItemCompat.getActionView(menuHide).setOnClickListener(this);
        MenuItemCompat.getActionView(menuAlarm).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.ic_action_alarm:
                onOptionsItemSelected(menuAlarm);
                break;

            case R.id.ic_action_hide:
                onOptionsItemSelected(menuHide);
                break;

            case R.id.ic_action_show:
                onOptionsItemSelected(menuShow);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean onOptionsItemSelected;
        boolean hasVisibleGallery;
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

        onOptionsItemSelected = false;

        if (cardsGalleryFragment != null) {
            hasVisibleGallery = cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden();
        } else {
            hasVisibleGallery = false;
        }
        switch (menuItem.getItemId()) {
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
                break;

            case R.id.menu_alarm:
                showTimePicker();
                break;

            case R.id.menu_custom:
                openCustomDeck();
                break;

            case R.id.menu_settings:
                openSettings();
                onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
                break;

            case R.id.menu_hide:
                if (hasVisibleGallery) {
                    showGallery();
                }
                break;

            case R.id.menu_show:
                if (hasVisibleGallery) {
                    showOverview();
                }
                break;
        }
        return onOptionsItemSelected;
    }

    void openSettings() {
        startActivityForResult(new Intent(this, SettingsActivity.class), 0);
    }

    void openCustomDeck() {
        startActivityForResult(new Intent(this, CustomDeckActivity.class), 1);
    }

    protected void showTimePicker() {
        final TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
        timePickerDialogFragment.setListener(this);
        timePickerDialogFragment.show(getSupportFragmentManager(), getString(R.string.time_picker_dialog_tag));
    }

    protected void startDeckLoad() {
        final MainLoadAdapterTask loadDecksTask = new MainLoadAdapterTask(this);
        loadDecksTask.executeNow();
    }

    String getDeckName() {
        return getIntent().hasExtra("DECK_NAME") ?
                getIntent().getStringExtra("DECK_NAME") :
                DeckSettings.getCurrentDeck(getApplicationContext());
    }

    protected void registerListeners() {
        themeHelper.setListener((NavigationListener) this);
        themeHelper.setupNavigation(deckAdapter,
                deckAdapter.getSelectedPosition());
    }

    @Override
    protected void applyOrientation() {
        final Fragment fragment = getGalleryFragment();
        if (fragment != null && (fragment.isVisible() || fragment.isAdded())) {
            super.setRequestedOrientation(1);
        } else {
            super.applyOrientation();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (intent != null) {
            if (requestCode != 1) {
                if (requestCode == 0) {
                    final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
                    final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
                    final boolean flag = intent.getBooleanExtra("TEXT_COLOR_MODIFIED", false);
                    final boolean flag2 = intent.getBooleanExtra("BACKGROUND_COLOR_MODIFIED", false);
                    final boolean flag3 = intent.getBooleanExtra("TRANSITION_MODIFIED", false);
                    final boolean flag4 = intent.getBooleanExtra("SHAKE_DETECT_MODIFIED", false);
                    final boolean flag5 = intent.getBooleanExtra("THEME_MODIFIED", false);
                    final boolean flag6 = intent.getBooleanExtra("CARD_ANIMATION_MODIFIED", false);
                    final boolean flag7 = intent.getBooleanExtra("ALWAYS_PORTRAIT_MODIFIED", false);
                    final boolean flag8 = intent.getBooleanExtra("FIT_CARDS_MODIFIED", false);
                    final boolean flag9 = intent.getBooleanExtra("SCALE_MODIFIED", false);
                    final boolean flag10 = intent.getBooleanExtra("TEXT_SHADOW_MODIFIED", false);
                    final boolean flag11 = flag || flag2;
                    boolean flag12;
                    boolean flag13;
                    final boolean isFullscreen;

                    if (cardsGalleryFragment != null) {
                        flag12 = cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden();
                    } else {
                        flag12 = false;
                    }
                    if (cardsOverviewFragment != null) {
                        flag13 = cardsOverviewFragment.isAdded() && !cardsOverviewFragment.isHidden();
                    } else {
                        flag13 = false;
                    }
                    if (flag5) {
                        final Handler handler = new Handler();
                        handler.postDelayed(new MainStartupRunnable(this), 1L);
                    } else {
                        if (flag12) {
                            if (flag10) {
                                cardsGalleryFragment.refreshCards(!flag11);
                            }
                            if (flag11) {
                                cardsGalleryFragment.refreshDeck();
                            }
                            if (flag3) {
                                cardsGalleryFragment.applyPageTransformer();
                            }
                            if (flag6) {
                                cardsGalleryFragment.refreshTransition();
                            } else if (flag9) {
                                cardsGalleryFragment.updateTransitionDuration();
                            }
                            cardsGalleryFragment.updateShakeDetector();
                        }
                        if (flag13) {
                            if (flag10) {
                                cardsOverviewFragment.updateCardViews(!flag11);
                            }
                            if (flag11) {
                                cardsOverviewFragment.applyTheme();
                            }
                        }
                        if (flag4) {
                            isFullscreen = DeckSettings.isFullscreen(getApplicationContext());
                            if (flag12) {
                                cardsGalleryFragment.refreshLayout();
                            }
                            if (flag13) {
                                cardsOverviewFragment.refreshLayout();
                            }
                            if (!isFullscreen) {
                                if (flag12 && cardsGalleryFragment.isFullScreen()) {
                                    FullScreenFragment.animateExitFullScreen(this,
                                            cardsGalleryFragment, cardsOverviewFragment);
                                } else if (flag13 && cardsOverviewFragment.isFullScreen()) {
                                    FullScreenFragment.animateExitFullScreen(this,
                                            cardsOverviewFragment, cardsGalleryFragment);
                                }
                            }
                        }
                        if (flag7 && getResources().getConfiguration().orientation == 2) {
                            applyOrientation();
                        } else if (cardsOverviewFragment != null && flag8) {
                            cardsOverviewFragment.resetAndRelayout();
                        }
                    }
                }
            } else if (intent.getBooleanExtra("DECK_MODIFIED", false)) {
                loadDeck(DeckSettings.getCurrentDeck(getApplicationContext()), true, null, true);
            }
        }
    }

    protected boolean isWakeLockEnabled() {
        return PreferenceStore
                .getBoolean(getApplicationContext().getString(R.string.wake_lock_key));
    }

    @Override
    protected void onResume() {
        keepScreenOn();
        super.onResume();
    }

    @Override
    public void onStart() {
        keepScreenOn();
        super.onStart();
    }

    @Override
    protected void onPause() {
        allowScreenOff();
        super.onPause();
    }

    @Override
    protected void onStop() {
        allowScreenOff();
        super.onStop();
    }

    void keepScreenOn() {
        if (isWakeLockEnabled()) {
            getWindow().addFlags(128);
        }
    }

    void allowScreenOff() {
        if (isWakeLockEnabled()) {
            getWindow().clearFlags(128);
        }
    }

    protected void loadDeck(final String deckName, final Runnable callback, final boolean notify) {
        loadDeck(deckName, false, callback, notify);
    }

    protected void loadDeck(final String deckName, final boolean force,
                            final Runnable callback, final boolean notify) {
        if (deckName == null) {
            if (callback != null) {
                callback.run();
            }
        } else {
            final Bundle extras = getExtras2();
            final String decName = extras.getString("DECK_NAME");
            if (force || !deckName.equals(decName)) {

                extras.putString("DECK_NAME", deckName);
                DeckSettings.setDeck(deckName, getApplicationContext());

                if (deckTask != null) {
                    deckTask.clearCallback();
                }
                deckTask = new LoadCardsTask();
                deckTask.setNotifyOnLoad(notify);
                deckTask.setCallback(this);
                deckTask.setOnDoneListener(callback).executeNow(deckName);

            } else if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onCardsLoaded(final ArrayList<? extends Card> cards, final boolean isRefresh) {

        boolean hasGallery;
        boolean hasOverview;

        int curPosition;

        final CardsOverviewFragment overviewFragment = getOverviewFragment();
        final CardsGalleryFragment galleryFragment = getGalleryFragment();

        if (galleryFragment != null) {
            hasGallery = galleryFragment.isAdded() && !galleryFragment.isHidden();
        } else {
            hasGallery = false;
        }
        if (overviewFragment != null) {
            hasOverview = overviewFragment.isAdded() && !overviewFragment.isHidden();
        } else {
            hasOverview = false;
        }
        CardAdapter.releaseAnimator();

        ArrayList<? extends Card> cards1;

        if (cards == null) {
            cards1 = new ArrayList<Card>();
        } else {
            cards1 = cards;
        }
        final Bundle extras = getExtras2();
        extras.putParcelableArrayList("CARDS", cards1);

        if (cards1.isEmpty()) {

            if (hasGallery && !hasOverview) {
                getSupportFragmentManager().popBackStack();
            }
            if (overviewFragment != null) {
                overviewFragment.setCards(cards1, 0);
            }
            if (galleryFragment != null) {
                galleryFragment.setCards(cards1, 0);
            }
            if (menu != null) {
                hideMenuItem(menuHide);
            }

        } else {
            final int defaultVisibileCards = extras.getInt("CURRENT_CARD", 0);
            curPosition = defaultVisibileCards;

            if (galleryFragment != null) {
                if (isRefresh) {
                    curPosition = galleryFragment.getCurrentPosition();
                    if (curPosition >= cards1.size()) {
                        curPosition = cards1.size() - 1;
                    }
                }
                galleryFragment.setCards(cards1, curPosition);
            }

            if (overviewFragment != null) {
                if (isRefresh) {
                    curPosition = overviewFragment.getFirstVisibleCardPosition();
                    if (curPosition >= cards1.size()) {
                        curPosition = cards1.size() - 1;
                    }
                }
                overviewFragment.setCards(cards1, curPosition);
            }
            extras.putInt("CURRENT_CARD", curPosition);

            if (menu != null && hasGallery) {
                setMenuItemVisibility(menuHide, galleryFragment != null &&
                        galleryFragment.isShown(), false);
            }

            handleRemoteRequest(getIntent());
        }
    }

    @Override
    public void onFullScreenEntered(final FullScreenFragment fullScreenFragment) {

        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();

        if (cardsGalleryFragment == fullScreenFragment) {
            FullScreenFragment
                    .animateEnterFullScreen(this, cardsGalleryFragment, cardsOverviewFragment);
            return;
        }
        if (cardsOverviewFragment == fullScreenFragment) {
            FullScreenFragment
                    .animateEnterFullScreen(this, cardsOverviewFragment, cardsGalleryFragment);
        }
    }

    @Override
    public void onFullScreenExited(final FullScreenFragment fullScreenFragment) {

        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();

        if (cardsGalleryFragment == fullScreenFragment) {
            FullScreenFragment
                    .animateExitFullScreen(this, cardsGalleryFragment, cardsOverviewFragment);
            return;
        }
        if (cardsOverviewFragment == fullScreenFragment) {
            FullScreenFragment
                    .animateExitFullScreen(this, cardsOverviewFragment, cardsGalleryFragment);
        }
    }

    protected void showOverview() {
        showOverview(true);
    }

    protected void showOverview(final boolean flag) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        if (cardsGalleryFragment != null) {
            if (cardsGalleryFragment.isShown()) {
                return;
            }
            cardsGalleryFragment.showCardsAnimated();
        }
        updateActionBar(true, true, flag);
    }

    protected void showGallery() {
        showGallery(true);
    }

    protected void showGallery(final boolean flag) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        if (cardsGalleryFragment.isShown()) {
            cardsGalleryFragment.hideCardsAnimated();
            updateActionBar(true, false, flag);
        }
    }

    protected void updateActionBar(final boolean flag, final boolean isFlipped, final boolean hasAnimation) {
        if (isFlipped) {
            hideMenuItem(menuShow);
            hideMenuItem(menuAlarm);
            if (flag) {
                showMenuItem(menuHide, hasAnimation);
            } else {
                hideMenuItem(menuHide);
            }
            themeHelper.showNavigation();

        } else {
            hideMenuItem(menuHide);
            showMenuItem(menuAlarm, hasAnimation);
            showMenuItem(menuShow, hasAnimation);
            themeHelper.hideNavigation();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleRemoteRequest(intent);
    }

    void handleRemoteRequest(final Intent intent) {
        final boolean hasMethodExtra = intent.hasExtra("METHOD");
        if (hasMethodExtra) {
            final String methodExtra = intent.getStringExtra("METHOD");
            final String serviceClass = intent.getStringExtra("REMOTE_SERVICE_CLASS");
            final String servicePackage = intent.getStringExtra("REMOTE_SERVICE_PACKAGE");

            final Bundle bundle = new Bundle();

            if (intent.hasExtra("CUSTOM_PARAM")) {
                bundle.putString("CUSTOM_PARAM", intent.getStringExtra("CUSTOM_PARAM"));
            }

            if (intent.hasExtra("TIMESTAMP")) {
                bundle.putLong("TIMESTAMP", intent.getLongExtra("TIMESTAMP", 0L));
            }

            if ("/set-state".equals(methodExtra)) {
                bundle.putString("METHOD", "/set-state-response");
                applyRemoteState(intent.getExtras(), bundle, servicePackage, serviceClass);

            } else {

                bundle.putString("METHOD", "/get-state-response");
                sendStateResponse(bundle, servicePackage, serviceClass);
            }
            clearRemoteExtras(intent);
        }
    }

    void clearRemoteExtras(final Intent intent) {
        intent.removeExtra("METHOD");
        intent.removeExtra("CARD_VISIBILITY");
        intent.removeExtra("REMOTE_SERVICE_CLASS");
        intent.removeExtra("REMOTE_SERVICE_PACKAGE");
        intent.removeExtra("CUSTOM_PARAM");
        intent.removeExtra("CURRENT_CARD");
        intent.removeExtra("DECK_NAME");
        intent.removeExtra("TIMESTAMP");
    }

    void applyRemoteState(final Bundle bundle, final Bundle bundle2, final String servicePackage, final String serviceClass) {

        Boolean cardVisibility = null;

        final Bundle extras = getExtras2();
        final int curPosition = extras.getInt("CURRENT_CARD", 0);
        if (bundle.containsKey("CURRENT_CARD")) {
            extras.putInt("CURRENT_CARD",
                    bundle.getInt("CURRENT_CARD", curPosition));
        }

        final String currentDeck;
        if (bundle.containsKey("DECK_NAME")) {
            currentDeck = bundle.getString("DECK_NAME");
        } else {
            currentDeck = null;
        }
        if (bundle.containsKey("CARD_VISIBILITY")) {
            cardVisibility = bundle.getBoolean("CARD_VISIBILITY");
        }
        final Runnable handler = new MainSyncFinishedRunnable(this, cardVisibility);
        if (currentDeck != null) {
            deckAdapter.selectDeck(currentDeck);
            themeHelper.selectItem(deckAdapter.getSelectedPosition());
            loadDeck(currentDeck, false, handler, false);
        } else {
            handler.run();
        }
        sendToService(bundle2, servicePackage, serviceClass);
    }

    void applyCardVisibility(final Boolean cardVisibility) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final int curPosition = getExtras2()
                .getInt("CURRENT_CARD", 0);
        // Without CARD_VISIBILITY (null) the card keeps its visibility; a newly opened one is shown.
        final boolean shown = cardVisibility != null ? cardVisibility
                : cardsGalleryFragment == null || cardsGalleryFragment.isShown();

        if (cardsGalleryFragment != null && cardsGalleryFragment.isAdded() && cardsGalleryFragment.isVisible()) {
            cardsGalleryFragment.setCurrentCard(curPosition, false);
            cardsGalleryFragment.setCardsVisible(shown, true);
            updateActionBar(true, shown, false);
            return;
        } else {
            selectCard(null, curPosition, shown);
            return;
        }
    }

    void sendStateResponse(final Bundle bundle, final String servicePackage, final String serviceClass) {
        final MainBackgroundTask stateResponseTask = new MainBackgroundTask(this, bundle, servicePackage, serviceClass);
        stateResponseTask.executeNow();
    }

    void sendToService(final Bundle bundle, final String servicePackage, final String serviceClass) {
        // The answer goes only to a named service of another app, never to this app's own components.
        if (servicePackage == null || serviceClass == null || servicePackage.equals(getPackageName())) {
            return;
        }
        final Intent intent = new Intent();
        intent.setClassName(servicePackage, serviceClass).putExtras(bundle);
        startService(intent);
    }

    @WorkerThread
    Bundle collectState(final Bundle bundle) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

        if (cardsGalleryFragment != null && cardsGalleryFragment.isAdded() && cardsGalleryFragment.isVisible()) {
            bundle.putBoolean("CARD_VISIBILITY", cardsGalleryFragment.isShown());
            bundle.putInt("CURRENT_CARD", cardsGalleryFragment.getCurrentPosition());
        }

        final String currentDeck = DeckSettings.getCurrentDeck(getApplicationContext());
        bundle.putString("DECK_NAME", currentDeck);
        bundle.putInt("BACKGROUND_COLOR", DeckSettings.getBackgroundColor(getApplicationContext()));
        bundle.putInt("TEXT_COLOR", DeckSettings.getTextColor(getApplicationContext()));

        final List<Deck> allDecks = DeckManager.getAllDecks();
        if (!allDecks.isEmpty()) {
            final Deck customDeck = allDecks.get(0);
            if (!customDeck.getCards().isEmpty()) {
                bundle.putString("CUSTOM_DECK", customDeck.serializeCards());
            } else if ("deck_custom".equals(currentDeck)) {
                bundle.remove("DECK_NAME");
            }
        } else if ("deck_custom".equals(currentDeck)) {
            bundle.remove("DECK_NAME");
        }
        return bundle;
    }

    @Override
    public void onValueSelected(final int value) {
        getGalleryFragment().startProgress(value);
    }

    public Bundle getExtras2() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public void onNavigationSelected(final int position) {
        loadDeck(DeckSettings.getDeckNameAt(getApplicationContext(), position), null, true);
        deckAdapter.setSelectedPosition(position);
    }
}
