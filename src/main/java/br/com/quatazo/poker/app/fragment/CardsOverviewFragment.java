/*
 * Shows a deck's cards in a grid sized so a chosen number of rows and columns fit the screen, and
 * animates a chosen card out of the grid. The cards, the current position, the visible range and
 * the transition coordinates all live in one lazily created state bundle. That bundle is seeded
 * from saved state or arguments, outlives the view and is merged back on save. Sizing runs through
 * updateGridLayout: calculateLayout picks columns and rows, measureCardSize turns the grid's inner
 * area into a cell size, and restoreState binds and scrolls the cards only once both sides are
 * positive. Refresh and text-size work is posted to a Handler.
 */
package br.com.quatazo.poker.app.fragment;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.adapter.CardAdapter;
import br.com.quatazo.poker.app.adapter.CardViewHelper;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.click.ClickCallback;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.utils.BundleUtils;
import br.com.quatazo.poker.app.utils.DisplayUtils;
import br.com.quatazo.poker.app.utils.GridSpacingItemDecoration;
import br.com.quatazo.poker.app.utils.SystemBarUtils;
import br.com.quatazo.poker.app.utils.ViewUtils;
import br.com.quatazo.poker.app.widget.CustomGridView;
import br.com.quatazo.poker.app.widget.LayoutListener;
import br.com.quatazo.poker.app.widget.LayoutListenerHolder;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

public class CardsOverviewFragment extends FullScreenFragment implements LayoutListener {

    /**
     * Shared by every instance; measureScreen fills both only while either is null, so later
     * fragments reuse the first measurement.
     */
    static Double screenWidth;
    static Double cardAreaHeight;

    @Bind(value = R.id.empty_layout)
    ViewGroup mEmptyLayout;

    @Bind(value = R.id.cof_grid_view1)
    CustomGridView mGridView;

    GridSpacingItemDecoration itemDecoration;
    CardAdapter cardAdapter;
    Bundle stateBundle;
    TextView standaloneCardView;
    /**
     * Grid shape from calculateLayout; measureCardSize may still change both when cards leave too
     * much width unused.
     */
    int columnCount;
    int rowCount;
    /**
     * Zero means unsized. onViewCreated, reloadGrid and resetAndRelayout clear both so
     * computeCardPoint divides the area again, and updateGridLayout restores state only when both
     * are positive.
     */
    int cardWidth;
    int cardHeight;
    /**
     * Pixel gaps from dimension resources; in computeCardPoint cardSpacingHalf is the gap between
     * columns and cardSpacing the gap between rows.
     */
    float cardSpacing;
    float cardSpacingHalf;
    /**
     * Queues refresh and text-size runnables on the creating thread's looper, so they run after
     * the current callback returns.
     */
    Handler mHandler = new Handler();

    /**
     * Releases the adapter and drops view references but keeps stateBundle, so the cards and
     * current position survive until the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cardAdapter != null) {
            cardAdapter.release();
        }
        ViewUtils.resetView(mGridView);
        ViewUtils.resetView(standaloneCardView);
        itemDecoration = null;
        cardAdapter = null;
        standaloneCardView = null;
    }

    /**
     * The state bundle is emptied and dropped only here, at the end of the fragment's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateBundle != null) {
            stateBundle.clear();
        }
        stateBundle = null;
    }

    @NonNull
    public static CardsOverviewFragment newInstance() {
        return new CardsOverviewFragment();
    }

    /**
     * Saved state wins over arguments, because arguments are merged into the shared state bundle
     * only when there is no saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getStateBundle();
        if (savedInstanceState != null) {
            BundleUtils.mergePreservingExisting(bundle, savedInstanceState);
        } else if (getArguments() != null) {
            BundleUtils.mergePreservingExisting(bundle, getArguments());
        }

        return inflater.inflate(R.layout.fragment_cards_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater li = getLayoutInflater(savedInstanceState);
        Bundle args = getStateBundle();

        ViewGroup container = (ViewGroup) view;

        // The adapter must exist first, since the click listener is handed the adapter.
        setupAdapter();
        setupCardListener();

        if ((cardAreaHeight == null) || (screenWidth == null)) {
            measureScreen();
        }

        // Clearing the size makes the next updateGridLayout treat the grid as unsized and compute
        // the cells again.
        cardHeight = 0;
        cardWidth = 0;
        // Registered before any sizing, because the grid's width and height that measureCardSize
        // reads stay zero until the view has been laid out.
        view.getViewTreeObserver().addOnPreDrawListener(
                new CardsOverviewLayoutListener(this));
        // Starts with zero spacing; updateGridLayout sets the real gaps from resources.
        itemDecoration = new GridSpacingItemDecoration(0, 0);
        mGridView.addItemDecoration(itemDecoration);
        mGridView.setHasFixedSize(true);

        // Set up the (initially) hidden standalone TextView for transitions
        standaloneCardView = (TextView) li.inflate(
                R.layout.standalone_card_template, container, false);
        CardViewHelper.tintBackground(standaloneCardView, DeckSettings.getBackgroundColor(getActivity()));
        standaloneCardView.setTextColor(DeckSettings.getTextColor(getActivity()));

        // Opens the current card only on a fresh creation, not on recreation from saved state, and
        // only when the animator accepts the current arguments.
        if (savedInstanceState == null && CardTransitionAnimator.shouldAnimate(getActivity(), args)) {
            openCurrentCard();
        }
    }

    /**
     * Creates the adapter once with the deck colours; resetCards then only resets the grid view,
     * and restoreState binds the cards later.
     */
    protected void setupAdapter() {
        if (null == cardAdapter) {
            int backgroundColor = DeckSettings.getBackgroundColor(getActivity());
            int textColor = DeckSettings.getTextColor(getActivity());
            cardAdapter = CardAdapter.createAdapter(getActivity(), backgroundColor, textColor, mGridView);
            resetCards();
        }
    }

    /**
     * Clicks are wired only when the activity implements ClickCallback; otherwise the adapter gets
     * no item listener here.
     */
    protected void setupCardListener() {
        if (getActivity() instanceof ClickCallback) {
            DebouncedClickListener listener =
                    new DebouncedClickListener(this, (ClickCallback) getActivity(), cardAdapter);
            cardAdapter.setItemListener(listener);
        }
    }

    /**
     * Columns must be set before rows, because calculateRows divides by columnCount.
     */
    void calculateLayout() {
        calculateColumns();
        calculateRows();
    }

    @SuppressWarnings("ConstantConditions")
    void calculateColumns() {
        columnCount = 3;

        // The initial 3 is always overwritten by one of the branches.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = getResources().getInteger(
                    R.integer.cards_overview_num_columns_landscape);
        } else {
            columnCount = getResources().getInteger(
                    R.integer.cards_overview_num_columns_portrait);
        }
    }

    /**
     * Rows come from a resource, but an empty deck gets 3. In fit mode rows are the capped card
     * count over columns, rounded up: 10 cards in 3 columns give ceil(10 / 3) = 4, and with a cap
     * of 12 a deck of 20 also gives 4.
     */
    void calculateRows() {
        double cardCount = getCardCount();

        rowCount = getResources().getInteger(R.integer.cards_overview_num_rows);
        if (cardCount == 0) {
            rowCount = 3;
        } else if (DeckSettings.isFitCards(getActivity())) {
            double columns = columnCount;
            int maxCards = getResources().getInteger(R.integer.cards_overview_max_cards);
            cardCount = cardCount > maxCards ? maxCards : cardCount;
            rowCount = (int) Math.ceil(cardCount / columns);
        }
    }

    /**
     * Recomputes the grid shape, the spacing and then the card size. It binds the stored cards and
     * returns true only when both card sides came out positive, so callers can try again while the
     * grid is not yet measured.
     */
    boolean updateGridLayout() {
        calculateLayout();
        cardSpacing = getResources().getDimensionPixelSize(R.dimen.cards_overview_cardSpacing);
        cardSpacingHalf = getResources().getDimensionPixelSize(R.dimen.cards_overview_cardSpacingDiv2);
        itemDecoration.setSpacing((int) cardSpacing, (int) cardSpacingHalf);
        updateGridSize();
        mGridView.setNumColumns(columnCount);
        final boolean sized = cardHeight > 0 && cardWidth > 0;

        if (sized) {
            restoreState();
        }

        return sized;
    }

    /**
     * The flag passed for the system bars is set when in full screen or when the exit button is
     * shown.
     */
    protected void updateSystemBarPadding() {
        SystemBarUtils.applySystemBarPadding(getActivity(), mGridView, false, isFullScreen() || showExitButton, true);
    }

    /**
     * Stores the cards and current position first, so they are kept even without a view. With a
     * view the grid is relaid out at once; otherwise restoreState picks them up later.
     */
    public void setCards(ArrayList<? extends Card> cards, int currentCard) {
        Bundle args = getStateBundle();
        args.putParcelableArrayList("CARDS", cards);
        args.putInt("CURRENT_CARD", currentCard);

        if (mGridView != null) {
            resetAndRelayout();
        }
    }

    /**
     * Records the fully visible range for restoreState and onSaveInstanceState; RecyclerView
     * reports -1 for an end when no item is fully visible.
     */
    public void saveVisibleCards() {
        if (mGridView != null) {
            Bundle args = getStateBundle();
            GridLayoutManager layoutManager = (GridLayoutManager) mGridView.getLayoutManager();
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            args.putInt("FIRST_VISIBLE_CARD", first);
            args.putInt("LAST_VISIBLE_CARD", last);
        }
    }

    /**
     * Binds the stored cards and picks a scroll target. If the saved first visible card lies
     * before the current card it scrolls there, otherwise it scrolls to the current card. For
     * example, first visible 6 and current 9 go to 6, while first visible 9 and current 4 go to 4.
     * With no saved range the layout's own first visible position is used.
     */
    void restoreState() {
        Bundle args = getStateBundle();
        ArrayList<Card> cards = args.getParcelableArrayList("CARDS");
        int currentCard = args.getInt("CURRENT_CARD", 0);

        // Nothing happens until an adapter exists and cards have been stored.
        if ((cardAdapter != null) && (cards != null)) {
            displayCards(cards);

            GridLayoutManager layoutManager = (GridLayoutManager) mGridView.getLayoutManager();
            int firstVisibleCard = args.getInt("FIRST_VISIBLE_CARD",
                                               layoutManager.findFirstCompletelyVisibleItemPosition());

            if (firstVisibleCard < currentCard) {
                if (firstVisibleCard <= cards.size()) {
                    mGridView.scrollToPosition(firstVisibleCard);
                }
            } else {
                scrollToCard(currentCard);
            }

            updateEmptyView();
        }
    }

    /**
     * Shows the empty layout exactly when the adapter has no items; cardAdapter must not be null
     * here.
     */
    void updateEmptyView() {
        if (cardAdapter.getItemCount() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void resetCards() {
        displayCards(null);
    }

    /**
     * Resets the grid view on every call, and with null cards does nothing more. The adapter is
     * attached only the first time; later calls just replace its cards.
     */
    private void displayCards(List<Card> cards) {
        ViewUtils.resetView(mGridView);

        if (null != cards) {
            cardAdapter.setCards(cards);
            if (mGridView != null && cardAdapter != null && mGridView.getAdapter() == null) {
                mGridView.setAdapter(cardAdapter);
            }
        }
    }

    /**
     * Pushes the measured size to the adapter so every cell uses it; skipped while there is no
     * adapter.
     */
    private void updateGridSize() {
        if (cardAdapter != null) {
            Point point = measureCardSize();
            cardWidth = point.x;
            cardHeight = point.y;
            cardAdapter.setSize(cardWidth, cardHeight);
        }
    }

    /**
     * Example: a 1080 by 1920 screen gives a cap of 1080 × 4/3 = 1440, so cardAreaHeight becomes
     * 1440.
     */
    private void measureScreen() {
        Point size = DisplayUtils.getScreenSize(getActivity());
        cardAreaHeight = (double) size.y;
        screenWidth = (double) size.x;

        // cap the card area height at 4/3 of the screen width
        cardAreaHeight = Math.min(screenWidth * (4.0 / 3.0), cardAreaHeight);
    }

    /**
     * Derives the inner grid area by subtracting margins and padding from the grid's size, then
     * splits it into cells. Returns 0 by 0 while there is no view or grid, which updateGridLayout
     * treats as unsized.
     */
    @NonNull
    private Point measureCardSize() {
        Point size;
        float width;
        float height;
        ViewGroup.MarginLayoutParams mlp;
        View gridView;

        View view = getView();
        if (view == null) {
            return new Point(0, 0);
        }
        gridView = view.findViewById(R.id.cof_grid_view1);
        if (gridView == null) {
            return new Point(0, 0);
        }
        width = gridView.getWidth();
        height = gridView.getHeight();
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();

        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) params;
            height -= mlp.topMargin + mlp.bottomMargin;
            width -= mlp.leftMargin + mlp.rightMargin;
        }

        height -= mGridView.getPaddingTop() + mGridView.getPaddingBottom();
        width -= mGridView.getPaddingLeft() + mGridView.getPaddingRight();

        // Without a grid shape the whole inner area is fitted as a single card.
        if (columnCount == 0 || rowCount == 0) {
            return DisplayUtils.fitCardSize(screenWidth, cardAreaHeight, width, height);
        } else {
            size = computeCardPoint(width, height);
            // too much horizontal space left over: change the grid and measure again
            if ((width - (size.x * columnCount)) / width >= 0.4f) {
                if (DeckSettings.isFitCards(getActivity())) {
                    columnCount++;
                    calculateRows();
                } else {
                    columnCount--;
                    rowCount--;
                }
                // The stored size is cleared so computeCardPoint divides the area by the new grid
                // instead of taking its already-sized branch.
                cardHeight = 0;
                cardWidth = 0;
                return computeCardPoint(width, height);
            }
            return size;
        }
    }

    /**
     * Takes the column gaps from the width and the row gaps from the height. Width 1000 with
     * cardSpacingHalf 8 and 3 columns gives (1000 - 16) / 3 = 328. Height 1200 with cardSpacing 16
     * and 4 rows gives (1200 - 48) / 4 = 288. When a size is already set, it passes 0 by 0 to
     * fitCardSize instead.
     */
    Point computeCardPoint(float width, float height) {
        if (cardWidth > 0 && cardHeight > 0) {
            width = 0;
            height = 0;
        } else {
            width = (width - cardSpacingHalf * (columnCount - 1)) / columnCount;
            height = (height - cardSpacing * (rowCount - 1)) / rowCount;
        }

        return DisplayUtils.fitCardSize(screenWidth, cardAreaHeight, width, height);
    }

    /**
     * Registers this fragment with the adapter as the pending layout listener for the stored
     * current card, which defaults to the first.
     */
    protected void openCurrentCard() {
        int currentCard = getStateBundle().getInt("CURRENT_CARD", 0);
        cardAdapter.setPendingLayoutListener(currentCard, this);
    }

    /**
     * The visible range is saved first so it is in the state bundle before that bundle is merged
     * out. The state bundle is merged before the arguments, and clearState then strips the
     * transition values from what is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveVisibleCards();
        BundleUtils.mergePreservingExisting(outState, getStateBundle());
        if (getArguments() != null) {
            BundleUtils.mergePreservingExisting(outState, getArguments());
        }
        CardTransitionAnimator.clearState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The current position is stored even when no view exists, so a later restoreState uses it.
     */
    public void selectCard(int position, boolean scroll) {
        if (scroll && mGridView != null) {
            scrollToCard(position);
        }

        getStateBundle().putInt("CURRENT_CARD", position);
    }

    /**
     * Scrolls only when the card is not fully visible: with first 4 and last 9, position 12
     * scrolls and position 6 does not. Positions above the item count are lowered to the count.
     */
    public void scrollToCard(int position) {
        if (mGridView != null && cardAdapter != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) mGridView.getLayoutManager();

            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            int cardCount = cardAdapter.getItemCount();

            if ((position < first) || (position > last)) {
                mGridView.scrollToPosition(position > cardCount ? cardCount : position);
            }
        }
    }

    /**
     * Returns 0 when there is no view.
     */
    public int getFirstVisibleCardPosition() {
        if (mGridView != null) {
            GridLayoutManager layoutManager = (GridLayoutManager) mGridView.getLayoutManager();
            return layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        return 0;
    }

    /**
     * Re-reads adapter preferences and copies the text-shadow setting to the standalone card;
     * redraw also refreshes the bound cells. Needs an adapter.
     */
    public void updateCardViews(boolean redraw) {
        cardAdapter.refreshPreferences();

        if (DeckSettings.isCardTextShadow(getActivity())) {
            CardViewHelper.enableShadow(standaloneCardView);
        } else {
            CardViewHelper.disableShadow(standaloneCardView);
        }

        if (redraw) {
            cardAdapter.refresh(mGridView, false);
        }
    }

    /**
     * Recolours the standalone card and the adapter. If the grid has no adapter yet, it attaches
     * one and scrolls to the middle of the fully visible range (first 3 and last 8 give 5);
     * otherwise it refreshes the bound cells.
     */
    public void applyTheme() {
        if (cardAdapter != null) {
            GridLayoutManager layoutManager;
            int first;
            int last;
            int visibleCard;

            int backgroundColor = DeckSettings.getBackgroundColor(getActivity());
            int textColor = DeckSettings.getTextColor(getActivity());

            standaloneCardView.setTextColor(textColor);
            CardViewHelper.tintBackground(standaloneCardView, backgroundColor);
            cardAdapter.setColors(backgroundColor, textColor);

            if (mGridView != null) {
                layoutManager = (GridLayoutManager) mGridView.getLayoutManager();
                if (mGridView.getAdapter() == null) {
                    first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    last = layoutManager.findLastCompletelyVisibleItemPosition();
                    visibleCard = (first + last) / 2;
                    mGridView.setAdapter(cardAdapter);
                    scrollToCard(visibleCard);
                } else {
                    cardAdapter.refresh(mGridView, true);
                }
            }
        }
    }

    @Override
    public void onEnterFullScreen() {
        reloadGrid();
    }

    @Override
    public void onExitFullScreen() {
        reloadGrid();
    }

    /**
     * Acts only with a view: it clears the size, removes system bar insets and posts the rebuild
     * so it runs after the current callback.
     */
    protected void reloadGrid() {
        if (getView() != null) {
            cardHeight = 0;
            cardWidth = 0;
            SystemBarUtils.clearViewInsets(mGridView);
            mHandler.post(new CardsOverviewRefreshRunnable(this));
        }
    }

    public float getCardTextSizeFor(int position) {
        // Returns the adapter's label text size for the position.
        return cardAdapter.getLabelTextSize(position);
    }

    /**
     * Clears the holder's listener first so this fires only once, then posts the text-size work
     * for that view.
     */
    @Override
    public void onLayoutChanged(LayoutListenerHolder holder) {
        holder.setLayoutListener(null);
        View view = (View) holder;
        mHandler.post(new CardsOverviewTextSizeRunnable(this, view));
    }

    /**
     * Turns the stored transition values into start and end points for the standalone card. The
     * incoming LEFT, TOP, WIDTH and HEIGHT are read before they are overwritten. They move to
     * POST_TARGET_LEFT, POST_TARGET_TOP, TARGET_WIDTH and TARGET_HEIGHT. LEFT and TOP then take
     * the card's grid position, and WIDTH and HEIGHT the adapter's card size.
     */
    protected void animateCardToTarget(View cardView) {
        Bundle args = getStateBundle();
        final FrameLayout gridParent = (FrameLayout) mGridView.getParent();
        PointF size = cardAdapter.getSize();

        int targetX = args.getInt("LEFT");
        int targetY = args.getInt("TOP");
        int targetWidth = args.getInt("WIDTH");
        int targetHeight = args.getInt("HEIGHT");
        int cardWidth = (int) size.x;
        int cardHeight = (int) size.y;
        int paddingTop = SystemBarUtils.hasTranslucentBars(getActivity()) ?
                DisplayUtils.getTopOffset(this) : 0;

        int startX;
        int startY;

        // The pre-target point centres the card in the grid's parent: a 1080-wide parent and a
        // 300-wide card give (1080 - 300) / 2 = 390.
        startX = (gridParent.getWidth() - cardWidth) / 2;
        startY = (gridParent.getHeight() - cardHeight) / 2;
        args.putInt("PRE_TARGET_LEFT", startX);
        args.putInt("PRE_TARGET_TOP", startY);
        // The start adds the first child's left offset inside the cell and, with translucent bars,
        // the top offset.
        startX = cardView.getLeft();
        startX += ((ViewGroup) cardView).getChildAt(0).getLeft();
        startY = cardView.getTop();
        startY += paddingTop;

        args.putInt("LEFT", startX);
        args.putInt("TOP", startY);
        args.putInt("POST_TARGET_LEFT", targetX);
        args.putInt("POST_TARGET_TOP", targetY);
        args.putInt("WIDTH", cardWidth);
        args.putInt("HEIGHT", cardHeight);
        args.putInt("TARGET_WIDTH", targetWidth);
        args.putInt("TARGET_HEIGHT", targetHeight);

        final OverviewSwapCallback overviewSwapCb = new OverviewSwapCallback(this, cardView);
        // From Honeycomb MR1 on, the standalone card is added at the target size and position;
        // earlier versions use default layout parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            targetWidth,
                            targetHeight);
            layoutParams.leftMargin = targetX;
            layoutParams.topMargin = targetY;
            gridParent.addView(standaloneCardView, layoutParams);
        } else {
            gridParent.addView(standaloneCardView);
        }
        // The animator reads the rewritten values back from the state bundle, and
        // OverviewSwapCallback is its end listener.
        CardTransitionAnimator.of(standaloneCardView)
                              .toggleLinear()
                              .setEndListener(overviewSwapCb)
                              .restoreState(args)
                              .start();

    }

    /**
     * Sets the size in pixels and shows the current card's label; the adapter must hold a card at
     * that position.
     */
    protected void applyTextSize(TextView textView, float textSize) {
        int currentCard = getStateBundle().getInt("CURRENT_CARD");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(cardAdapter.getCard(currentCard).getLabel());
    }

    /**
     * Stores the transition points and text size in the state bundle for later transition steps to
     * read.
     */
    public void transitionCard(Point source, Point delta, float textSize) {
        Bundle args = getStateBundle();
        CardTransitionAnimator.saveStateFromPoints(delta, source, args);
        args.putFloat("TEXT_SIZE", textSize);
    }

    /**
     * Created lazily, so any method can store state before onCreateView; onDestroy clears it.
     */
    @NonNull
    public Bundle getStateBundle() {
        if (stateBundle == null) {
            stateBundle = new Bundle();
        }
        return stateBundle;
    }

    /**
     * Marks the grid unsized so updateGridLayout measures again; without a grid view only the size
     * is cleared.
     */
    public void resetAndRelayout() {
        cardHeight = 0;
        cardWidth = 0;
        if (mGridView != null) {
            updateGridLayout();
        }
    }

    /**
     * Counts the stored cards, or 0 when none are stored.
     */
    int getCardCount() {
        Bundle args = getStateBundle();
        List<Card> cards = args.containsKey("CARDS") ? args.<Card>getParcelableArrayList("CARDS") : null;
        return cards == null ? 0 : cards.size();
    }

}
