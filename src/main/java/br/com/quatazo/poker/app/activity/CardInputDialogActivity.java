/*
 * Full-screen editor for one card's text that animates the card in from its place in the calling
 * screen and animates it back when closing. The caller supplies CONTEXT, INPUT_TEXT and the card's
 * TOP, WIDTH and HEIGHT as extras. That bundle is kept in arguments, extended with animation
 * targets by startAnimation, and saved across recreation. Menu items and back set saveRequested or
 * removeRequested and go through finish, which plays the reverse transition when one exists.
 * setActivityResult reports the text, CONTEXT and a removal flag, with RESULT_OK only for a save.
 */
package br.com.quatazo.poker.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.adapter.CardViewHelper;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.utils.AppRuntimeException;
import br.com.quatazo.poker.app.utils.DisplayUtils;
import br.com.quatazo.poker.app.utils.SystemBarUtils;
import br.com.quatazo.poker.app.utils.ViewUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class CardInputDialogActivity extends BaseActivity implements com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener,
        com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    @Bind(R.id.cid_card_text) EditText mCardText;
    @Bind(R.id.cid_relative_layout) FrameLayout mCardBackground;
    @Bind(R.id.cid_root) View mRoot;
    @Bind(android.R.id.content) View mRootView;
    @Bind(R.id.emojicons_container) FrameLayout mEmojiconsContainer;

    CardTransitionAnimator transition;
    Bundle arguments;
    com.rockerhieu.emojicon.EmojiconsFragment emojiDialog;
    /**
     * Set by the save or new menu items and by saveAndFinish; it alone decides RESULT_OK in
     * setActivityResult.
     */
    boolean saveRequested = false;
    /**
     * Reported to the caller as CARD_REMOVED. A removal still returns RESULT_CANCELED, because the
     * remove item leaves saveRequested false.
     */
    boolean removeRequested = false;
    boolean animationDisabled = false;
    /**
     * Set on the first finish call. While animations are enabled, later calls return early, so the
     * reverse transition is started only once.
     */
    boolean finishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, the saved bundle replaces the intent extras; onSaveInstanceState
        // filled it from arguments, so keys added after launch survive.
        arguments = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        // If the layout throws AppRuntimeException, setup stops here and the input closes as
        // cancelled.
        try {
            setContentView(R.layout.activity_card_input);
        } catch (AppRuntimeException ex) {
            setActivityResult();
            // super.finish skips the override below, which would hide the keyboard and look for a
            // transition.
            super.finish();
            return;
        }
        int context = arguments.getInt("CONTEXT");
        String inputText = arguments.getString("INPUT_TEXT");

        // A context of 2 marks a new card: it gets the new-card title and, in the menu, only the
        // new item. Any other value edits the card, and only a value of 1 also pre-fills the text.
        if (2 == context) {
            setTitle(R.string.action_new_card);
        } else {
            setTitle(R.string.action_edit_card);
        }

        if (1 == context) {
            mCardText.append(inputText);
        }

        int color       = DeckSettings.getBackgroundColor(this);
        int textColor   = DeckSettings.getTextColor(this);

        CardViewHelper.tintBackground(mCardBackground, color);

        mCardText.setTextColor(textColor);
        mCardText.setHintTextColor(textColor);
        ViewUtils.tintBackground(mCardText, R.color.white);
        setupEditorAction(mCardText);

        mCardBackground.getViewTreeObserver().addOnPreDrawListener(new CardInputPreDrawListener(this, savedInstanceState));
    }

    /**
     * Because this leaves statusBarTinted false, setupToolbar adds no system bar margins to this
     * activity's toolbar.
     */
    @Override
    protected void setStatusBarTint(boolean lightTheme) {
        // no status bar tinting for this activity
    }

    protected void setSizeFromPoint(Point size) {
        setCardSize(size.x, size.y);
    }

    protected void setCardSize(int width, int height) {
        mCardBackground.setLayoutParams(
                new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    protected void initCard(String label, Point cardSize) {
        int width = cardSize.x;
        int height = cardSize.y;
        new CardViewHelper()
                .setSize(width, height)
                .setShadowEnabled(DeckSettings.isCardTextShadow(this))
                .fitLabelSize(mCardText, label)
                .applyShadow(mCardText);

        // Keeps the text from growing wider than the card.
        setMaxTextWidth(width);
    }

    protected void setMaxTextWidth(int maxWidth) {
        mCardText.setMaxWidth(maxWidth);
    }

    /**
     * Turns the caller's start geometry and the computed card size into bundle keys for the
     * animator. Example: a root of 1080x1920, a start card of 300x400 and a card size of 800x1200
     * give PRE_TARGET_LEFT 390, PRE_TARGET_TOP 760, POST_TARGET_LEFT 140 and POST_TARGET_TOP 360
     * plus the status bar offset.
     */
    protected void startAnimation() {
        Point size = computeCardSize();

        // original values
        int startTop    = arguments.getInt("TOP");
        int startWidth  = arguments.getInt("WIDTH");
        int startHeight = arguments.getInt("HEIGHT");

        // card root view values
        int rootWidth   = mRoot.getWidth();
        int rootHeight  = mRoot.getHeight();

        // compute views offset
        int statusBarSize = 0;
        // When the status bar can be translucent, its height is added to both TOP and
        // POST_TARGET_TOP; otherwise both stay unshifted.
        if (SystemBarUtils.supportsTranslucentStatusBar(this)) {
            statusBarSize = DisplayUtils.getStatusBarHeight(this);
        }

        int statusBarOffset = statusBarSize;
        startTop += statusBarOffset;

        // compute new values
        int preTargetLeft   = (rootWidth - startWidth) / 2;
        int preTargetTop    = (rootHeight - startHeight) / 2;

        int postTargetWidth  = size.x;
        int postTargetHeight = size.y;

        int postTargetLeft  = (rootWidth - postTargetWidth) / 2;
        int postTargetTop   = (rootHeight - postTargetHeight) / 2;

        // TOP is overwritten with the shifted value. Every key is written before restoreState
        // receives the bundle, and clearState runs only after start.
        arguments.putInt("TOP", startTop);
        arguments.putInt("PRE_TARGET_LEFT", preTargetLeft);
        arguments.putInt("PRE_TARGET_TOP", preTargetTop);
        arguments.putInt("POST_TARGET_LEFT", postTargetLeft);
        arguments.putInt("POST_TARGET_TOP", (statusBarOffset + postTargetTop));
        arguments.putInt("TARGET_WIDTH", postTargetWidth);
        arguments.putInt("TARGET_HEIGHT", postTargetHeight);

        CardInputPointCallback endListener =
                new CardInputPointCallback(this, size);

        transition = CardTransitionAnimator.of(mCardBackground)
                .skipLayoutRestore()
                .setEndListener(endListener)
                .restoreState(arguments)
                .start();

        CardTransitionAnimator.clearState(arguments);
    }

    void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The free space is the root's size minus its margins and padding. scaleToFit receives the
     * display size and that space, and its result is scaled by two resource fractions and
     * truncated. For example, a fitted 900x1350 with fractions 0.8 and 0.9 gives 720x1215. The
     * Point returned by scaleToFit is reused as the result.
     */
    protected Point computeCardSize() {
        Point displaySize = DisplayUtils.getOrientedDisplaySize(this);

        int freeSpaceHeight = mRoot.getHeight();
        int freeSpaceWidth = mRoot.getWidth();
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            freeSpaceHeight -= (mlp.bottomMargin + mlp.topMargin);
            freeSpaceWidth -= (mlp.leftMargin + mlp.rightMargin);
        }

        freeSpaceHeight -= (this.mRoot.getPaddingBottom() + this.mRoot.getPaddingTop());
        freeSpaceWidth -= (this.mRoot.getPaddingLeft() + this.mRoot.getPaddingRight());

        Point scale = DisplayUtils.scaleToFit(
                displaySize.x,
                displaySize.y,
                freeSpaceWidth,
                freeSpaceHeight);

        // With both bases set to 1, getFraction returns the plain fraction value.
        int width   = (int) (scale.x * getResources().getFraction(R.fraction.card_single_player_width_multiplier, 1, 1));
        int height  = (int) (scale.y * getResources().getFraction(R.fraction.card_single_player_height_multiplier, 1, 1));

        scale.x     = width;
        scale.y     = height;

        return scale;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.card_input_dialog, menu);

        int context = arguments.getInt("CONTEXT");

        if (2 == context) {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_remove).setVisible(false);
        } else {
            menu.findItem(R.id.action_new).setVisible(false);
        }

        // The emoji item is hidden from KitKat on, so the menu offers the panel only on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            menu.findItem(R.id.action_emoji).setVisible(false);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole arguments bundle is saved, including keys added after launch.
        outState.putAll(arguments);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean close;

        int id = item.getItemId();

        if (id == R.id.action_emoji) {
            close = false;
            toggleEmojiPanel();
        } else {
            // Both flags are assigned rather than accumulated. Any item other than save, new or
            // remove leaves both false, so the editor closes as cancelled.
            saveRequested = (id == R.id.action_save || id == R.id.action_new);
            removeRequested = (id == R.id.action_remove);
            close = true;
            finish();
        }

        //noinspection SimplifiableIfStatement
        if (close) {
            // Items that close the editor still reach the base handler, after finish has begun.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @OnClick(R.id.cid_card_text)
    void onClick() {
        mEmojiconsContainer.setVisibility(View.GONE);
    }

    /**
     * The fragment is created and added only once and then kept in emojiDialog; later calls only
     * show or hide its container. Showing first asks the keyboard to hide, then posts the runnable
     * to run 100 ms later.
     */
    void toggleEmojiPanel() {
        if (emojiDialog == null) {
            boolean useSystemDefault = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            emojiDialog = com.rockerhieu.emojicon.EmojiconsFragment.newInstance(useSystemDefault);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.emojicons_container, emojiDialog, "EMOJI_DIALOG")
                    .commit();
        }

        if (mEmojiconsContainer.getVisibility() == View.VISIBLE) {
            mEmojiconsContainer.setVisibility(View.GONE);
        } else {
            DisplayUtils.hideKeyboard(this, mCardText);
            mEmojiconsContainer.postDelayed(new CardInputEmojiconsRunnable(this), 100);
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every call, including calls that return early below.
        DisplayUtils.hideKeyboard(this, mRootView);

        // A repeat call does nothing while animations are enabled; once animationDisabled is set,
        // the call falls through to the immediate path.
        if (finishing && !animationDisabled) {
            return;
        }

        finishing = true;

        // finish immediately when there is no transition to play
        if (animationDisabled || transition == null) {
            setActivityResult();
            super.finish();
            // Zero resources turn off the default window exit animation.
            overridePendingTransition(0, 0);
            return;
        }

        // This path sets no result itself; completion is left to the end listener.
        CardInputDismissCallback onFinished = new CardInputDismissCallback(this);

        // The animator from startAnimation is reused on the card view with a new end listener.
        transition
                .setView(mCardBackground)
                .toggleLinear()
                .skipLayoutRestore()
                .setEndListener(onFinished)
                .start();
    }

    @Override
    public void closeActivity() {
        // super.closeActivity calls finish, which dispatches to the override above, so that
        // method's guard on finishing and animationDisabled decides whether the activity really
        // closes. Nothing happens while a transition is still running.
        if (transition == null || transition.isFinished()) {
            setActivityResult();
            super.closeActivity();
        }
    }

    void setActivityResult() {
        Intent resultIntent = new Intent();

        // mCardText can be null when setContentView failed in onCreate; the text extra is then
        // left out.
        if (mCardText != null) {
            resultIntent.putExtra("INPUT_TEXT", mCardText.getText().toString());
        }
        // CONTEXT was stored as an int; getSerializable returns it boxed, or null if the key is
        // absent.
        resultIntent.putExtra("CONTEXT", arguments.getSerializable("CONTEXT"));
        resultIntent.putExtra("CARD_REMOVED", removeRequested);

        // Example: remove gives RESULT_CANCELED with CARD_REMOVED true, while save or new gives
        // RESULT_OK with CARD_REMOVED false.
        int result = saveRequested ? RESULT_OK : RESULT_CANCELED;
        setResult(result, resultIntent);
    }

    protected void setupEditorAction(EditText editText) {
        editText.setOnEditorActionListener(new CardInputEditorActionListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open emoji panel first; otherwise it goes through the animated finish
        // instead of the default back handling.
        if (mEmojiconsContainer.getVisibility() == View.VISIBLE) {
            mEmojiconsContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    protected void saveAndFinish() {
        saveRequested = true;
        finish();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        com.rockerhieu.emojicon.EmojiconsFragment.backspace(mCardText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        emojiDialog.addRecentEmoji(this, emojicon);
        com.rockerhieu.emojicon.EmojiconsFragment.input(mCardText, emojicon);
    }
}
