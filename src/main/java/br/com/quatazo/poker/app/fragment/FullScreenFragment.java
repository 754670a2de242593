/*
 * Abstract fragment that lays an enter and an exit full-screen button over its root view. The
 * buttons are shown only when both this fragment's own preference and the global DeckSettings flag
 * are on. A click swaps which button is visible and informs the attached activity, if that
 * activity implements FullScreenCallbacks. Static helpers resize a container fragment by a content
 * fragment's size. Enter stores that size in view tags, and exit reads it back, so each exit needs
 * an earlier enter on the same content view.
 */
package br.com.quatazo.poker.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.application.Application;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.utils.SystemBarUtils;

import butterknife.ButterKnife;

public abstract class FullScreenFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only while attached to an activity that implements FullScreenCallbacks; clicks do
	 * nothing while it is null.
	 */
	FullScreenCallbacks fullScreenListener;
	View fullScreenButton;
	View exitFullScreenButton;

	/**
	 * Both default to true and can be turned off by layout attributes in onInflate.
	 */
	boolean showFullScreenButton = true;
	boolean showExitButton = true;

	/**
	 * Tracks the state last set through setFullScreen, which isFullScreen reports.
	 */
	Boolean fullScreen = false;
	/**
	 * Null means not decided yet; it is then filled from the layout attributes or, failing that,
	 * from DeckSettings.
	 */
	Boolean fullScreenPreference;

	Handler handler = new Handler();

	public abstract void onEnterFullScreen();
	public abstract void onExitFullScreen();

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the view bindings before the button references are dropped, so nothing keeps
		// the destroyed view alive.
		ButterKnife.unbind(this);

		this.fullScreenButton = null;
		this.exitFullScreenButton = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks Application to ignore this fragment once it is destroyed.
		Application.ignore(this);
	}

	@Override
	public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(context, attrs, savedInstanceState);

		// A value given earlier through setFullScreenPreference wins over the XML attribute.
		if (fullScreenPreference == null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullScreenFragment);
			// Without the attribute, the preference is false and the buttons are never added.
			fullScreenPreference = typedArray.getBoolean(R.styleable.FullScreenFragment_fullScreenEnabled, false);
			typedArray.recycle();

			// Set the show button flags
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullScreenFragment);
			// Missing attributes keep the current flags, so both stay true by default.
			showExitButton = typedArray.getBoolean(R.styleable.FullScreenFragment_fullScreenExitButton, showExitButton);
			showFullScreenButton = typedArray.getBoolean(R.styleable.FullScreenFragment_fullScreenEnterButton, showFullScreenButton);
			typedArray.recycle();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View itemView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(itemView, savedInstanceState);
		ButterKnife.bind(this, itemView);
		// Runs after binding, so the buttons are placed on the newly created view.
		this.refreshLayout();
	}

	public void refreshLayout() {
		View itemView = getView();
		if( itemView == null )
			return;

		// Requires the root view to be a ViewGroup; any other root makes this cast fail.
		ViewGroup container = (ViewGroup)itemView;
		updateFullScreenButtons(container, LayoutInflater.from(getActivity()));
	}

	protected void updateFullScreenButtons(ViewGroup container, LayoutInflater inflater) {

		if (this.fullScreenPreference == null)
			this.fullScreenPreference = DeckSettings.isFullscreen(getActivity());

		// Both flags must be on. For example, a preference of true with the global setting off
		// removes the buttons.
		if (!this.fullScreenPreference || !DeckSettings.isFullscreen(getActivity()))
			removeFullScreenButtons(container);
		else
			addFullScreenButtons(container, inflater);
	}

	protected void removeFullScreenButtons(ViewGroup container) {
		// Acts only when both buttons exist. Nulling them afterwards makes the next add inflate
		// fresh views.
		if (container != null && this.fullScreenButton != null && this.exitFullScreenButton != null) {
			container.removeView(this.fullScreenButton);
			container.removeView(this.exitFullScreenButton);
			this.fullScreenButton = null;
			this.exitFullScreenButton = null;
		}
	}

	protected void addFullScreenButtons(ViewGroup container, LayoutInflater inflater) {
		if (container != null) {
			// Each button is inflated once and then reused on later calls.
			if (this.fullScreenButton == null) {
				this.fullScreenButton = inflater.inflate(R.layout.ic_do_fullscreen, container, false);
			}
			if (this.exitFullScreenButton == null) {
				this.exitFullScreenButton = inflater.inflate(R.layout.ic_return_from_full_screen, container, false);
			}

			// Returns early if either button is already in this container, because adding a view
			// that already has a parent throws.
			if (this.exitFullScreenButton.getParent() == container || this.fullScreenButton.getParent() == container) {
				return;
			}

			// One WRAP_CONTENT params object is shared by both buttons.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			fullScreenButton.setLayoutParams(params);
			exitFullScreenButton.setLayoutParams(params);

			// Only the enter button shows at first; setFullScreen swaps the two later.
			exitFullScreenButton.setVisibility(View.GONE);

			container.addView(this.fullScreenButton);
			container.addView(this.exitFullScreenButton);

			this.exitFullScreenButton.setOnClickListener(this);
			this.fullScreenButton.setOnClickListener(this);

			// Margins need the laid-out view, so they are applied by a one-shot listener just
			// before the next draw.
			container.getViewTreeObserver().addOnPreDrawListener(new FullScreenLayoutListener(this, container));

			container.invalidate();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// An activity without the interface leaves the listener null, so clicks are ignored.
		if (context instanceof FullScreenCallbacks) {
			this.fullScreenListener = (FullScreenCallbacks) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.fullScreenListener = null;
	}

	/**
	 * Takes effect on the next refreshLayout. Setting it before inflation also stops onInflate
	 * from reading the XML attribute.
	 */
	public void setFullScreenPreference(boolean enableFullScreenPreference) {
		fullScreenPreference = enableFullScreenPreference;
	}

	@Override
	public void onClick(View v) {
		if (this.fullScreenListener != null) {
			if (v == this.fullScreenButton) {
				// Visibility is swapped before the listener is told, so the callback sees the new
				// button state.
				setFullScreen(true);
				this.fullScreenListener.onFullScreenEntered(this);
			} else if (v == this.exitFullScreenButton) {
				setFullScreen(false);
				this.fullScreenListener.onFullScreenExited(this);
			}
		}
	}

	public void setFullScreen(boolean fullScreen) {
		// Returns before recording the new state if the buttons were never added.
		if (this.fullScreenButton == null || this.exitFullScreenButton == null) {
			return;
		}
		// Each branch runs only when its target button is hidden, so repeated calls do not touch
		// visibility.
		if (!fullScreen && this.fullScreenButton.getVisibility() != View.VISIBLE) {
			this.fullScreenButton.setVisibility(View.VISIBLE);
			this.exitFullScreenButton.setVisibility(View.GONE);
		} else if (fullScreen && this.exitFullScreenButton.getVisibility() != View.VISIBLE) {
			this.fullScreenButton.setVisibility(View.GONE);
			this.exitFullScreenButton.setVisibility(View.VISIBLE);
		}
		this.fullScreen = fullScreen;
		// Margins are recomputed after every call, since a different button may now be showing.
		updateButtonMargins();
	}

	/**
	 * Clears the insets of both buttons and applies the system bar margins to them again
	 */
	protected void updateButtonMargins() {
		SystemBarUtils.clearViewInsets(this.fullScreenButton);
		SystemBarUtils.clearViewInsets(this.exitFullScreenButton);
		// Applies only the third system bar margin flag, true, to each button.
		SystemBarUtils.applySystemBarMargins(getActivity(), this.fullScreenButton, false, false, true);
		SystemBarUtils.applySystemBarMargins(getActivity(), this.exitFullScreenButton, false, false, true);
	}

	public boolean isFullScreen() {
		return this.fullScreen;
	}

	/**
	 * Grows the container along the screen's long axis by the content's size and hides the
	 * content, then calls onEnterFullScreen. For example, in landscape with a 600-pixel container
	 * and 400-pixel content, the container width becomes 1000. Does nothing if either fragment has
	 * no view.
	 */
	public static void animateEnterFullScreen(Context context, FullScreenFragment containerFragment, FullScreenFragment contentFragment) {
		View containerView = containerFragment.getView();
		View contentView = contentFragment.getView();
		if (containerView == null || contentView == null) {
			return;
		}
		int targetWidth = contentView.getWidth();
		int targetHeight = contentView.getHeight();

		int containerWidth = containerView.getWidth();
		int containerHeight = containerView.getHeight();

		// save the content dimensions in the view tags
		contentView.setTag(R.layout.activity_preferences, targetWidth);
		// The layout resource IDs serve only as tag keys. The size is read before the content is
		// hidden, while it still has its laid-out size.
		contentView.setTag(R.layout.card_template, targetHeight);

		int orientation = context.getResources().getConfiguration().orientation;

		// Grow the container by the content's size
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			containerView.getLayoutParams().width = containerWidth + targetWidth;
		} else {
			containerView.getLayoutParams().height = containerHeight + targetHeight;
		}

		// Just hide the content and let the container grow
		contentView.setVisibility(View.GONE);
		// The new container size is written straight into its layout params; no animator is used.
		contentView.postInvalidate();

		containerFragment.onEnterFullScreen();
	}

	/**
	 * Reverses the enter step: it shrinks the container by the sizes stored in the tags and shows
	 * the content again. Continuing the example, a 1000-pixel container becomes 600 again. It
	 * relies on animateEnterFullScreen having stored the tags first, because an absent tag cannot
	 * be unboxed into an int.
	 */
	public static void animateExitFullScreen(Context context, FullScreenFragment containerFragment, FullScreenFragment contentFragment) {
		View containerView = containerFragment.getView();
		View contentView = contentFragment.getView();
		if (containerView == null || contentView == null) {
			return;
		}
		int targetWidth = (Integer) contentView.getTag(R.layout.activity_preferences);
		int targetHeight = (Integer) contentView.getTag(R.layout.card_template);

		int containerWidth = containerView.getWidth();
		int containerHeight = containerView.getHeight();

		int orientation = context.getResources().getConfiguration().orientation;

		// Uses the current orientation, so it must match the orientation in effect at enter for
		// the sizes to cancel out.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			containerView.getLayoutParams().width = containerWidth - targetWidth;
		} else {
			containerView.getLayoutParams().height = containerHeight - targetHeight;
		}

		// Restore the layout params
		contentView.getLayoutParams().height = targetHeight;
		// The content gets the fixed pixel sizes captured at enter, which replace whatever params
		// it had before.
		contentView.getLayoutParams().width = targetWidth;

		// Show the content again
		contentView.setVisibility(View.VISIBLE);
		contentView.postInvalidate();

		containerFragment.onExitFullScreen();
	}
}
