/*
 * ButterKnife binder for CardHolder. bind finds the required ct_card view in the source and stores
 * it in tv, and unbind sets tv back to null.
 */
package br.com.quatazo.poker.app.adapter;

import android.view.View;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CardViewHelper$CardHolder$$ViewBinder<T extends CardViewHelper.CardHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ct_card, "field 'tv'");
    target.tv = finder.castView(view, R.id.ct_card, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}
