/*
 * Hosts a card overview fragment and a card gallery fragment in one frame, finding them by tag and
 * switching between them with fragment transactions and with show/hide calls on the gallery's
 * cards. A single Bundle from getExtras carries the deck name, the loaded card list and the
 * current card position between these methods and into saved state. Decks are loaded through
 * loadDeck, which starts a LoadCardsTask whose result comes back in onCardsLoaded and is pushed to
 * whichever fragments exist. Clicks, volume keys, menu items and the back key all end in
 * showOverview, showGallery or selectCard, which keep the action bar items in step through
 * updateActionBar. Intents carrying a METHOD extra are treated as get-state or set-state requests
 * and answered by starting a service named in the intent.
 */
package br.com.quatazo.poker.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.WindowManager;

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

/**
 * Implements the fragment, task, navigation, time picker and full-screen callback interfaces, so
 * every one of those components reports back to this activity.
 */
@SuppressWarnings({"ConstantConditions"})
public class MainActivity extends BaseActivity implements View.OnClickListener, ClickCallback,
        NavigationListener, CardsLoadedListener,
        ValueSelectionListener, FullScreenCallbacks {

    // Shared state bundle holding CARDS, CURRENT_CARD and DECK_NAME. It starts as the launch
    // intent's extras or the saved state, and is always read through getExtras so that it is never
    // null.
    Bundle extras;
    // These three items are filled in onCreateOptionsMenu and stay null until the menu exists,
    // which is why the hide and show helpers check for null.
    MenuItem menuShow;
    MenuItem menuHide;
    MenuItem menuAlarm;
    Menu menu;
    // Created in the constructor, so it posts to the thread that builds the activity; onCreate
    // uses it to run the full-screen restore after setup.
    Handler handler;
    // True when onCreate received no saved state.
    boolean freshStart;
    DeckAdapter deckAdapter;
    // Most recent deck load; its callback is cleared before a newer task replaces it and when the
    // activity is destroyed.
    LoadCardsTask deckTask;

    // Cached fragment references. The getters fill them lazily, onCreate and onDestroy reset them,
    // and selectCard assigns a newly built gallery directly.
    Fragment overviewFragment;
    Fragment galleryFragment;

    // Looks the gallery up by tag only while the cache is empty. It returns null when no fragment
    // carries the tag, and every caller checks for that.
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

    // The Handler binds to the looper of the constructing thread, which for an activity is the
    // main thread.
    public MainActivity() {
        freshStart = true;
        handler = new Handler();
    }

    // Cancels a running load and clears its callback so no result reaches the destroyed activity,
    // then drops every reference it holds.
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

    // Decides the layout mode from which fragments the manager restored, picks the source of the
    // shared bundle, creates an overview when none exists, passes saved cards on, and starts deck
    // loading.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be set, the method returns at once and leaves the fragments, the
        // bundle and deck loading untouched.
        try {
            setContentView(R.layout.activity_main);
        } catch (final AppRuntimeException e) {
            return;
        }
        // Clears the cache so the getters below find whatever fragments the manager restored for
        // this instance.
        overviewFragment = null;
        galleryFragment = null;

        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();

        CardsGalleryFragment galleryFragment = null;
        final boolean hasGalleryFragment = cardsGalleryFragment != null;

        // A fragment counts as visible only when it is both added and not hidden.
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
        // A visible gallery without a visible overview locks the screen to portrait.
        if (galleryFragment != null && overviewFragment == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final boolean isTwoPaneMode = galleryFragment != null && overviewFragment != null;

        final ActionBar supportActionBar = getSupportActionBar();
        freshStart = savedInstanceState == null;

        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);

        // On a fresh start the shared bundle comes from the launch intent; after recreation the
        // saved-state bundle itself becomes it, carrying the keys that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        // The getter replaces a null bundle, which happens when the launch intent had no extras,
        // with an empty one. This local shadows the field.
        final Bundle extras = getExtras();
        final boolean hasCards = extras.containsKey("CARDS");
        // Falls back to the first card when no position was saved.
        final int cardPosition =
                extras.getInt("CURRENT_CARD", 0);
        final CardsOverviewFragment fragmentOverview;

        // With neither fragment present, a new overview is added; commitNow attaches it before the
        // code below continues.
        if (!hasOverviewFragment && !hasGalleryFragment) {
            fragmentOverview = CardsOverviewFragment.newInstance();
            fragmentOverview.setFullScreenPreference(false);
            getSupportFragmentManager().beginTransaction().add(R.id.am_frame_layout, fragmentOverview,
                    getString(R.string.cards_overview_tag)).commitNow();

        } else {
            fragmentOverview = cardsOverviewFragment;
        }

        // These checks refer to fragments that existed before onCreate. A freshly added overview
        // gets no cards here; it receives them later through onCardsLoaded once startDeckLoad
        // finishes.
        if (hasOverviewFragment) {
            if (hasCards) {
                fragmentOverview.setCards(extras.getParcelableArrayList("CARDS"),
                        cardPosition);
            }
            fragmentOverview.setFullScreenPreference(isTwoPaneMode);
        }
        if (hasGalleryFragment) {
            if (hasCards) {
                cardsGalleryFragment.setCards(extras.getParcelableArrayList("CARDS"),
                        cardPosition);
            }
            cardsGalleryFragment.setFullScreenPreference(isTwoPaneMode);
            cardsGalleryFragment.updateShakeDetector();
        }
        // Posting defers the full-screen restore until onCreate has returned, and it is scheduled
        // only when both fragments exist.
        if (fragmentOverview != null && cardsGalleryFragment != null) {
            handler.post(new MainFullScreenRunnable(this, extras, fragmentOverview,
                    cardsGalleryFragment));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new MainBackStackListener(this, extras));
        startDeckLoad();
    }

    // Any fragment action simply shows the cards.
    @Override
    public void onFragmentAction(final Fragment fragment) {
        showOverview();
    }

    // A tap in the overview opens that card in the gallery; unless auto-hide is on, the cards are
    // then made visible. In the gallery, position -1 shows the cards and any other position hides
    // them.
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

    // Stores the chosen position in the shared bundle and builds the gallery arguments. It then
    // either updates a visible gallery in place or swaps the gallery in for the overview.
    protected void selectCard(final View viewToAnimate, final int position, final boolean shown) {
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final Bundle bundle = getExtras();

        final boolean hasGalleryFragment = cardsGalleryFragment != null;

        bundle.putInt("CURRENT_CARD", position);
        final Bundle galleryArgs = new Bundle();

        // When the overview is visible, it saves its visible cards, marks the selection, and
        // passes the card's text size to the gallery.
        if (cardsOverviewFragment != null && cardsOverviewFragment.isAdded() &&
                !cardsOverviewFragment.isHidden()) {
            cardsOverviewFragment.saveVisibleCards();
            cardsOverviewFragment.selectCard(position, false);
            galleryArgs.putFloat("TEXT_SIZE", cardsOverviewFragment.getCardTextSizeFor(position));
        }

        boolean animate;
        boolean cardsShown;

        // Auto-hide overrides the caller's wish. For example, with auto-hide on and shown true,
        // HIDDEN is stored as true and nothing animates.
        if (DeckSettings.isAutoHide(this)) {
            animate = false;
            cardsShown = false;
        } else {
            animate = true;
            cardsShown = shown;
        }

        galleryArgs.putInt("CURRENT_CARD", position);
        galleryArgs.putBoolean("HIDDEN", !cardsShown);
        galleryArgs.putParcelableArrayList("CARDS", bundle.getParcelableArrayList("CARDS"));

        CardsGalleryFragment galleryToShow = cardsGalleryFragment;

        // A gallery already on screen only moves to the card and changes visibility, with no
        // fragment transaction.
        if (hasGalleryFragment && galleryToShow.isAdded() && !galleryToShow.isHidden()) {
            galleryToShow.setCurrentCard(position);
            galleryToShow.setCardsVisible(cardsShown, animate);
            updateActionBar(true, cardsShown, false);

        } else {
            // A null view, as passed by applyCardVisibility, skips saving the transition state.
            if (viewToAnimate != null) {
                animateCardTransition(viewToAnimate, galleryArgs);
            }
            // An existing but hidden or detached gallery is reused with the new arguments;
            // otherwise a new one is built from them.
            if (hasGalleryFragment) {
                galleryToShow.setCurrentCard(position, galleryArgs, false);
            } else {
                galleryToShow = CardsGalleryFragment.newInstance(galleryArgs);
                galleryToShow.setFullScreenPreference(false);
            }
            showGalleryFragment(galleryToShow);
            // The cache is set directly because commit runs asynchronously, so a tag lookup right
            // now might not find the new gallery yet.
            galleryFragment = galleryToShow;
        }
    }

    // Replaces the overview with the gallery in the same container. Adding the transaction to the
    // back stack lets super.onBackPressed pop it and bring the overview back.
    public void showGalleryFragment(final CardsGalleryFragment cardsGalleryFragment) {
        getSupportFragmentManager().beginTransaction()
                .remove(getOverviewFragment())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.am_frame_layout, cardsGalleryFragment, getString(R.string.cards_gallery_tag))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Records the tapped view's state into the gallery arguments for the card transition.
    protected void animateCardTransition(final View viewToAnimate, final Bundle bundle) {
        CardTransitionAnimator.saveState(viewToAnimate, bundle);
    }

    // Volume down hides the gallery's cards while they are shown, and volume up shows them while
    // they are hidden. Both keys are consumed even when nothing changes, so the system volume
    // stays as it is.
    @Override
    public boolean onKeyUp(final int keyCode, @NonNull final KeyEvent keyEvent) {

        boolean handled;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

            handled = true;

            if (cardsGalleryFragment != null) {
                if (cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden() &&
                        cardsGalleryFragment.isShown()) {
                    showGallery();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

            handled = true;

            if (cardsGalleryFragment != null) {
                if (cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden() &&
                        !cardsGalleryFragment.isShown()) {
                    showOverview();
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, keyEvent);
        }
        return handled;
    }

    // Consumes volume key presses as well, so the system never adjusts the volume while this
    // activity has focus.
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {

        return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyDown(keyCode, keyEvent);
    }

    // Copies the three shared keys into outState, lets each fragment write its own state there,
    // and records full-screen flags: FULL_SCREEN_1 for the overview and FULL_SCREEN_2 for the
    // gallery. onCreate later reads this bundle back as the shared bundle.
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final Bundle bundle = getExtras();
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

    // When the gallery's cards are hidden, back only reveals them. Otherwise the overview is
    // synced to the gallery's position and given the card geometry for the return transition,
    // before the default back handling runs.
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

                    final PointF cardSize = cardsGalleryFragment.getCardSize();
                    final Point cardLocation = cardsGalleryFragment.getCurrentCardLocation();
                    final float textSize = cardsGalleryFragment.getCardTextSize();

                    // Both geometry values must be present and the text size must not be -1 before
                    // the reverse transition runs.
                    if (cardSize != null && cardLocation != null && textSize != -1.0F) {
                        cardsOverviewFragment
                                .transitionCard(new Point((int) cardSize.x, (int) cardSize.y), cardLocation, textSize);
                    }
                }
            }
            // Pops the back stack entry from showGalleryFragment, or finishes when the stack is
            // empty.
            super.onBackPressed();

            // Releases the portrait lock that the gallery set, unless the always-portrait setting
            // is on.
            if (!DeckSettings.isAlwaysPortrait(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }


    protected void setMenuItemVisibility(final MenuItem menuItem, final boolean showItem,
                                         @SuppressWarnings("SameParameterValue") final boolean animateIcon) {
        if (showItem) {
            showMenuItem(menuItem, animateIcon);
        } else {
            hideMenuItem(menuItem);
        }
    }

    protected void hideMenuItem(final MenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    // Only animates when the item has an action view, which is then assumed to be an
    // ActionBarItemView.
    protected void showMenuItem(final MenuItem menuItem, final boolean animateIcon) {
        if (menuItem != null) {

            menuItem.setVisible(true);

            if (animateIcon && MenuItemCompat.getActionView(menuItem) != null) {

                ((ActionBarItemView) MenuItemCompat.getActionView(menuItem)).animateIcon();
            }
        }
    }

    // Keeps the three items for later visibility changes and wires their action views to onClick.
    // The state is applied only after the base activity's action bar helper is set up.
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        menuHide = this.menu.findItem(R.id.menu_hide);
        menuShow = this.menu.findItem(R.id.menu_show);
        menuAlarm = this.menu.findItem(R.id.menu_alarm);
        setMenuClickListeners();

        if (actionBarHelper.isSetUp()) {
            updateMenuState();
        }
        return true;
    }

    // With no visible gallery, all three items are hidden and the navigation is shown. With a
    // visible gallery, the items follow whether its cards are shown, and the hide item stays
    // hidden when the card list is missing or empty.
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
            final Bundle extras = getExtras();
            final ArrayList<Card> cards =
                    extras.getParcelableArrayList("CARDS");
            if (cards == null || cards.isEmpty()) {
                menuHide.setVisible(false);
            }
        }
    }

    // Requires all three items to have action views; their clicks go to onClick.
    protected void setMenuClickListeners() {
        MenuItemCompat.getActionView(menuShow).setOnClickListener(this);
        MenuItemCompat.getActionView(menuHide).setOnClickListener(this);
        MenuItemCompat.getActionView(menuAlarm).setOnClickListener(this);
    }

    // Forwards a tap on a custom action view to onOptionsItemSelected with the matching menu item,
    // so taps and menu selections behave the same.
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

    // Only unmatched items and settings reach the default handling. Hide and show act only while a
    // gallery is visible.
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled;
        boolean hasVisibleGallery;
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();

        handled = false;

        if (cardsGalleryFragment != null) {
            hasVisibleGallery = cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden();
        } else {
            hasVisibleGallery = false;
        }
        switch (menuItem.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;

            case R.id.menu_alarm:
                showTimePicker();
                break;

            case R.id.menu_custom:
                openCustomDeck();
                break;

            case R.id.menu_settings:
                openSettings();
                handled = super.onOptionsItemSelected(menuItem);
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
        return handled;
    }

    // Request codes 0 for settings and 1 for the custom deck are the values onActivityResult
    // switches on.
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
        new MainLoadAdapterTask(this).executeNow();
    }

    // A DECK_NAME in the launch intent takes priority over the stored current deck.
    String getDeckName() {
        return getIntent().hasExtra("DECK_NAME") ?
                getIntent().getStringExtra("DECK_NAME") :
                DeckSettings.getCurrentDeck(getApplicationContext());
    }

    // Needs deckAdapter to be set before it is called.
    protected void registerListeners() {
        actionBarHelper.setListener(this);
        actionBarHelper.setupNavigation(deckAdapter,
                deckAdapter.getSelectedPosition());
    }

    // Any added gallery forces portrait; otherwise the base activity's rule applies.
    @Override
    protected void applyOrientation() {
        final Fragment fragment = getGalleryFragment();
        if (fragment != null && (fragment.isVisible() || fragment.isAdded())) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.applyOrientation();
        }
    }

    // Results without an intent are ignored. Code 1 reloads the current deck with force when the
    // custom deck was changed. Code 0 applies each changed setting to the visible fragments.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (intent != null) {
            if (requestCode != 1) {
                if (requestCode == 0) {
                    final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
                    final CardsOverviewFragment cardsOverviewFragment = getOverviewFragment();
                    final boolean textColorModified = intent.getBooleanExtra("TEXT_COLOR_MODIFIED", false);
                    final boolean backgroundColorModified = intent.getBooleanExtra("BACKGROUND_COLOR_MODIFIED", false);
                    final boolean transitionModified = intent.getBooleanExtra("TRANSITION_MODIFIED", false);
                    final boolean shakeDetectModified = intent.getBooleanExtra("SHAKE_DETECT_MODIFIED", false);
                    final boolean themeModified = intent.getBooleanExtra("THEME_MODIFIED", false);
                    final boolean cardAnimationModified = intent.getBooleanExtra("CARD_ANIMATION_MODIFIED", false);
                    final boolean alwaysPortraitModified = intent.getBooleanExtra("ALWAYS_PORTRAIT_MODIFIED", false);
                    final boolean fitCardsModified = intent.getBooleanExtra("FIT_CARDS_MODIFIED", false);
                    final boolean scaleModified = intent.getBooleanExtra("SCALE_MODIFIED", false);
                    final boolean textShadowModified = intent.getBooleanExtra("TEXT_SHADOW_MODIFIED", false);
                    // A color change also makes the text-shadow refresh lighter. For example, with
                    // both shadow and text color changed, refreshCards receives false and
                    // refreshDeck follows.
                    final boolean colorsModified = textColorModified || backgroundColorModified;
                    boolean galleryVisible;
                    boolean overviewVisible;
                    final boolean isFullscreen;

                    if (cardsGalleryFragment != null) {
                        galleryVisible = cardsGalleryFragment.isAdded() && !cardsGalleryFragment.isHidden();
                    } else {
                        galleryVisible = false;
                    }
                    if (cardsOverviewFragment != null) {
                        overviewVisible = cardsOverviewFragment.isAdded() && !cardsOverviewFragment.isHidden();
                    } else {
                        overviewVisible = false;
                    }
                    // A theme change skips every other flag and runs MainStartupRunnable after a
                    // delay of one millisecond.
                    if (themeModified) {
                        new Handler().postDelayed(new MainStartupRunnable(this), 1L);
                    } else {
                        if (galleryVisible) {
                            if (textShadowModified) {
                                cardsGalleryFragment.refreshCards(!colorsModified);
                            }
                            if (colorsModified) {
                                cardsGalleryFragment.refreshDeck();
                            }
                            if (transitionModified) {
                                cardsGalleryFragment.applyPageTransformer();
                            }
                            // A card animation change takes precedence over a scale change; the
                            // duration is updated only when the animation itself is unchanged.
                            if (cardAnimationModified) {
                                cardsGalleryFragment.refreshTransition();
                            } else if (scaleModified) {
                                cardsGalleryFragment.updateTransitionDuration();
                            }
                            cardsGalleryFragment.updateShakeDetector();
                        }
                        if (overviewVisible) {
                            if (textShadowModified) {
                                cardsOverviewFragment.updateCardViews(!colorsModified);
                            }
                            if (colorsModified) {
                                cardsOverviewFragment.applyTheme();
                            }
                        }
                        // This flag triggers the layout refresh. When the full-screen setting is
                        // now off, any fragment still in full screen leaves it, and the gallery is
                        // checked first.
                        if (shakeDetectModified) {
                            isFullscreen = DeckSettings.isFullscreen(getApplicationContext());
                            if (galleryVisible) {
                                cardsGalleryFragment.refreshLayout();
                            }
                            if (overviewVisible) {
                                cardsOverviewFragment.refreshLayout();
                            }
                            if (!isFullscreen) {
                                if (galleryVisible && cardsGalleryFragment.isFullScreen()) {
                                    FullScreenFragment.animateExitFullScreen(this,
                                            cardsGalleryFragment, cardsOverviewFragment);
                                } else if (overviewVisible && cardsOverviewFragment.isFullScreen()) {
                                    FullScreenFragment.animateExitFullScreen(this,
                                            cardsOverviewFragment, cardsGalleryFragment);
                                }
                            }
                        }
                        // The two branches are exclusive: an always-portrait change while in
                        // landscape reapplies orientation, and a fit-cards change is handled only
                        // otherwise.
                        if (alwaysPortraitModified && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            applyOrientation();
                        } else if (cardsOverviewFragment != null && fitCardsModified) {
                            cardsOverviewFragment.resetAndRelayout();
                        }
                    }
                }
            } else if (intent.getBooleanExtra("DECK_MODIFIED", false)) {
                loadDeck(DeckSettings.getCurrentDeck(getApplicationContext()), true, null, true);
            }
        }
    }

    // Screen-on handling below is active only while this preference is set.
    protected boolean isWakeLockEnabled() {
        return PreferenceStore
                .getBoolean(getApplicationContext().getString(R.string.wake_lock_key));
    }

    // The keep-screen-on flag is set in onStart and onResume and cleared in onPause and onStop, so
    // it only stays while the activity is in the foreground.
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
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void allowScreenOff() {
        if (isWakeLockEnabled()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void loadDeck(final String deckName, final Runnable callback, final boolean notify) {
        loadDeck(deckName, false, callback, notify);
    }

    // A null name only runs the callback. A name equal to the loaded one runs the callback without
    // loading, unless force is set.
    protected void loadDeck(final String deckName, final boolean force,
                            final Runnable callback, final boolean notify) {
        if (deckName == null) {
            if (callback != null) {
                callback.run();
            }
        } else {
            final Bundle extras = getExtras();
            final String loadedDeckName = extras.getString("DECK_NAME");
            if (force || !deckName.equals(loadedDeckName)) {

                // Saves the name both in the shared bundle and in the settings before loading, so
                // later calls to getDeckName and collectState already see the new deck.
                extras.putString("DECK_NAME", deckName);
                DeckSettings.setDeck(deckName, getApplicationContext());

                // The previous task's callback is cleared so only the newest load reaches
                // onCardsLoaded. The caller's runnable runs as the new task's done listener.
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

    // Stores the loaded list in the shared bundle and passes it to each existing fragment with a
    // position.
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

        ArrayList<? extends Card> cardsOrEmpty;

        // A null result is treated as an empty list.
        if (cards == null) {
            cardsOrEmpty = new ArrayList<Card>();
        } else {
            cardsOrEmpty = cards;
        }
        final Bundle extras = getExtras();
        extras.putParcelableArrayList("CARDS", cardsOrEmpty);

        if (cardsOrEmpty.isEmpty()) {

            // With no cards and only the gallery visible, the back stack is popped so the empty
            // overview shows. Both fragments are reset to position 0.
            if (hasGallery && !hasOverview) {
                getSupportFragmentManager().popBackStack();
            }
            if (overviewFragment != null) {
                overviewFragment.setCards(cardsOrEmpty, 0);
            }
            if (galleryFragment != null) {
                galleryFragment.setCards(cardsOrEmpty, 0);
            }
            if (menu != null) {
                hideMenuItem(menuHide);
            }

        } else {
            // On a refresh, the gallery keeps its own position clamped to the last index; the
            // overview then overrides it with its first visible card. For example, with the
            // gallery at index 9 and a reload that returns 5 cards, the position becomes 4.
            curPosition = extras.getInt("CURRENT_CARD", 0);

            if (galleryFragment != null) {
                if (isRefresh) {
                    curPosition = galleryFragment.getCurrentPosition();
                    if (curPosition >= cardsOrEmpty.size()) {
                        curPosition = cardsOrEmpty.size() - 1;
                    }
                }
                galleryFragment.setCards(cardsOrEmpty, curPosition);
            }

            if (overviewFragment != null) {
                if (isRefresh) {
                    curPosition = overviewFragment.getFirstVisibleCardPosition();
                    if (curPosition >= cardsOrEmpty.size()) {
                        curPosition = cardsOrEmpty.size() - 1;
                    }
                }
                overviewFragment.setCards(cardsOrEmpty, curPosition);
            }
            // When both fragments exist, the overview's position is the one saved.
            extras.putInt("CURRENT_CARD", curPosition);

            if (menu != null && hasGallery) {
                setMenuItemVisibility(menuHide, galleryFragment != null &&
                        galleryFragment.isShown(), false);
            }

            // A pending remote request from the launch intent is handled only after cards are
            // present.
            handleRemoteRequest(getIntent());
        }
    }

    // Both methods pass the fragment changing state first and the other one second, comparing by
    // identity.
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

    // Does nothing while the gallery's cards are already shown. Without a gallery, only the action
    // bar changes.
    protected void showOverview(final boolean animate) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        if (cardsGalleryFragment != null) {
            if (cardsGalleryFragment.isShown()) {
                return;
            }
            cardsGalleryFragment.showCardsAnimated();
        }
        updateActionBar(true, true, animate);
    }

    protected void showGallery() {
        showGallery(true);
    }

    // Expects a gallery to exist and acts only while its cards are shown.
    protected void showGallery(final boolean animate) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        if (cardsGalleryFragment.isShown()) {
            cardsGalleryFragment.hideCardsAnimated();
            updateActionBar(true, false, animate);
        }
    }

    // With cards shown, the show and alarm items are hidden, the hide item appears only when a
    // gallery is visible, and deck navigation is shown. With cards hidden, it is the reverse and
    // navigation is hidden.
    protected void updateActionBar(final boolean galleryVisible, final boolean cardsShown, final boolean animate) {
        if (cardsShown) {
            hideMenuItem(menuShow);
            hideMenuItem(menuAlarm);
            if (galleryVisible) {
                showMenuItem(menuHide, animate);
            } else {
                hideMenuItem(menuHide);
            }
            actionBarHelper.showNavigation();

        } else {
            hideMenuItem(menuHide);
            showMenuItem(menuAlarm, animate);
            showMenuItem(menuShow, animate);
            actionBarHelper.hideNavigation();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleRemoteRequest(intent);
    }

    // Does nothing without METHOD. CUSTOM_PARAM and TIMESTAMP are echoed into the reply.
    // /set-state applies the request, and any other METHOD value is answered as a get-state
    // request.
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
            // Removes the request keys so a later call on the same intent, such as the one in
            // onCardsLoaded, does not answer it again.
            clearRemoteExtras(intent);
        }
    }

    // Removing DECK_NAME also makes getDeckName fall back to the stored current deck from now on.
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

    // Writes CURRENT_CARD into the shared bundle when present. It switches deck without force or
    // notification when DECK_NAME is given, and applies visibility after the load or right away.
    // The reply is sent at once, without waiting for the load.
    void applyRemoteState(final Bundle request, final Bundle response, final String servicePackage, final String serviceClass) {

        Boolean cardVisibility = null;

        final Bundle extras = getExtras();
        final int curPosition = extras.getInt("CURRENT_CARD", 0);
        if (request.containsKey("CURRENT_CARD")) {
            extras.putInt("CURRENT_CARD",
                    request.getInt("CURRENT_CARD", curPosition));
        }

        final String currentDeck;
        if (request.containsKey("DECK_NAME")) {
            currentDeck = request.getString("DECK_NAME");
        } else {
            currentDeck = null;
        }
        if (request.containsKey("CARD_VISIBILITY")) {
            cardVisibility = request.getBoolean("CARD_VISIBILITY");
        }
        final Runnable onSyncFinished = new MainSyncFinishedRunnable(this, cardVisibility);
        if (currentDeck != null) {
            // Requires deckAdapter to be set; the deck is selected in the adapter and in the
            // navigation before loading.
            deckAdapter.selectDeck(currentDeck);
            actionBarHelper.selectItem(deckAdapter.getSelectedPosition());
            loadDeck(currentDeck, false, onSyncFinished, false);
        } else {
            onSyncFinished.run();
        }
        sendToService(response, servicePackage, serviceClass);
    }

    // Updates a visible gallery in place. Otherwise selectCard opens the card with no transition
    // view.
    void applyCardVisibility(final Boolean cardVisibility) {
        final CardsGalleryFragment cardsGalleryFragment = getGalleryFragment();
        final int curPosition = getExtras()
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

    // Hands the reply bundle and the target service to MainBackgroundTask.
    void sendStateResponse(final Bundle bundle, final String servicePackage, final String serviceClass) {
        new MainBackgroundTask(this, bundle, servicePackage, serviceClass).executeNow();
    }

    void sendToService(final Bundle bundle, final String servicePackage, final String serviceClass) {
        // The answer goes only to a named service of another app, never to this app's own components.
        if (servicePackage == null || serviceClass == null || servicePackage.equals(getPackageName())) {
            return;
        }
        // Targets the named component explicitly and copies every entry of the bundle into the
        // intent.
        final Intent intent = new Intent();
        intent.setClassName(servicePackage, serviceClass).putExtras(bundle);
        startService(intent);
    }

    // Card visibility and position are reported only while a gallery is visible; deck name and
    // colors are always reported. The first deck from DeckManager is treated as the custom deck.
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
            // The custom deck's cards are sent only when there are any. When the custom deck is
            // empty or missing and "deck_custom" is current, DECK_NAME is removed from the reply.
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

    // Passes the picked time picker value to the gallery, which must exist.
    @Override
    public void onValueSelected(final int value) {
        getGalleryFragment().startProgress(value);
    }

    // Never returns null; the first call without a bundle creates an empty one that later calls
    // share.
    public Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    // Loads the deck at the chosen position without force and with notification, then marks the
    // position in the adapter.
    @Override
    public void onNavigationSelected(final int position) {
        loadDeck(DeckSettings.getDeckNameAt(getApplicationContext(), position), null, true);
        deckAdapter.setSelectedPosition(position);
    }
}
