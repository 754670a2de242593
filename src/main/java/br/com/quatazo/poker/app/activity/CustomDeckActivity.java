/*
 * Edits the cards of one deck. On creation the state comes from the saved instance or the intent
 * extras; the decks are restored from it or loaded by LoadDecksTask, and setDecks shows the first
 * deck in the editable cards fragment found by tag. The FAB, the new action or a tap on a card
 * opens CardInputDialogActivity for a result, with edit mode 2 for a new card and 1 for an edit;
 * onActivityResult then removes, discards or saves the card, and onCardSaved and onCardRemoved
 * mark the deck modified. Leaving through finish or closeActivity saves the deck via SaveDeckTask
 * when anything changed and returns DECK_MODIFIED in a RESULT_OK intent.
 */
package br.com.quatazo.poker.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.click.ClickCallback;
import br.com.quatazo.poker.app.fragment.CardRemovalListener;
import br.com.quatazo.poker.app.fragment.EditableCardsOverviewFragment;
import br.com.quatazo.poker.app.model.db.CardModel;
import br.com.quatazo.poker.app.model.db.Deck;
import br.com.quatazo.poker.app.task.AddCardTask;
import br.com.quatazo.poker.app.task.LoadDecksTask;
import br.com.quatazo.poker.app.task.SaveDeckTask;
import br.com.quatazo.poker.app.task.RemoveCardTask;
import br.com.quatazo.poker.app.utils.AppRuntimeException;
import br.com.quatazo.poker.app.utils.SystemBarUtils;
import br.com.quatazo.poker.app.widget.CustomGridView;

import butterknife.Bind;

import java.util.ArrayList;

public class CustomDeckActivity extends BaseActivity implements View.OnClickListener,
        ClickCallback, CardRemovalListener {

    @Bind(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.fab)
    FloatingActionButton mFab;
    /**
     * The snackbar shown last, kept so that the next message can dismiss it before showing.
     */
    Snackbar snackbar;
    /**
     * Posts the delayed start of card input after addCard creates an empty card.
     */
    Handler handler = new Handler();
    Deck deck;
    /**
     * Card being created or edited while the input dialog is open; cleared after a save, a removal
     * or the cancelling of a new card.
     */
    CardModel currentCard;
    EditableCardsOverviewFragment cardsFragment;
    ArrayList<Deck> decks;
    /**
     * Saved instance state, else the intent extras, else an empty bundle; loadState reads it.
     */
    Bundle state;
    /**
     * Set once a card was saved or removed, or a save found moved cards; kept across recreation
     * and reported in the result.
     */
    boolean deckModified = false;
    /**
     * Card view hidden while the input dialog is shown; onActivityResult makes it visible again.
     */
    View transitionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout cannot be set, the activity closes here, without a result, and leaves every
        // field unset.
        try {
            setContentView(R.layout.activity_custom_deck);
        } catch (AppRuntimeException e) {
            super.finish();
            return;
        }

        // Saved state wins over the intent extras, so a recreated activity keeps its current card,
        // decks and modified flag instead of the launch arguments.
        state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        cardsFragment = null;

        if (state == null) {
            state = new Bundle();
        }

        loadState();
        applyDecks();
        setupFab();
    }

    /**
     * Reads the same keys onSaveInstanceState writes; missing keys give null for the card and
     * decks and false for the flag, so applyDecks then loads the decks.
     */
    void loadState() {
        currentCard = state.getParcelable("CURRENT_CARD_ENTITY");
        decks = state.getParcelableArrayList("DECKS");
        deckModified = state.getBoolean("DECK_MODIFIED", false);
    }

    /**
     * Restored decks are applied at once; otherwise LoadDecksTask is started to load them.
     */
    void applyDecks() {
        if (decks == null) {
            loadDecks();
        } else {
            setDecks(decks);
        }
    }

    void setupFab() {
        mFab.setOnClickListener(this);
        SystemBarUtils.applySystemBarMargins(this, mFab, false, true, false);
    }

    /**
     * A current card whose id is exactly -1 is added back to the grid once a deck is set, so a
     * pending new card reappears after recreation. The null checks come first because comparing
     * with -1 unboxes the id.
     */
    protected void pushNewCard() {
        if (currentCard != null && currentCard.getId() != null && -1 == currentCard.getId()) {
            getCardsFragment().addCard(currentCard);
        }
    }

    private void loadDecks() {
        LoadDecksTask.start(this);
    }

    /**
     * Keeps the list and edits its first deck; a null list only clears the field and leaves the
     * grid as it was.
     */
    public void setDecks(ArrayList<Deck> decks) {
        this.decks = decks;
        if (decks != null) {
            deck = decks.get(0);
            getCardsFragment().setDeck(deck);
            pushNewCard();
        }
    }

    /**
     * Looks the fragment up once by the cards_overview_tag string and caches it; if none is found,
     * null is returned and the lookup is retried on the next call.
     */
    public EditableCardsOverviewFragment getCardsFragment() {
        if (cardsFragment == null) {
            cardsFragment = (EditableCardsOverviewFragment) getSupportFragmentManager()
                    .findFragmentByTag(getString(R.string.cards_overview_tag));
        }

        return cardsFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_new:
                addCard();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is started 100 ms later by CustomDeckShowCardRunnable, which looks up the grid
     * view of the new card to use as its origin.
     */
    protected void addCard() {
        currentCard = getCardsFragment().createEmptyCard();
        handler.postDelayed(new CustomDeckShowCardRunnable(this), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Edit mode defaults to 2, the new-card mode, when the dialog returned no CONTEXT extra.
        int editMode = data.getIntExtra("CONTEXT", 2);
        if (transitionView != null) {
            transitionView.setVisibility(View.VISIBLE);
        }

        // A removal flag wins over the result code; otherwise a cancel discards a new card, and
        // any other result saves the returned INPUT_TEXT.
        if (data.getBooleanExtra("CARD_REMOVED", false)) {
            onCardRemovalConfirmed(currentCard);
        } else if (resultCode == RESULT_CANCELED) {
            onCardInputCancelled(editMode);
        } else {
            onCardInputResult(data.getStringExtra("INPUT_TEXT"), editMode);
        }
    }

    /**
     * Opens the dialog with request code 2 and with window animations turned off, both by the
     * intent flag and by overridePendingTransition(0, 0); the origin's geometry goes into the
     * extras for the dialog's own card transition.
     */
    protected void startCardInput(int editMode, View cardView, String initialText) {
        Intent it = new Intent(this, CardInputDialogActivity.class);

        // The tapped card is hidden while the input dialog is shown in its place
        if (cardView != null) {
            // A tapped TextView is replaced by its parent, so the whole card is hidden and used as
            // the origin.
            if (cardView instanceof TextView) {
                cardView = (View) cardView.getParent();
            }
            transitionView = cardView;
            cardView.setVisibility(View.INVISIBLE);
        }

        Bundle args = buildCardInputArgs(editMode, cardView, initialText);
        it.putExtras(args);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(it, 2);
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the dialog's extras: the origin view's state saved by CardTransitionAnimator, the
     * initial text and the edit mode. If the fragment has no view yet, an empty bundle is
     * returned, without text or mode, so the dialog falls back to its defaults.
     */
    protected Bundle buildCardInputArgs(int editMode, View cardView, String initialText) {
        EditableCardsOverviewFragment fragment = getCardsFragment();
        Bundle args = new Bundle();

        // Without a card view, the first card of the grid is used as the origin
        if (null == cardView) {
            View root = fragment.getView();
            if (root == null) {
                return args;
            }

            CustomGridView gridView = (CustomGridView) root.findViewById(R.id.cof_grid_view1);
            GridLayoutManager manager = (GridLayoutManager) gridView.getLayoutManager();
            cardView = manager.findViewByPosition(0);
        }

        CardTransitionAnimator.saveState(cardView, args);
        args.putString("INPUT_TEXT", initialText);
        args.putSerializable("CONTEXT", editMode);
        return args;
    }

    /**
     * Writes the keys loadState reads, plus the fragment's own state and FULL_SCREEN_1 for the
     * fragment's full-screen flag; the card and decks are written only when set.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        EditableCardsOverviewFragment fragment = getCardsFragment();

        if (fragment != null) {
            fragment.onSaveInstanceState(outState);
            outState.putBoolean("FULL_SCREEN_1", fragment.isFullScreen());
        }

        if (currentCard != null) {
            outState.putParcelable("CURRENT_CARD_ENTITY", currentCard);
        }

        if (decks != null) {
            outState.putParcelableArrayList("DECKS", decks);
        }

        outState.putBoolean("DECK_MODIFIED", deckModified);
    }

    /**
     * An id below 1 means the card was never stored, so it is only dropped from the grid. Stored
     * cards go through RemoveCardTask.
     */
    @Override
    public void onCardRemovalConfirmed(CardModel model) {
        if (model.getId() < 1) {
            getCardsFragment().removeCard(model);
        } else {
            RemoveCardTask.start(this, deck, model);
        }
    }

    /**
     * Finishes the removal of a stored card: the card leaves the grid, the current card is
     * cleared, the deck is marked modified and a snackbar confirms it.
     */
    public void onCardRemoved(CardModel model) {
        getCardsFragment().removeCard(model);
        currentCard = null;
        deckModified = true;
        showSnackbar(R.string.card_removed_success);
    }

    /**
     * Any earlier snackbar is dismissed first, so at most one message is on screen.
     */
    protected void showSnackbar(@StringRes int msgResource) {
        if (snackbar != null) {
            snackbar.dismiss();
        }

        snackbar = Snackbar.make(mCoordinatorLayout, msgResource, Snackbar.LENGTH_LONG);
        SystemBarUtils.applySystemBarMargins(this, snackbar.getView(), false, true, false);
        snackbar.show();
        // The callback that shifts the FAB above the snackbar is attached only below Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            snackbar.setCallback(new CustomDeckSnackbarCallback(this));
        }
    }

    /**
     * Only a cancelled new card, mode 2, is dropped from the grid; cancelling an edit leaves the
     * card as it was.
     */
    public void onCardInputCancelled(int editMode) {
        if (currentCard != null && 2 == editMode) {
            getCardsFragment().removeCard(currentCard);
            currentCard = null;
        }
    }

    /**
     * Sets the new label and picks the success message by mode: 2 gives card_created_success, 1
     * gives card_edited_success, any other mode 0. Card, deck and message then go to AddCardTask.
     */
    public void onCardInputResult(String text, int editMode) {
        currentCard.setLabel(text);

        int message = 0;
        if (2 == editMode) {
            message = R.string.card_created_success;
        } else if (1 == editMode) {
            message = R.string.card_edited_success;
        }

        AddCardTask.start(this, currentCard, deck, message);
    }

    /**
     * Refreshes the grid after a save, clears the current card, marks the deck modified and shows
     * the given message.
     */
    public void onCardSaved(CardModel card, @StringRes int msgResource) {
        getCardsFragment().notifyCardsChanged();
        currentCard = null;
        deckModified = true;
        showSnackbar(msgResource);
    }

    @Override
    public void onItemClicked(Fragment fragment, View view, int position) {
        // The position indexes the grid's cards, which a drag may have put out of the deck's order.
        CardModel card = (CardModel) getCardsFragment().getCards().get(position);
        if (card != null) {
            currentCard = card;
            // Mode 1 edits the tapped card, with its current label as the starting text.
            startCardInput(1, view, card.getLabel());
        }
    }

    @Override
    public void onItemLongClicked(Fragment fragment, View view, int position) {
    }

    @Override
    public void onFragmentAction(Fragment fragment) {
    }

    /**
     * Saves the deck when needed and sets the result before the base class closes the activity.
     */
    @Override
    public void closeActivity() {
        saveResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through finish, which saves the deck and sets the result.
        finish();
    }

    @Override
    public void finish() {
        saveResult();
        super.finish();
    }

    /**
     * Always sets RESULT_OK. For example, if cards were only dragged, deckModified is still false
     * but isMadeAnyMove is true, so the deck is saved and DECK_MODIFIED is returned as true.
     */
    void saveResult() {
        Intent result = new Intent();

        // A true result from isMadeAnyMove also counts as a change, and it is recorded so the
        // result reports it.
        if (deckModified || getCardsFragment().isMadeAnyMove()) {
            deckModified = true;
            saveDeck();
        }

        result.putExtra("DECK_MODIFIED", deckModified);
        setResult(RESULT_OK, result);
    }

    /**
     * Hands the fragment's card list, in grid order, and the edited deck to SaveDeckTask.
     */
    void saveDeck() {
        EditableCardsOverviewFragment fragment = getCardsFragment();
        SaveDeckTask.start(fragment.getCards(), deck);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            addCard();
        }
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }
}
