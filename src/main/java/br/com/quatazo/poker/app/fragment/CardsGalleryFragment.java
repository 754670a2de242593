/*
 * Shows a deck of cards in a ViewPager, with a single "hidden card" view that can cover the deck
 * in place of the pager, and handles the moves between the two. A state Bundle holds the cards,
 * the current position and the hidden flag, so values set before a view exists, or kept across
 * recreation, are applied when the pager is bound. onCreateView merges saved state or the
 * arguments into that bundle. onViewCreated builds the adapter and the click listener and adds a
 * pre-draw hook. Card sizing runs once the root has real dimensions and then rebuilds the show and
 * hide transition. Shakes, long presses, clicks on the frame or the hidden card, and the end of
 * the progress ticker all lead to dispatchFragmentAction on the click listener.
 */
package br.com.quatazo.poker.app.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.shake.ShakeDetector;
import app.shake.ShakeListener;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.adapter.CardPagerAdapter;
import br.com.quatazo.poker.app.adapter.CardViewHelper;
import br.com.quatazo.poker.app.animation.CardTransitionAnimator;
import br.com.quatazo.poker.app.animation.TransformerFactory;
import br.com.quatazo.poker.app.animation.transition.AnimationBuilder;
import br.com.quatazo.poker.app.animation.transition.Transition;
import br.com.quatazo.poker.app.click.ClickCallback;
import br.com.quatazo.poker.app.click.DebouncedClickListener;
import br.com.quatazo.poker.app.model.Card;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.ticker.ProgressTicker;
import br.com.quatazo.poker.app.ticker.TickListener;
import br.com.quatazo.poker.app.utils.BundleUtils;
import br.com.quatazo.poker.app.utils.DisplayUtils;
import br.com.quatazo.poker.app.utils.SystemBarUtils;
import br.com.quatazo.poker.app.utils.ViewUtils;

import butterknife.Bind;

import com.gc.materialdesign.views.ProgressBarDeterminate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CardsGalleryFragment
		extends FullScreenFragment
		implements ShakeListener, View.OnLongClickListener, TickListener
{
	@Bind(R.id.empty_layout)
	ViewGroup mEmptyLayout;

	/**
	 * Kept across views unless onDestroyView nulls it; onViewCreated builds a new one only when
	 * this is null.
	 */
	CardPagerAdapter adapter;
	/**
	 * Holds "CARDS", "CURRENT_CARD" and "HIDDEN", plus transition keys such as "TOP", "WIDTH" and
	 * "HEIGHT". It is created lazily by ensureState, so read it through that method rather than
	 * directly.
	 */
	Bundle state;

	/**
	 * Zero means unmeasured. computeCardSize measures only while either value is <= 0, and
	 * resetAndInvalidate zeroes both to force a new measurement.
	 */
	int cachedWidth;
	int cachedHeight;

	@Bind(R.id.cgf_hidden_card)
	TextView mHiddenCard;

	@Bind(R.id.cgf_view_pager)
	ViewPager mPager;

	@Bind(R.id.progress_bar)
	ProgressBarDeterminate mProgress;
	/**
	 * Created by startProgress; onPause and onResume pause and resume it.
	 */
	ProgressTicker ticker;
	ObjectAnimator progressAnimator;

	public static CardsGalleryFragment newInstance(Bundle args)
	{
		CardsGalleryFragment fragment = new CardsGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set only when the activity implements ClickCallback. onShake and startProgress call it
	 * directly, so those paths depend on such an activity.
	 */
	DebouncedClickListener clickListener;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The bundle is emptied as well as dropped, since callers may still hold a reference
		// obtained from ensureState.
		if(state != null)
		{
			state.clear();
		}
		state = null;
	}

	@Override
	public void onDestroyView()
	{
		if(transition != null)
		{
			transition.clearAnimations(mPager, mHiddenCard);
		}
		super.onDestroyView();
		if(adapter != null)
		{
			adapter.release();
		}
		adapter = null;
		if(shakeDetector != null)
		{
			shakeDetector.clearListeners();
			shakeDetector.stopListening();
		}
		if(ticker != null)
		{
			ticker.release();
		}
		if(clickListener != null)
		{
			clickListener.release();
		}
		ViewUtils.release(mPager);
		ViewUtils.release(mHiddenCard);

		// The fields are nulled so that the next onViewCreated builds fresh objects. The flag is
		// reset so that the next bindPager tints the new hidden-card view.
		transition = null;
		adapter = null;
		clickListener = null;
		shakeDetector = null;
		stopProgress();
		ticker = null;
		progressAnimator = null;
		hiddenCardColorApplied = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Saved state takes precedence: when it is present, the arguments are not merged here at
		// all.
		if(savedInstanceState != null)
		{
			state = BundleUtils.mergePreservingExisting(ensureState(), savedInstanceState);
		}
		else if(getArguments() != null)
		{
			state = BundleUtils.mergePreservingExisting(ensureState(), getArguments());
		}

		return inflater.inflate(R.layout.fragment_cards_gallery, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Zeroing the cache makes the next updateCardSize measure the new view instead of reusing
		// the old size.
		cachedHeight = 0;
		cachedWidth = 0;
		mEmptyLayout.setVisibility(View.GONE);
		// A new adapter takes the deck colors as they are now; a reused one keeps its colors until
		// refreshDeck is called.
		if(adapter == null)
		{
			adapter = new CardPagerAdapter(getActivity(), DeckSettings.getBackgroundColor(getActivity()), DeckSettings
					.getTextColor(getActivity())
			);
		}


		// This listener handles fragment-level actions. attachClickListener gives the adapter its
		// own separate DebouncedClickListener for item clicks.
		if(getActivity() instanceof ClickCallback)
		{
			clickListener = new DebouncedClickListener(this, (ClickCallback)getActivity(), adapter);
		}

		// A null Double marks the screen size as unmeasured, so it is read once for each fragment
		// instance.
		if(screenHeight == null || screenWidth == null)
		{
			measureScreen();
		}

		applyPageTransformer();

		attachClickListener();

		// The root width and height are zero before layout, so computeCardSize would return null
		// at this point; the pre-draw listener gives a hook that runs once the frame has been
		// measured.
		View innerFrame = view.findViewById(R.id.cgf_inner_frame_layout);
		innerFrame.getViewTreeObserver()
			.addOnPreDrawListener(new CardsGalleryLayoutListener(this, innerFrame));

		// The hidden card starts out gone. Taps and long presses on it and on the inner frame go
		// to onClick and onLongClick below.
		mHiddenCard.setVisibility(View.GONE);
		mHiddenCard.setOnClickListener(this);
		mHiddenCard.setOnLongClickListener(this);
		innerFrame.setOnClickListener(this);
		innerFrame.setOnLongClickListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(ticker != null)
		{
			ticker.pause();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A ticker that was stopped, or that has finished, is left stopped, so resuming the
		// fragment does not restart a countdown.
		if(ticker != null && !ticker.isStopped())
		{
			ticker.resume();
		}
	}

	/**
	 * Turns the saved closing geometry into an opening animation. The start rectangle comes from
	 * TOP, WIDTH and HEIGHT in state, and the targets are centred in the pager. The start view is
	 * the current card's ct_card child, if that card is currently a pager child.
	 */
	protected void animateCardTransition()
	{
		// Invert by reopening the transition.
		// state contains stuff used to close the transition,
		// transform it into an open transition by setting up
		// the deets it needs.
		Bundle extras = ensureState();
		int startTop = extras.getInt("TOP");
		int startWidth = extras.getInt("WIDTH");
		int startHeight = extras.getInt("HEIGHT");

		int containerWidth = mPager.getWidth();
		int containerHeight = mPager.getHeight();

		View startView = getCurrentCardView();
		if(startView != null)
		{
			startView = startView.findViewById(R.id.ct_card);
		}

		PointF pagerSize = adapter.getSize();
		int pagerWidth = (int)pagerSize.x;
		int pagerHeight = (int)pagerSize.y;

		if(SystemBarUtils.supportsTranslucentStatusBar(getActivity()))
		{
			startTop += DisplayUtils.getStatusBarHeight(this);
		}

		extras.putInt("TOP", startTop);

		// Example: a pager 1080 wide, a start width of 200 and a card width of 800 give
		// PRE_TARGET_LEFT 440 and POST_TARGET_LEFT 140.
		extras.putInt("PRE_TARGET_LEFT", (containerWidth - startWidth) / 2);
		extras.putInt("PRE_TARGET_TOP", (containerHeight - startHeight) / 2);
		extras.putInt("POST_TARGET_LEFT", (containerWidth - pagerWidth) / 2);
		extras.putInt("POST_TARGET_TOP", (containerHeight - pagerHeight) / 2);
		extras.putInt("TARGET_WIDTH", pagerWidth);
		extras.putInt("TARGET_HEIGHT", pagerHeight);

		CardTransitionAnimator animator = CardTransitionAnimator.of(startView)
																.skipLayoutRestore()
																.restoreState(extras);
		// If there is neither a start view nor a CURRENT_CARD key, the animator is built but never
		// started, and its state is still cleared below.
		if(startView != null)
		{
			// The start view exists, meaning it's in memory, we can use it
			animator.start();
		}
		else if(extras.containsKey("CURRENT_CARD"))
		{
			// The start view doesn't exist, meaning we need to track it down
			// via the current card.
			adapter.setPendingPosition(extras.getInt("CURRENT_CARD"), animator);
		}

		// Don't need the animation state anymore.
		CardTransitionAnimator.clearState(extras);
	}

	/**
	 * Finds a page by comparing each pager child's tag with the card at that position. ViewPager
	 * keeps only pages near the current one as children, so a valid but distant position still
	 * returns null.
	 */
	protected View findCardView(int position)
	{
		if(mPager == null || adapter.getCount() <= position)
		{
			return null;
		}

		int childCount = mPager.getChildCount();
		Card card = (Card) adapter.getItem(position);
		View child;

		for(int i = 0; i < childCount; i++)
		{
			child = mPager.getChildAt(i);
			if(card.equals(child.getTag()))
			{
				return child;
			}
		}

		return null;
	}

	protected View getCurrentCardView()
	{
		return mPager == null ? null : findCardView(mPager.getCurrentItem());
	}


	/**
	 * Builds a second listener instance just for adapter items; it is not the one held in
	 * clickListener.
	 */
	protected void attachClickListener()
	{
		if(getActivity() instanceof ClickCallback)
		{
			adapter.setItemListener(new DebouncedClickListener(this, (ClickCallback)getActivity(), adapter));
		}
	}

	public void applyPageTransformer()
	{
		if(mPager != null)
		{
			mPager.setPageTransformer(false, TransformerFactory.getPageTransformer(getActivity()));
		}
	}

	ShakeDetector shakeDetector;

	/**
	 * Listening is on only when shaking is enabled and the cards are hidden; in every other case
	 * the listener is removed and listening stops. Example: enabled but shown skips the inner
	 * return and falls through to the removal. The threshold is applied before startListening, so
	 * a restart picks it up.
	 */
	public void updateShakeDetector()
	{
		applyShakeSensitivity();
		if(isShakeEnabled())
		{
			if(shakeDetector == null)
			{
				shakeDetector = new ShakeDetector(getActivity(), false);
			}
			if(!isShown())
			{
				shakeDetector.addListener(this);
				shakeDetector.stopListening();
				shakeDetector.startListening();
				return;
			}
		}
		if(shakeDetector != null)
		{
			shakeDetector.removeListener(this);
			shakeDetector.stopListening();
		}
	}

	public void applyShakeSensitivity()
	{
		// setThreshold is static, so it applies to every ShakeDetector, not only to this
		// fragment's.
		ShakeDetector.setThreshold(DeckSettings.getShakeSensitivity(getActivity()));
	}

	protected boolean isShakeEnabled()
	{
		return ((PreferenceManager.getDefaultSharedPreferences(getActivity())).getBoolean(getString(R.string.shake_detect_key), false));
	}

	/**
	 * A missing CARDS key changes nothing. An empty list shows the empty layout. Either way, a
	 * non-null list is followed by a full rebind that sets the adapter again.
	 */
	protected void loadCardsFromState()
	{
		ArrayList<Card> cards = ensureState().getParcelableArrayList("CARDS");
		if(cards != null)
		{
			adapter.setCards(cards);
			if(cards.isEmpty())
			{
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mEmptyLayout.setVisibility(View.GONE);
			}
			updatePager(false);
		}
	}

	/**
	 * Does nothing at all while the adapter is null, before onViewCreated or after onDestroyView;
	 * in that case not even the cards are stored in state.
	 */
	public void setCards(ArrayList<? extends Card> cards, int position)
	{
		if(adapter != null)
		{
			Bundle state = ensureState();
			state.putInt("CURRENT_CARD", position);
			state.putParcelableArrayList("CARDS", cards);
			loadCardsFromState();
		}
	}

	private void updatePager(boolean animate)
	{
		bindPager(animate, true);
	}

	/**
	 * Takes the position from state, falling back to the pager's current item, and clamps it only
	 * from above. Example: a stored 7 with 5 cards becomes 4. With 0 cards it becomes -1, which is
	 * stored and then passed to setCurrentItem.
	 */
	void bindPager(boolean animate, boolean refreshAdapter)
	{
		if(adapter != null && mPager != null && mHiddenCard != null)
		{
			updateCardSize();

			// Take the position from the state, clamped to the adapter's range
			Bundle state = ensureState();
			int position = state.getInt("CURRENT_CARD", mPager.getCurrentItem());
			if(position >= adapter.getCount())
			{
				position = adapter.getCount() - 1;
			}
			state.putInt("CURRENT_CARD", position);

			// updatePager always passes refreshAdapter true, which sets the adapter again. Only a
			// false value with an adapter already attached takes the animated refresh path.
			if(refreshAdapter || mPager.getAdapter() == null)
			{
				mPager.setAdapter(adapter);
			}
			else
			{
				adapter.refresh(mPager, animate);
			}
			mPager.setCurrentItem(position);

			// The tint is applied once per view. It is retried on each bind while
			// applyHiddenCardColor returns false.
			if(!hiddenCardColorApplied)
			{
				hiddenCardColorApplied = applyHiddenCardColor(DeckSettings.getBackgroundColor(getActivity()), mHiddenCard);
			}
		}
	}

	boolean hiddenCardColorApplied = false;

	/**
	 * Resizes only after computeCardSize has made a new measurement. Each axis is scaled by its
	 * fraction resource, and a second time in full screen. Example: 600x900 with 0.8 multipliers
	 * gives 480x720, then 384x576 in full screen; int truncation applies at each step.
	 */
	void updateCardSize()
	{
		if(adapter == null || mPager == null || mHiddenCard == null)
		{
			return;
		}
		int lastWidth = cachedWidth;
		int lastHeight = cachedHeight;

		Point cardSize = computeCardSize();
		if(cardSize != null)
		{
			if(lastHeight != cachedHeight || lastWidth != cachedWidth)
			{
				float widthMultiplier, heightMultiplier;
				widthMultiplier = getResources().getFraction(R.fraction.card_single_player_width_multiplier, 1, 1);
				heightMultiplier = getResources().getFraction(R.fraction.card_single_player_height_multiplier, 1, 1);

				int finalWidth, finalHeight;

				finalWidth = (int)((cardSize.x) * widthMultiplier);
				finalHeight = (int)((cardSize.y) * heightMultiplier);

				if(isFullScreen())
				{
					finalWidth *= widthMultiplier;
					finalHeight *= heightMultiplier;
				}

				adapter.setSize(finalWidth, finalHeight);
				setHiddenCardSize(finalWidth, finalHeight);
				recreateTransition();
			}
		}

	}

	/**
	 * Sets the maximum size as well as the layout params, so that the hidden card matches the
	 * pager card size; requestLayout applies the change.
	 */
	void setHiddenCardSize(int width, int height)
	{
		mHiddenCard.setMaxWidth(width);
		mHiddenCard.setMaxHeight(height);
		ViewGroup.LayoutParams params = mHiddenCard.getLayoutParams();
		params.width = width;
		params.height = height;
		mHiddenCard.requestLayout();
	}

	protected void updateSystemBarPadding()
	{
		View contentView = getView();
		if(contentView != null)
		{
			View innerFrame = contentView.findViewById(R.id.cgf_inner_frame_layout);
			SystemBarUtils.applySystemBarPadding(getActivity(), innerFrame, false, isFullScreen() || showExitButton, true);
		}
	}

	Double screenHeight;
	Double screenWidth;

	/**
	 * Uses the display size for the current orientation; it is stored as boxed values so that null
	 * can mean unmeasured.
	 */
	private void measureScreen()
	{
		final Point screenSize = DisplayUtils.getOrientedDisplaySize(getActivity());
		screenWidth = Double.valueOf(screenSize.x);
		screenHeight = Double.valueOf(screenSize.y);
	}

	/**
	 * Returns null when the size is already cached, when there is no root view, or when the root
	 * is not laid out yet. Otherwise it subtracts margins and padding. Example: a 1080x1920 root
	 * with 16 padding on each side gives 1048x1888.
	 */
	@Nullable
	private Point computeCardSize()
	{
		if((cachedWidth <= 0 || cachedHeight <= 0) && mPager != null)
		{
			final View root = getView();
			if(root == null)
			{
				return null;
			}

			cachedWidth = root.getWidth();
			cachedHeight = root.getHeight();

			if(cachedWidth <= 0 || cachedHeight <= 0)
			{
				return null;
			}

			ViewGroup.LayoutParams rootParams = root.getLayoutParams();
			if(rootParams != null && rootParams instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rootParams;
				cachedHeight -= params.bottomMargin + params.topMargin;
				cachedWidth -= params.leftMargin + params.rightMargin;
			}

			cachedHeight -= root.getPaddingBottom() + root.getPaddingTop();
			cachedWidth -= root.getPaddingLeft() + root.getPaddingRight();

			FragmentActivity activity = getActivity();
			// In full screen with a translucent status bar, the navigation bar height is taken
			// from the height when content is full width, and from the width otherwise, e.g. 1888
			// - 126 = 1762.
			if(SystemBarUtils.supportsTranslucentStatusBar(activity) && isFullScreen())
			{
				if(SystemBarUtils.isContentFullWidth(activity))
				{
					cachedHeight -= DisplayUtils.getNavigationBarHeight(activity);
				}
				else
				{
					cachedWidth -= DisplayUtils.getNavigationBarHeight(activity);
				}
			}

			return DisplayUtils.scaleToFit(screenWidth, screenHeight, cachedWidth, cachedHeight);
		}

		// We have already measured this
		return null;
	}


	/**
	 * Sets the current card and updates the available bundle object with the current card position.
	 * This will be applied to the view immediately, or if the view hasn't been initialised, the
	 * setting will be persisted via the saved card bundle.
	 *
	 * @param position        Position to set.
	 * @param smoothScroll If true, the pager scrolls smoothly to the card.
	 */
	public void setCurrentCard(int position, boolean smoothScroll)
	{
		setCurrentCard(position, null, smoothScroll);
	}

	public void setCurrentCard(int position)
	{
		setCurrentCard(position, null, true);
	}

	/**
	 * State is always updated, so the position holds even with no pager; the extras are merged on
	 * top, for example transition keys for animateCardTransition.
	 */
	public void setCurrentCard(int position, Bundle extras, boolean smoothScroll)
	{
		Bundle state = ensureState();
		state.putInt("CURRENT_CARD", position);
		if(extras != null)
		{
			state.putAll(extras);
		}
		if(mPager != null)
		{
			mPager.setCurrentItem(position, smoothScroll);
		}
	}

	/**
	 * Merges state and then the arguments into outState, overwrites CURRENT_CARD with the live
	 * position, and strips the animator keys, as animateCardTransition does after its use.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		BundleUtils.mergePreservingExisting(outState, ensureState());
		if(getArguments() != null)
		{
			BundleUtils.mergePreservingExisting(outState, getArguments());
		}
		outState.putInt("CURRENT_CARD", getCurrentPosition());
		CardTransitionAnimator.clearState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Trusts the pager only when it has an adapter with at least one item; otherwise it returns
	 * the stored CURRENT_CARD, or 0 if that key is missing.
	 */
	public int getCurrentPosition()
	{
		return ((mPager != null && mPager.getAdapter() != null) && mPager.getAdapter()
																		 .getCount() > 0 ? mPager.getCurrentItem() : ensureState().getInt(
				"CURRENT_CARD",
				0
		));
	}

	/**
	 * Without a pager, only the flag is recorded. showCards and hideCards later compare against
	 * it, so calling one of them that matches the recorded flag does nothing.
	 */
	public void setCardsVisible(boolean shown, boolean animate)
	{
		if(mPager == null)
		{
			// When the view is initialised, hide/show will be applied.
			ensureState().putBoolean("HIDDEN", !shown);
		}
		else
		{
			if(shown)
			{
				showCards(animate);
			}
			else
			{
				hideCards(animate);
			}
		}
	}

	public void showCardsAnimated()
	{
		showCards(true);
	}

	/**
	 * Does nothing if the cards are not marked hidden or if there is no pager. Showing also ends
	 * any progress countdown and, through updateShakeDetector, turns shake listening off.
	 */
	public void showCards(boolean animate)
	{
		Bundle state = ensureState();
		if(state.getBoolean("HIDDEN", false) && mPager != null)
		{
			if(animate)
			{
				animateShow();
			}
			else
			{
				mPager.clearAnimation();
				mHiddenCard.clearAnimation();
				// INVISIBLE, unlike GONE, keeps the hidden card's layout space, so the layout does
				// not shift.
				mHiddenCard.setVisibility(View.INVISIBLE);
				mPager.setVisibility(View.VISIBLE);
				mPager.bringToFront();
			}
			state.putBoolean("HIDDEN", false);
			stopProgress();
			updateShakeDetector();
		}
	}


	public void hideCardsAnimated()
	{
		hideCards(true);
	}

	/**
	 * Mirrors showCards but leaves the progress bar alone. updateShakeDetector may start listening
	 * now that the cards are hidden.
	 */
	public void hideCards(boolean animate)
	{
		Bundle state = ensureState();
		if(!state.getBoolean("HIDDEN", false) && mPager != null)
		{
			if(animate)
			{
				animateHide();
			}
			else
			{
				mPager.clearAnimation();
				mHiddenCard.clearAnimation();
				mPager.setVisibility(View.INVISIBLE);
				mHiddenCard.setVisibility(View.VISIBLE);
				mHiddenCard.bringToFront();
				mPager.invalidate();
				mHiddenCard.invalidate();
			}
			state.putBoolean("HIDDEN", true);
			updateShakeDetector();
		}
	}

	/**
	 * When no transition has been built yet, an animated show or hide moves no views, but the
	 * HIDDEN flag still flips.
	 */
	protected void animateShow()
	{
		if(transition != null)
		{
			transition.animateIn(mPager, mHiddenCard);
		}

	}

	protected void animateHide()
	{
		if(transition != null)
		{
			transition.animateOut(mPager, mHiddenCard);
		}
	}

	Transition transition;
	/**
	 * Called after each resize. The old animations are cleared before the reference is dropped,
	 * and a new transition is built only once the cached size is positive.
	 */
	private void recreateTransition()
	{
		if(transition != null)
		{
			transition.clearAnimations(mPager, mHiddenCard);
			transition = null;
		}
		if(cachedWidth > 0 && cachedHeight > 0)
		{
			// The base duration is 300 ms times the user scale, e.g. a scale of 1.5 gives 450 ms.
			transition = AnimationBuilder.of(DeckSettings.getCardAnimations(getActivity()))
										 .setTarget(mPager)
										 .setDuration((long)(300 * DeckSettings.getCardAnimationsScale(getActivity())))
										 .withFillEnabled()
										 .withFillAfter()
										 .build(getActivity());
		}
	}

	@Override
	public void onShake()
	{
		clickListener.dispatchFragmentAction();
	}

	/**
	 * With no HIDDEN key, the cards count as shown.
	 */
	public boolean isShown()
	{
		return !ensureState().getBoolean("HIDDEN", false);
	}

	/**
	 * The adapter is recolored and rebound with animation only if it exists, but the hidden card
	 * is tinted in every case.
	 */
	public void refreshDeck()
	{
		int backgroundColor = DeckSettings.getBackgroundColor(getActivity());
		if(adapter != null)
		{
			adapter.setColors(backgroundColor, DeckSettings.getTextColor(getActivity()));
			updatePager(true);
		}
		refreshHiddenCard(backgroundColor);
	}

	protected void refreshHiddenCard(int backgroundColor)
	{
		applyHiddenCardColor(backgroundColor, mHiddenCard);
	}

	/**
	 * Returns false only when there is no view; bindPager then leaves hiddenCardColorApplied false
	 * and tries again on its next bind.
	 */
	protected boolean applyHiddenCardColor(int backgroundColor, TextView hiddenCard)
	{
		if(hiddenCard == null)
		{
			return false;
		}
		tintHiddenCardBackground(backgroundColor, hiddenCard);
		return true;
	}

	protected void tintHiddenCardBackground(int backgroundColor, TextView hiddenCard)
	{
		CardViewHelper.tintBackground(hiddenCard, backgroundColor);
	}

	@Override
	public void onEnterFullScreen()
	{
		resetAndInvalidate();
	}

	@Override
	public void onExitFullScreen()
	{
		resetAndInvalidate();
	}

	/**
	 * Dropping CURRENT_CARD makes bindPager fall back to the pager's current item. Zeroing the
	 * cache forces a new measurement, and the invalidator is posted so that it runs after the
	 * insets have been cleared. With no view, nothing is reset.
	 */
	protected void resetAndInvalidate()
	{
		View contentView = getView();
		if(contentView != null)
		{
			ensureState().remove("CURRENT_CARD");
			cachedHeight = 0;
			cachedWidth = 0;
			SystemBarUtils.clearViewInsets(contentView);
			handler.post(new CardsGalleryInvalidator(this, contentView));
		}
	}

	public void refreshTransition()
	{
		recreateTransition();
	}

	/**
	 * Changes the duration in place without rebuilding the transition; recreateTransition is the
	 * path that also picks up new animation types.
	 */
	public void updateTransitionDuration()
	{
		if(transition != null)
		{
			transition.setDuration((long)(300 * DeckSettings.getCardAnimationsScale(getActivity())));
		}

	}

	/**
	 * Requires a live adapter, which means it must be called between onViewCreated and
	 * onDestroyView.
	 */
	public void refreshCards(boolean refreshAdapter)
	{
		adapter.refreshPreferences();
		if(refreshAdapter)
		{
			adapter.refresh(mPager, false);
		}
	}

	public PointF getCardSize()
	{
		return adapter == null ? null : adapter.getSize();
	}

	/**
	 * Gives the inner ct_card's left and its view top as computed by CardTransitionAnimator, or
	 * null when the current card is not a pager child.
	 */
	public Point getCurrentCardLocation()
	{
		View currentCard = getCurrentCardView();

		if(currentCard == null)
		{
			return null;
		}

		Point location = new Point();

		View cardOnly = currentCard.findViewById(R.id.ct_card);
		location.x = cardOnly.getLeft();
		location.y = CardTransitionAnimator.getViewTop(cardOnly);

		return location;
	}

	/**
	 * -1 marks that no current card view was found.
	 */
	public float getCardTextSize()
	{
		View currentCard = getCurrentCardView();

		return currentCard == null ? -1 : ((TextView)currentCard.findViewById(R.id.ct_card)).getTextSize();
	}

	/**
	 * First sends a long click for the current pager child, then replaces any existing ticker.
	 * Example: a timeLimit of 10 sets max 10 and animates progress over 10000 ms on Honeycomb and
	 * later; older versions are driven by onProgress instead.
	 */
	public void startProgress(int timeLimit)
	{
		clickListener.onLongClick(adapter.findPagerChild(mPager));
		stopProgress();
		ticker = new ProgressTicker(this, timeLimit);
		mProgress.setVisibility(View.VISIBLE);
		mProgress.setMax(timeLimit);
		mProgress.setProgress(0f);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			progressAnimator = ObjectAnimator.ofFloat(mProgress, "progress", 0f, timeLimit);
			progressAnimator.setDuration(TimeUnit.SECONDS.toMillis(timeLimit));
			progressAnimator.start();
		}

		ticker.start();
	}

	/**
	 * Can be called with no ticker, no view or no animator. It hides the bar, and it cancels and
	 * drops the animator on Honeycomb and later.
	 */
	void stopProgress()
	{
		if(ticker != null)
		{
			ticker.stop();
		}

		if(mProgress != null)
		{
			mProgress.setVisibility(View.INVISIBLE);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && progressAnimator != null)
		{
			progressAnimator.cancel();
			progressAnimator = null;
		}
	}

	/**
	 * From Honeycomb on, the ObjectAnimator drives the bar, so ticker updates are applied only on
	 * older versions.
	 */
	@Override
	public void onProgress(float progress)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && mProgress != null)
		{
			mProgress.setProgress(progress);
		}
	}

	/**
	 * The action is dispatched only while the view and the listener both exist; a finish that
	 * comes after onDestroyView does nothing.
	 */
	@Override
	public void onFinished()
	{
		if(mProgress != null && clickListener != null)
		{
			stopProgress();
			clickListener.dispatchFragmentAction();
		}
	}

	/**
	 * Ensures the state is not null.
	 *
	 * @return Initialised state bundle.
	 */
	protected Bundle ensureState()
	{
		if(state == null)
		{
			state = new Bundle();
		}
		return state;
	}

	/**
	 * Always returns true, so a long press on any view using this listener is consumed even when
	 * no action is dispatched.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		if(clickListener != null &&
				(v.getId() == R.id.cgf_inner_frame_layout || v.getId() == R.id.cgf_hidden_card))
		{
			clickListener.dispatchFragmentAction();
		}
		return true;
	}

	/**
	 * Other views, or a missing listener, go to the superclass handler; only the frame and the
	 * hidden card trigger the fragment action.
	 */
	@Override
	public void onClick(View v)
	{
		if(clickListener == null)
		{
			super.onClick(v);
		}
		else if(v.getId() != R.id.cgf_inner_frame_layout && v.getId() != R.id.cgf_hidden_card)
		{
			super.onClick(v);
		}
		else
		{
			clickListener.dispatchFragmentAction();
		}
	}
}
