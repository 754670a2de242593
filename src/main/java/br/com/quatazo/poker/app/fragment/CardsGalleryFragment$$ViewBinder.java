/*
 * Binds four required views from the inflated layout, looked up by id, into the fragment's
 * package-private fields, and sets those same fields back to null on unbind so that the fragment
 * keeps no view references after teardown.
 */
package br.com.quatazo.poker.app.fragment;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife;

public class CardsGalleryFragment$$ViewBinder<T extends CardsGalleryFragment>
		implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, T cardsGalleryFragment, Object source)
	{
		// findRequiredView fails, naming the quoted field, when the id is absent from source, so
		// each of these four ids must be present in the layout being bound.
		cardsGalleryFragment.mEmptyLayout = finder.castView(finder.findRequiredView(source,
				R.id.empty_layout,
				"field 'mEmptyLayout'"
		), R.id.empty_layout, "field 'mEmptyLayout'");
		cardsGalleryFragment.mPager = finder.castView(finder.findRequiredView(source,
				R.id.cgf_view_pager,
				"field 'mPager'"
		), R.id.cgf_view_pager, "field 'mPager'");
		cardsGalleryFragment.mHiddenCard = finder.castView(finder.findRequiredView(source,
				R.id.cgf_hidden_card,
				"field 'mHiddenCard'"
		), R.id.cgf_hidden_card, "field 'mHiddenCard'");
		cardsGalleryFragment.mProgress = finder.castView(finder.findRequiredView(source,
				R.id.progress_bar,
				"field 'mProgress'"
		), R.id.progress_bar, "field 'mProgress'");
	}

	@Override
	public void unbind(T cardsGalleryFragment)
	{
		cardsGalleryFragment.mEmptyLayout = null;
		cardsGalleryFragment.mPager = null;
		cardsGalleryFragment.mHiddenCard = null;
		cardsGalleryFragment.mProgress = null;
	}
}
