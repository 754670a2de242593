package br.com.quatazo.poker.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ProgressBarDeterminate;

public class CardsGalleryFragment$$ViewBinder<T extends CardsGalleryFragment>
		implements ButterKnife.ViewBinder<T>
{
	/**
	 * Each view is required: a missing id or wrong type fails with the quoted field name in the
	 * message.
	 */
	@Override
	public void bind(ButterKnife.Finder fragment, T cardsGalleryFragment, Object o)
	{
		cardsGalleryFragment.mEmptyLayout = (ViewGroup)fragment.castView(fragment.findRequiredView(o,
				R.id.empty_layout,
				"field 'mEmptyLayout'"
		), R.id.empty_layout, "field 'mEmptyLayout'");
		cardsGalleryFragment.mPager = (ViewPager)fragment.castView(fragment.findRequiredView(o,
				R.id.cgf_view_pager,
				"field 'mPager'"
		), R.id.cgf_view_pager, "field 'mPager'");
		cardsGalleryFragment.mHiddenCard = (TextView)fragment.castView(fragment.findRequiredView(o,
				R.id.cgf_hidden_card,
				"field 'mHiddenCard'"
		), R.id.cgf_hidden_card, "field 'mHiddenCard'");
		cardsGalleryFragment.mProgress = (ProgressBarDeterminate)fragment.castView(fragment.findRequiredView(o,
				R.id.progress_bar,
				"field 'mProgress'"
		), R.id.progress_bar, "field 'mProgress'");
	}

	@Override
	public void unbind(T cardsGalleryFragment)
	{
		// Nulls every bound view, which is why the fragment checks mPager, mHiddenCard and
		// mProgress before use.
		cardsGalleryFragment.mEmptyLayout = null;
		cardsGalleryFragment.mPager = null;
		cardsGalleryFragment.mHiddenCard = null;
		cardsGalleryFragment.mProgress = null;
	}
}
