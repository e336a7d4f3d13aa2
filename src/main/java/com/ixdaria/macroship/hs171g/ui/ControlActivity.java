/*
 * Turns a full-screen video screen into a controller for a flying craft, where buttons and
 * on-screen sticks set fields that a background SendControlThread reads. While the control panel
 * is open, or briefly after the stop button, that thread packs the fields into an 11-byte packet
 * every 20 ms and passes it to the application's UDP writer. myHandler runs the delayed steps on
 * the main thread: it ends the take-off, landing and stop pulses, hides the controls in VR mode,
 * and fades the background once video arrives. Parsed device data reaches data(), which updates
 * the battery icon and starts photos or recording. Views keep their on/off state in their tags, so
 * initView must set those tags before any click, resume or sender reads them.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.utils.GravityUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.RockerView;
import com.valdelix.baselibrary.widgets.TrackView;
import com.valdelix.baselibrary.widgets.TrimView;
import com.valdelix.baselibrary.widgets.VerticalTrimView;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.ixdaria.macroship.hs171g.parse.Parse;
import com.ixdaria.macroship.hs171g.utils.ElectricityUtils;
import com.ixdaria.macroship.hs171g.utils.FullUtils;

/**
 * Acts as the click listener for every control button. It is also the AnalysisListener registered
 * with MyApplication in onCreate, which delivers parsed device data to data().
 */
public class ControlActivity extends BaseFilterActivity
        implements View.OnClickListener, AnalysisListener {

    /**
     * This is the inflated control layout. It is hidden and shown as a whole in VR mode.
     */
    private View contentView;

    @Bind(R.id.background_iv)
    ImageView backgroundIv;
    @Bind(R.id.back_btn)
    CustomButton backBtn;
    @Bind(R.id.vr_btn)
    CustomButton vrBtn;
    @Bind(R.id.stop_btn)
    CustomButton stopBtn;
    @Bind(R.id.contrail_btn)
    CustomButton contrailBtn;
    @Bind(R.id.plant_v_iv)
    ImageView plantVIv;
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.control_btn)
    CustomButton controlBtn;
    @Bind(R.id.gravity_btn)
    CustomButton gravityBtn;
    @Bind(R.id.camera_btn)
    CustomButton cameraBtn;
    @Bind(R.id.vcr_btn)
    CustomButton vcrBtn;
    @Bind(R.id.reverse_btn)
    CustomButton reverseBtn;
    @Bind(R.id.speed1_btn)
    CustomButton speed1Btn;
    @Bind(R.id.speed2_btn)
    CustomButton speed2Btn;
    @Bind(R.id.speed3_btn)
    CustomButton speed3Btn;
    @Bind(R.id.to_fly_btn)
    CustomButton toFlyBtn;
    @Bind(R.id.to_land_btn)
    CustomButton toLandBtn;
    @Bind(R.id.left_rocker)
    RockerView leftRocker;
    @Bind(R.id.right_rocker)
    RockerView rightRocker;
    @Bind(R.id.right_rocker_trim_vertical)
    VerticalTrimView rightRockerTrimVertical;
    @Bind(R.id.right_rocker_trim)
    TrimView rightRockerTrim;
    @Bind(R.id.plane_rocker)
    TrackView planeRocker;
    @Bind(R.id.log_tv)
    TextView logTv;

    /**
     * When gravity mode is on, this object moves rightRocker from the device's tilt.
     */
    private GravityUtils sensorUtils;

    /**
     * These are codes for myHandler. GONE hides contentView. CLOSE stops the sender if the control
     * panel is still closed.
     */
    private static final int NOTIFY_CONTENT_VIEW_GONE = 30101;
    private static final int NOTIFY_CONTENT_VIEW_CLOSE = 30102;

    /**
     * The sender is null whenever no packets are going out. Each start site first checks for an
     * existing sender or cancels it, so at most one is referenced at a time.
     */
    private SendControlThread mSendControlThread;
    private long mPhotographLastTime;
    /**
     * These values are packed into byte 9 of each packet. mSpeedValue is 0, 1 or 2. The stop,
     * take-off and landing values are set to 1 only for a timed pulse.
     */
    private int mSpeedValue = 0, mStopValue = 0, m360RollValue = 0, mToFlyValue = 0, mToLandValue = 0;
    private int oneKeyBack = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then added to mLayout.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_control, null);
        mLayout.addView(contentView);
        // Binding must follow addView, so that the ids are found in the activity's view hierarchy.
        ButterKnife.bind(this);
        initView();
        MyApplication.getInstance().setAnalysisListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FullUtils.setFull(hasFocus, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the battery level tag, so the next reading is judged with 5 as the previous
        // level.
        plantVIv.setTag(5);
        // Any sender left from before the pause is stopped. A new one starts here if the control
        // panel is still open, and otherwise when the panel or the stop button asks for it.
        if (mSendControlThread != null) {
            mSendControlThread.cancel();
            mSendControlThread = null;
        }
        // initView set this tag to false, so it is never null here.
        if ((Boolean) controlBtn.getTag()) {
            mSendControlThread = new SendControlThread();
            mSendControlThread.start();
        }
        // Requests recording off on every resume. vcrBtn's tag and icon follow through the
        // listener callbacks.
        videoRecording(false);
    }

    @Override
    protected void onDestroy() {
        // No packets are sent once the screen is gone.
        if (mSendControlThread != null) {
            mSendControlThread.cancel();
            mSendControlThread = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.i(event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            contentView.setVisibility(View.VISIBLE);
            // In VR mode a touch shows the controls again. Removing the pending message restarts
            // the 3 s timer, so an older timer cannot hide them early.
            if ((Boolean) vrBtn.getTag()) {//二次隐藏
                myHandler.removeMessages(NOTIFY_CONTENT_VIEW_GONE);
                myHandler.sendEmptyMessageDelayed(NOTIFY_CONTENT_VIEW_GONE, 3000);
            }
        }
        return super.onTouchEvent(event);
    }

    private void initView() {
        sensorUtils = new GravityUtils(getContext());

        // Each toggle's tag is set to false before any listener or sender can cast it to Boolean.
        vrBtn.setTag(false);
        vrBtn.setOnClickListener(this);
        controlBtn.setTag(false);
        controlBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        contrailBtn.setTag(false);
        contrailBtn.setOnClickListener(this);
        speed1Btn.setOnClickListener(this);
        speed2Btn.setOnClickListener(this);
        speed3Btn.setOnClickListener(this);
        toFlyBtn.setOnClickListener(this);
        toLandBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        gravityBtn.setTag(false);
        gravityBtn.setOnClickListener(this);
        reverseBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        vcrBtn.setTag(false);
        vcrBtn.setOnClickListener(this);

        // Each stick axis is limited to 127. leftRocker gets setCentre(true) here, while
        // rightRocker's setCentre is switched by the gravity button.
        leftRocker.setCentre(true);
        leftRocker.setMaxX(127);
        leftRocker.setMaxY(127);
        rightRocker.setMaxX(127);
        rightRocker.setMaxY(127);
        planeRocker.setMaxX(127);
        planeRocker.setMaxY(127);
        // The app starts with the control panel closed and no sender running.
        controlIsShow(false);
    }

    @Override
    public void onCbData(int type, byte[] data, int len) {
        super.onCbData(type, data, len);
        // Only callback type 5 is acted on. It is posted to myHandler, so hideBackGround runs on
        // the handler's thread.
        if (type == 5) {
            myHandler.sendEmptyMessage(MSG_VIDEO_PRE_SUCCESS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
            case R.id.vr_btn://VR(3s后隐藏)
                openVrMode();
                break;
            case R.id.stop_btn://飞机停机锁
                // The stop command must go out even when the panel is closed, so a sender is
                // started for it. The stop bit is then held for 1 s until MSG_STOP_CLOSE clears
                // it. NOTIFY_CONTENT_VIEW_CLOSE stops that sender 1 s later if the panel is still
                // closed.
                if (!(Boolean) controlBtn.getTag() && mSendControlThread == null) {
                    mSendControlThread = new SendControlThread();
                    mSendControlThread.start();
                }
                mStopValue = 1;
                stopBtn.setImageResource(R.drawable.ic_stop_on);
                stopBtn.setEnabled(false);
                myHandler.sendEmptyMessageDelayed(MSG_STOP_CLOSE, 1000);
                break;
            case R.id.contrail_btn://轨迹
                // Trajectory mode swaps the right-hand stick, trims, speed and fly/land buttons
                // for planeRocker. The sender reads this same tag to choose which view drives
                // bytes 4 and 5.
                boolean isOpenContrailBtn = !(Boolean) contrailBtn.getTag();
                if (isOpenContrailBtn) {
                    contrailBtn.setImageResource(R.drawable.ic_guiji_on);
                    speed1Btn.setVisibility(View.GONE);
                    speed2Btn.setVisibility(View.GONE);
                    speed3Btn.setVisibility(View.GONE);
                    toFlyBtn.setVisibility(View.GONE);
                    toLandBtn.setVisibility(View.GONE);
                    rightRocker.setVisibility(View.GONE);
                    rightRockerTrim.setVisibility(View.GONE);
                    rightRockerTrimVertical.setVisibility(View.GONE);
                    planeRocker.setVisibility(View.VISIBLE);
                } else {
                    contrailBtn.setImageResource(R.drawable.ic_guiji_off);
                    speed1Btn.setVisibility(View.VISIBLE);
                    speed2Btn.setVisibility(View.VISIBLE);
                    speed3Btn.setVisibility(View.VISIBLE);
                    toFlyBtn.setVisibility(View.VISIBLE);
                    toLandBtn.setVisibility(View.VISIBLE);
                    rightRocker.setVisibility(View.VISIBLE);
                    rightRockerTrim.setVisibility(View.VISIBLE);
                    rightRockerTrimVertical.setVisibility(View.VISIBLE);
                    planeRocker.setVisibility(View.GONE);
                }
                contrailBtn.setTag(isOpenContrailBtn);
                break;
            case R.id.control_btn://控制
                // The tag is flipped before controlIsShow, which starts or stops the sender to
                // match it.
                boolean isOpenControl = !(Boolean) controlBtn.getTag();
                if (isOpenControl)
                    controlBtn.setImageResource(R.drawable.ic_control_on);
                else
                    controlBtn.setImageResource(R.drawable.ic_control_off);
                controlBtn.setTag(isOpenControl);
                controlIsShow(isOpenControl);
                break;
            case R.id.gravity_btn://重力感应
                // With gravity on, the sensor drives rightRocker, and centring and manual input
                // are turned off. Turning it off restores both.
                boolean isOpenGravityBtn = !(Boolean) gravityBtn.getTag();
                if (isOpenGravityBtn) {
                    gravityBtn.setImageResource(R.drawable.ic_gravity_on);
                    rightRocker.setCentre(false);
                    rightRocker.setManual(false);
                    sensorUtils.startGravityControl(rightRocker);
                } else {
                    gravityBtn.setImageResource(R.drawable.ic_gravity_off);
                    rightRocker.setCentre(true);
                    rightRocker.setManual(true);
                    sensorUtils.closeGravityControl();
                }
                gravityBtn.setTag(isOpenGravityBtn);
                break;
            case R.id.camera_btn://拍照
                photograph();
                break;
            case R.id.vcr_btn://录像
                // The requested state is the opposite of the tag. The tag itself changes only in
                // the recorder callbacks.
                boolean isOpenVCRBtn = !(Boolean) vcrBtn.getTag();
                videoRecording(isOpenVCRBtn);
                break;
            case R.id.reverse_btn://翻转
                previewTurn();
                break;
            case R.id.speed1_btn:
                // Each speed button sets a level from 0 to 2 and lights only its own icon.
                mSpeedValue = 0;
                speed1Btn.setImageResource(R.drawable.ic_speed_1_on);
                speed2Btn.setImageResource(R.drawable.ic_speed_2_off);
                speed3Btn.setImageResource(R.drawable.ic_speed_3_off);
                break;
            case R.id.speed2_btn:
                mSpeedValue = 1;
                speed1Btn.setImageResource(R.drawable.ic_speed_1_off);
                speed2Btn.setImageResource(R.drawable.ic_speed_2_on);
                speed3Btn.setImageResource(R.drawable.ic_speed_3_off);
                break;
            case R.id.speed3_btn:
                mSpeedValue = 2;
                speed1Btn.setImageResource(R.drawable.ic_speed_1_off);
                speed2Btn.setImageResource(R.drawable.ic_speed_2_off);
                speed3Btn.setImageResource(R.drawable.ic_speed_3_on);
                break;
            case R.id.to_fly_btn://起飞
                // Take-off is a 1.5 s pulse. The flag is 1 and both fly/land buttons are blocked
                // until MSG_TO_FLY_CLOSE resets them, so about 75 packets at 20 ms carry the bit.
                mToFlyValue = 1;
                toFlyBtn.setImageResource(R.drawable.ic_to_fly_on);
                toFlyBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(toLandBtn, false);
                myHandler.sendEmptyMessageDelayed(MSG_TO_FLY_CLOSE, 1500);
                break;
            case R.id.to_land_btn://降落
                mToLandValue = 1;
                toLandBtn.setImageResource(R.drawable.ic_to_land_on);
                toLandBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(toFlyBtn, false);
                myHandler.sendEmptyMessageDelayed(MSG_TO_LAND_CLOSE, 1500);
                break;
        }
    }

    private static final int MSG_VIDEO_PRE_SUCCESS = 2004;
    private static final int MSG_TO_FLY_CLOSE = 2005;
    private static final int MSG_TO_LAND_CLOSE = 2006;
    private static final int MSG_STOP_CLOSE = 2007;
    /**
     * The handler is created while the activity is constructed, so it uses that thread's looper.
     * Every view change scheduled through it runs there.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_PRE_SUCCESS:
                    hideBackGround();
                    break;
                case NOTIFY_CONTENT_VIEW_GONE:
                    if (ViewUtils.isVisible(contentView)) {
                        contentView.setVisibility(View.GONE);
                    }
                    break;
                case NOTIFY_CONTENT_VIEW_CLOSE:
                    if (!(Boolean) controlBtn.getTag() && mSendControlThread != null) {
                        mSendControlThread.cancel();
                        mSendControlThread = null;
                    }
                    break;
                case MSG_TO_FLY_CLOSE:
                    mToFlyValue = 0;
                    toFlyBtn.setImageResource(R.drawable.ic_to_fly_off);
                    toFlyBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(toLandBtn, true);
                    break;
                case MSG_TO_LAND_CLOSE:
                    mToLandValue = 0;
                    toLandBtn.setImageResource(R.drawable.ic_to_land_off);
                    toLandBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(toFlyBtn, true);
                    break;
                case MSG_STOP_CLOSE:
                    mStopValue = 0;
                    stopBtn.setImageResource(R.drawable.ic_stop_off);
                    stopBtn.setEnabled(true);
                    // This chains the second 1 s delay of the stop sequence.
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTENT_VIEW_CLOSE, 1000);
                    break;
            }
            return false;
        }
    });

    public void hideBackGround() {
        // The fade runs only from full opacity, so a repeated call during or after a fade does
        // nothing. The view is set to GONE only when the 1 s animation ends.
        if (backgroundIv != null && ViewUtils.isVisible(backgroundIv) && backgroundIv.getAlpha() >= 1) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(backgroundIv,
                    "alpha", 1f, 0f);
            oa.setDuration(1000);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    backgroundIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            oa.start();
        }
        if (progressBar1 != null && ViewUtils.isVisible(progressBar1)) {
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the panel restores either planeRocker or the manual set, depending on the trajectory
     * tag, and starts a sender if none is running. Hiding it removes every control, dims
     * contrailBtn and stops the sender.
     */
    private void controlIsShow(boolean isShow) {
        if (isShow) {
            gravityBtn.setVisibility(View.VISIBLE);
            leftRocker.setVisibility(View.VISIBLE);
            ViewUtils.setEnabledByAlpha(contrailBtn, true);
            if ((Boolean) contrailBtn.getTag()) {
                planeRocker.setVisibility(View.VISIBLE);
            } else {
                speed1Btn.setVisibility(View.VISIBLE);
                speed2Btn.setVisibility(View.VISIBLE);
                speed3Btn.setVisibility(View.VISIBLE);
                toFlyBtn.setVisibility(View.VISIBLE);
                toLandBtn.setVisibility(View.VISIBLE);
                rightRocker.setVisibility(View.VISIBLE);
                rightRockerTrim.setVisibility(View.VISIBLE);
                rightRockerTrimVertical.setVisibility(View.VISIBLE);
            }
            if (mSendControlThread == null) {
                mSendControlThread = new SendControlThread();
                mSendControlThread.start();
            }
        } else {
            gravityBtn.setVisibility(View.GONE);
            speed1Btn.setVisibility(View.GONE);
            speed2Btn.setVisibility(View.GONE);
            speed3Btn.setVisibility(View.GONE);
            toFlyBtn.setVisibility(View.GONE);
            toLandBtn.setVisibility(View.GONE);
            leftRocker.setVisibility(View.GONE);
            rightRocker.setVisibility(View.GONE);
            rightRockerTrim.setVisibility(View.GONE);
            rightRockerTrimVertical.setVisibility(View.GONE);
            planeRocker.setVisibility(View.GONE);
            ViewUtils.setEnabledByAlpha(contrailBtn, false);
            if (mSendControlThread != null) {
                mSendControlThread.cancel();
                mSendControlThread = null;
            }
        }
    }

    @Override
    public void data(int cmd, byte[] data) {
        switch (cmd) {
            case Parse.CB_DATA_TYPE_UPDATE_FLY_INFO_PLANE_V://飞机电量
                float vValue;
                // A one-byte reading is converted by ElectricityUtils. Otherwise the first two
                // bytes are read as little-endian hundredths. For example, {0x9C, 0x01} gives
                // 0x019C = 412, which is 4.12.
                if (data.length == 1) {
                    vValue = ElectricityUtils.toFloat(data[0]);
                } else {
                    int vInt = (data[1] & 0xff) << 8 | (data[0] & 0xff);
                    vValue = (float) vInt / 100;
                }
                // The tag holds the last level shown, from 1 to 5, and is passed back to oldPlane
                // as the previous level.
                if (plantVIv.getTag() == null) {
                    plantVIv.setTag(5);
                }
                // Results from 1 to 5 pick an icon and store the level. Any other result leaves
                // both unchanged.
                switch (ElectricityUtils.oldPlane(vValue, (int) plantVIv.getTag())) {
                    case 1:
                        plantVIv.setImageResource(R.drawable.ic_plane_v_0);
                        plantVIv.setTag(1);
                        break;
                    case 2:
                        plantVIv.setImageResource(R.drawable.ic_plane_v_1);
                        plantVIv.setTag(2);
                        break;
                    case 3:
                        plantVIv.setImageResource(R.drawable.ic_plane_v_2);
                        plantVIv.setTag(3);
                        break;
                    case 4:
                        plantVIv.setImageResource(R.drawable.ic_plane_v_3);
                        plantVIv.setTag(4);
                        break;
                    case 5:
                        plantVIv.setImageResource(R.drawable.ic_plane_v_4);
                        plantVIv.setTag(5);
                        break;
                }
                break;
            case Parse.NOTIFY_TYPE_UPDATE_FLY_INFO_03://拍照
                LogUtils.i("拍照");
                photograph();
                break;
            case Parse.NOTIFY_TYPE_UPDATE_FLY_INFO_04://录像
                // Only 0x10 (start) and 0x20 (stop) are acted on. Any other byte is logged and
                // ignored.
                int vcr = data[0];
                LogUtils.i("录像 " + vcr);
                if (vcr == 0x20) {
                    videoRecording(false);
                } else if (vcr == 0x10) {
                    videoRecording(true);
                }
                break;
            case 2016:
                // Resets the previous battery level to 5, as onResume does.
                plantVIv.setTag(5);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on its own thread and reads view and field state set on the main thread. A new instance
     * is needed for each start, since a cancelled thread cannot run again.
     */
    private class SendControlThread extends Thread {
        private boolean isRun = true;

        public SendControlThread() {
        }

        public void run() {
            while (isRun) {
                // A fresh packet is built each cycle. Byte 0 is a header outside the checksum.
                // Bytes 1 to 9 carry data and are summed into checksum as a wrapping byte.
                byte[] mBytes = new byte[11];
                mBytes[0] = (byte) 0xff;
                mBytes[1] = (byte) 0x04;
                byte checksum = mBytes[1];
                // The left stick's Y is doubled, and its X is sent unchanged. Both are truncated
                // to their low 8 bits.
                mBytes[2] = (byte) (leftRocker.getYV() * 2);
                checksum += mBytes[2];
                mBytes[3] = (byte) leftRocker.getXV();
                checksum += mBytes[3];
                if ((boolean) contrailBtn.getTag()) {
                    // Y is sent inverted as 255 minus the value. The values come from planeRocker
                    // in trajectory mode and from rightRocker otherwise.
                    mBytes[4] = (byte) (255f - planeRocker.getYV());
                } else {
                    mBytes[4] = (byte) (255f - rightRocker.getYV());
                }
                checksum += mBytes[4];
                if ((boolean) contrailBtn.getTag()) {
                    mBytes[5] = (byte) (planeRocker.getXV());
                } else {
                    mBytes[5] = (byte) (rightRocker.getXV());
                }
                checksum += mBytes[5];
                // Byte 6 starts at zero, so this leaves it at 0x80.
                mBytes[6] |= 1 << 7;
                checksum += mBytes[6];

                // The two trim positions are sent as single bytes.
                mBytes[7] = (byte) rightRockerTrimVertical.getPosition();
                checksum += mBytes[7];
                mBytes[8] = (byte) rightRockerTrim.getPosition();
                checksum += mBytes[8];
                // The layout is speed in bits 0 to 1, the 360 flag in bit 2, stop in bit 5,
                // take-off in bit 6 and landing in bit 7. For example, speed 2 during take-off
                // gives 0x02 | 0x40 = 0x42.
                mBytes[9] = (byte) (mSpeedValue);
                mBytes[9] |= (m360RollValue << 2);
                mBytes[9] |= (0 << 3);
                mBytes[9] |= (mStopValue << 5);
                mBytes[9] |= (mToFlyValue << 6);
                mBytes[9] |= (mToLandValue << 7);
                checksum += mBytes[9];
                // This equals the bitwise complement of the 8-bit sum. For example, a sum of
                // (byte)0x90 = -112 gives 255 + 112 = 367, which casts to 0x6F = 0xFF - 0x90.
                mBytes[10] = (byte) (255 - checksum);

                LogUtils.d("mStopValue", mStopValue);
                MyApplication.getInstance().writeUDPCmd(mBytes);
                try {
                    // A 20 ms pause gives about 50 packets per second. cancel() interrupts this
                    // sleep, and the loop then sees isRun false and exits.
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The flag is cleared before interrupting, so the woken loop does not start another cycle.
         */
        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * 预览翻转模式
     */
    private void previewTurn() {
        // Both callbacks are empty, so flipping the preview changes no local state.
        FunctionHelper.switchRev(new OnRevListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * 切换vcr
     */
    private void videoRecording(boolean start) {
        // The listener keeps vcrBtn's tag in step with the recorder. Photo and flip are dimmed
        // while recording, and the animated icon runs.
        FunctionHelper.recordByGL(this, start, false, new OnRecordListener() {
            @Override
            public void onStart() {
                vcrBtn.setTag(true);
                ViewUtils.setEnabledByAlpha(cameraBtn, false);
                ViewUtils.setEnabledByAlpha(reverseBtn, false);
                vcrBtn.setImageResource(R.drawable.anim_reco);
                ((AnimationDrawable) vcrBtn.getDrawable()).start();
            }

            @Override
            public void onStop() {
                vcrBtn.setTag(false);
                ViewUtils.setEnabledByAlpha(cameraBtn, true);
                ViewUtils.setEnabledByAlpha(reverseBtn, true);
                vcrBtn.setImageResource(R.drawable.ic_off_vcr);
            }
        });
    }

    /**
     * 拍照
     */
    private void photograph() {
        OnPhotographListener onPhotograph = new OnPhotographListener() {
            @Override
            public void onSuccess() {
                SoundPoolUtil.play(getContext(), R.raw.photo);

            }
        };

        // Requests less than or equal to 800 ms apart are ignored. For example, taps at 0, 500 and
        // 900 ms take photos at 0 and 900 only. mPhotographLastTime starts at 0, so the first call
        // always passes.
        long nowTime = System.currentTimeMillis();
        if (nowTime - mPhotographLastTime > 800) {
            FunctionHelper.photograph(this, onPhotograph);
            mPhotographLastTime = nowTime;
        }
    }

    /**
     * VR模式
     */
    private void openVrMode() {
        // Opening VR hides the controls 3 s later. Closing it cancels that timer and shows them
        // again.
        FunctionHelper.switchVRMode(this, new OnSwitchVRModeListener() {
            @Override
            public void onOpen() {
                vrBtn.setTag(true);
                vrBtn.setImageResource(R.drawable.ic_vr_on);
                myHandler.sendEmptyMessageDelayed(NOTIFY_CONTENT_VIEW_GONE, 3000);
            }

            @Override
            public void onClose() {
                vrBtn.setTag(false);
                vrBtn.setImageResource(R.drawable.ic_vr_off);
                myHandler.removeMessages(NOTIFY_CONTENT_VIEW_GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

}
