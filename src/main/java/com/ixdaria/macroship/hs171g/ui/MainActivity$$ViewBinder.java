/*
 * Links MainActivity's five buttons, bottom layout and version text to the views of its layout.
 * bind finds each view by id and casts it to the field's type. A missing view fails with the field
 * name in the error message. unbind sets every field back to null.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.macroship.hs171g.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time rather than
    // later through a null field.
    view = finder.findRequiredView(source, R.id.support_btn, "field 'supportBtn'");
    target.supportBtn = finder.castView(view, R.id.support_btn, "field 'supportBtn'");
    view = finder.findRequiredView(source, R.id.gallery_btn, "field 'galleryBtn'");
    target.galleryBtn = finder.castView(view, R.id.gallery_btn, "field 'galleryBtn'");
    view = finder.findRequiredView(source, R.id.enter_device_btn, "field 'enterDeviceBtn'");
    target.enterDeviceBtn = finder.castView(view, R.id.enter_device_btn, "field 'enterDeviceBtn'");
    view = finder.findRequiredView(source, R.id.learn_btn, "field 'learnBtn'");
    target.learnBtn = finder.castView(view, R.id.learn_btn, "field 'learnBtn'");
    view = finder.findRequiredView(source, R.id.help_btn, "field 'helpBtn'");
    target.helpBtn = finder.castView(view, R.id.help_btn, "field 'helpBtn'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
  }

  @Override public void unbind(T target) {
    // Once versionTv is cleared, MainActivity's version polling stops at its null check.
    target.supportBtn = null;
    target.galleryBtn = null;
    target.enterDeviceBtn = null;
    target.learnBtn = null;
    target.helpBtn = null;
    target.bottomLayout = null;
    target.versionTv = null;
  }
}
