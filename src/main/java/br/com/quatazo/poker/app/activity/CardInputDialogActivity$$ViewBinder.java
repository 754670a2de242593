/*
 * Binds CardInputDialogActivity's views with ButterKnife. The superclass binder sets the toolbar
 * first; then each view is looked up by id, cast to its field type and stored, and the card text
 * view gets a click listener. unbind clears the toolbar through the superclass and then nulls
 * every field set here, so no bound view stays referenced after unbinding.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife.Finder;

public class CardInputDialogActivity$$ViewBinder<T extends CardInputDialogActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Every lookup here is required, so a layout that lacks any of these ids makes binding fail.
    view = finder.findRequiredView(source, R.id.cid_root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.cid_card_text, "field 'mCardText' and method 'onClick'");
    target.mCardText = finder.castView(view, R.id.cid_card_text, "field 'mCardText'");
    // The listener is attached to the raw view found above, before the variable is reused for the
    // next lookup.
    view.setOnClickListener(new CardInputClickListener(this, target));
    view = finder.findRequiredView(source, R.id.cid_relative_layout, "field 'mCardBackground'");
    target.mCardBackground = finder.castView(view, R.id.cid_relative_layout, "field 'mCardBackground'");
    // android.R.id.content is the platform's content frame, not a view from the app layout.
    view = finder.findRequiredView(source, android.R.id.content, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.emojicons_container, "field 'mEmojiconsContainer'");
    target.mEmojiconsContainer = finder.castView(view, R.id.emojicons_container, "field 'mEmojiconsContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRoot = null;
    target.mCardText = null;
    target.mCardBackground = null;
    target.mRootView = null;
    target.mEmojiconsContainer = null;
  }
}
