/*
 * Links ImageHelpActivity's back button field to its view. bind finds the view by id, fails if it
 * is absent, and casts it to the field's type. unbind clears the field so the screen is no longer
 * referenced.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.macroship.hs171g.R;

public class ImageHelpActivity$$ViewBinder<T extends ImageHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
  }
}
