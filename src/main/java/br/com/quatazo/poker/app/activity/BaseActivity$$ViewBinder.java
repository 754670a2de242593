/*
 * Binds BaseActivity's toolbar for ButterKnife. bind looks up the required view with id toolbar,
 * casts it and stores it in mToolbar, and unbind sets the field back to null. Subclass binders
 * call these methods first.
 */
package br.com.quatazo.poker.app.activity;

import android.view.View;

import br.com.quatazo.poker.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
