/*
 * Links LearnFlyVideoPlayActivity's VideoView field to its view. bind finds the view by id, fails
 * if it is absent, and casts it to VideoView. unbind sets the field back to null.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.ixdaria.macroship.hs171g.R;

public class LearnFlyVideoPlayActivity$$ViewBinder<T extends LearnFlyVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_vv, "field 'playVv'");
    target.playVv = finder.castView(view, R.id.play_vv, "field 'playVv'");
  }

  @Override public void unbind(T target) {
    target.playVv = null;
  }
}
