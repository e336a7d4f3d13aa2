/*
 * Fills each view field of ControlActivity that carries @Bind, for ButterKnife, and later clears
 * those fields again. bind runs the same two steps for each field. findRequiredView looks the id
 * up in source, and castView converts the result to the field's declared type. The quoted field
 * names are used only in the exception messages ButterKnife throws when a view is missing or has
 * the wrong type. unbind sets the same fields to null.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.RockerView;
import com.valdelix.baselibrary.widgets.TrackView;
import com.valdelix.baselibrary.widgets.TrimView;
import com.valdelix.baselibrary.widgets.VerticalTrimView;
import com.ixdaria.macroship.hs171g.R;

/**
 * The type bound T lets the same binder fill a subclass of ControlActivity. The fields are set
 * directly, so they must not be private.
 */
public class ControlActivity$$ViewBinder<T extends ControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView is followed at once by the
    // castView for the same id, and the pair must keep the same id and description.
    View view;
    // A layout without any of these ids fails here with an exception naming the field, rather than
    // leaving a null field for later code to trip on.
    view = finder.findRequiredView(source, R.id.background_iv, "field 'backgroundIv'");
    target.backgroundIv = finder.castView(view, R.id.background_iv, "field 'backgroundIv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.vr_btn, "field 'vrBtn'");
    target.vrBtn = finder.castView(view, R.id.vr_btn, "field 'vrBtn'");
    view = finder.findRequiredView(source, R.id.stop_btn, "field 'stopBtn'");
    target.stopBtn = finder.castView(view, R.id.stop_btn, "field 'stopBtn'");
    view = finder.findRequiredView(source, R.id.contrail_btn, "field 'contrailBtn'");
    target.contrailBtn = finder.castView(view, R.id.contrail_btn, "field 'contrailBtn'");
    view = finder.findRequiredView(source, R.id.plant_v_iv, "field 'plantVIv'");
    target.plantVIv = finder.castView(view, R.id.plant_v_iv, "field 'plantVIv'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.control_btn, "field 'controlBtn'");
    target.controlBtn = finder.castView(view, R.id.control_btn, "field 'controlBtn'");
    view = finder.findRequiredView(source, R.id.gravity_btn, "field 'gravityBtn'");
    target.gravityBtn = finder.castView(view, R.id.gravity_btn, "field 'gravityBtn'");
    view = finder.findRequiredView(source, R.id.camera_btn, "field 'cameraBtn'");
    target.cameraBtn = finder.castView(view, R.id.camera_btn, "field 'cameraBtn'");
    view = finder.findRequiredView(source, R.id.vcr_btn, "field 'vcrBtn'");
    target.vcrBtn = finder.castView(view, R.id.vcr_btn, "field 'vcrBtn'");
    view = finder.findRequiredView(source, R.id.reverse_btn, "field 'reverseBtn'");
    target.reverseBtn = finder.castView(view, R.id.reverse_btn, "field 'reverseBtn'");
    view = finder.findRequiredView(source, R.id.speed1_btn, "field 'speed1Btn'");
    target.speed1Btn = finder.castView(view, R.id.speed1_btn, "field 'speed1Btn'");
    view = finder.findRequiredView(source, R.id.speed2_btn, "field 'speed2Btn'");
    target.speed2Btn = finder.castView(view, R.id.speed2_btn, "field 'speed2Btn'");
    view = finder.findRequiredView(source, R.id.speed3_btn, "field 'speed3Btn'");
    target.speed3Btn = finder.castView(view, R.id.speed3_btn, "field 'speed3Btn'");
    view = finder.findRequiredView(source, R.id.to_fly_btn, "field 'toFlyBtn'");
    target.toFlyBtn = finder.castView(view, R.id.to_fly_btn, "field 'toFlyBtn'");
    view = finder.findRequiredView(source, R.id.to_land_btn, "field 'toLandBtn'");
    target.toLandBtn = finder.castView(view, R.id.to_land_btn, "field 'toLandBtn'");
    // The rocker and trim views cast to the library widget types, so the layout must declare those
    // classes for these ids or the cast fails.
    view = finder.findRequiredView(source, R.id.left_rocker, "field 'leftRocker'");
    target.leftRocker = finder.castView(view, R.id.left_rocker, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.right_rocker, "field 'rightRocker'");
    target.rightRocker = finder.castView(view, R.id.right_rocker, "field 'rightRocker'");
    view = finder.findRequiredView(source, R.id.right_rocker_trim_vertical, "field 'rightRockerTrimVertical'");
    target.rightRockerTrimVertical = finder.castView(view, R.id.right_rocker_trim_vertical, "field 'rightRockerTrimVertical'");
    view = finder.findRequiredView(source, R.id.right_rocker_trim, "field 'rightRockerTrim'");
    target.rightRockerTrim = finder.castView(view, R.id.right_rocker_trim, "field 'rightRockerTrim'");
    view = finder.findRequiredView(source, R.id.plane_rocker, "field 'planeRocker'");
    target.planeRocker = finder.castView(view, R.id.plane_rocker, "field 'planeRocker'");
    view = finder.findRequiredView(source, R.id.log_tv, "field 'logTv'");
    target.logTv = finder.castView(view, R.id.log_tv, "field 'logTv'");
  }

  /**
   * Nulling every field lets the destroyed activity's views be collected. Any field added to bind
   * needs a matching line here, or its view stays referenced.
   */
  @Override
  public void unbind(T target) {
    target.backgroundIv = null;
    target.backBtn = null;
    target.vrBtn = null;
    target.stopBtn = null;
    target.contrailBtn = null;
    target.plantVIv = null;
    target.progressBar1 = null;
    target.controlBtn = null;
    target.gravityBtn = null;
    target.cameraBtn = null;
    target.vcrBtn = null;
    target.reverseBtn = null;
    target.speed1Btn = null;
    target.speed2Btn = null;
    target.speed3Btn = null;
    target.toFlyBtn = null;
    target.toLandBtn = null;
    target.leftRocker = null;
    target.rightRocker = null;
    target.rightRockerTrimVertical = null;
    target.rightRockerTrim = null;
    target.planeRocker = null;
    target.logTv = null;
  }
}
