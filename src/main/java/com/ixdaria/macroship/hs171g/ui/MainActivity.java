/*
 * Runs the home screen, which shows the app and firmware versions and opens the support, album,
 * device control, learning and help screens. onCreate binds the views, makes this activity the
 * click listener, sets PlayInfo.decodeType to 0, starts version polling through mHandler and
 * requests write storage permission. The album and device buttons first request storage and
 * location permissions. On a grant they set up the save path through MyApplication before
 * navigating.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.app.util.AppUtils;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.ixdaria.macroship.hs171g.ui.album.AlbumActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RxPermissions rxPermissions;

    @Bind(R.id.support_btn)
    CustomButton supportBtn;
    @Bind(R.id.gallery_btn)
    CustomButton galleryBtn;
    @Bind(R.id.enter_device_btn)
    CustomButton enterDeviceBtn;
    @Bind(R.id.learn_btn)
    CustomButton learnBtn;
    @Bind(R.id.help_btn)
    CustomButton helpBtn;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.version_tv)
    TextView versionTv;

    /**
     * This is the message code for version polling, and it is the only code the callback acts on;
     * onDestroy removes pending messages by it.
     */
    private static final int GET_PLAY_INFO = 1031;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            // Runs on the main thread. It writes the app version and, while PlayInfo.firmwareVer
            // is null or empty, reposts itself every 1000 ms. Polling ends once the firmware
            // version is non-empty, versionTv is null or the screen is destroyed.
            if (msg.what == GET_PLAY_INFO) {
                if (versionTv != null) {
                    // The text is reset on every poll, so the firmware line is added at most once
                    // instead of piling up across retries.
                    versionTv.setText("app ver: 1.2.5");
                    // Both null and "" count as unknown. For example, the first poll that finds a
                    // non-empty value adds it as a second line and schedules nothing further.
                    if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                        versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                    } else {
                        // retry until the firmware version is known
                        mHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 1000);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler like this one.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        initView();
        // This sets the static PlayInfo.decodeType to 0 each time the home screen is created,
        // before a device screen can be opened from here.
        PlayInfo.decodeType = 0;

        mHandler.sendEmptyMessage(GET_PLAY_INFO);

        // Only write storage is requested at startup, while the gallery and device buttons request
        // the fuller set when tapped.
        initPermissions();

    }

    @Override
    protected void onDestroy() {
        // Ends the firmware version polling along with the screen.
        mHandler.removeMessages(GET_PLAY_INFO);
        super.onDestroy();
    }


    private void initView() {
        rxPermissions = new RxPermissions(this);

        supportBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        enterDeviceBtn.setOnClickListener(this);
        learnBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);

        bottomLayout.setOnClickListener(this);

    }

    /**
     * This holds the time of the last device-screen launch in ms, and it is static so it persists
     * across MainActivity instances. Starting at 0 lets the first launch through.
     */
    private static long endTime = 0;

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.support_btn:
                startActivity(SupportActivity.class);
                break;
            case R.id.gallery_btn:
                // RxPermissions emits true only when every listed permission is granted. observeOn
                // delivers the result on the main thread, where starting an activity and showing a
                // Toast take place.
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(Boolean b) throws Exception {
                                           LogUtils.i(b);
                                           if (b) {
                                               // The save path is set up before startActivity so
                                               // that it is ready when AlbumActivity is created.
                                               MyApplication.getInstance().initMainSaveFilePath();
                                               startActivity(AlbumActivity.class);
                                           } else {
                                               // If any of the four permissions is denied, the flow
                                               // ends here with a long Toast and no navigation.
                                               Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                           }
                                       }
                                   }
                                , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from the permission request are logged and shown to the
                                // user in the same way as a denial.
                                LogUtils.e(throwable);
                                Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                            }
                        }
                );
                break;
            case R.id.enter_device_btn:
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(Boolean b) throws Exception {
                                           LogUtils.i(b);
                                           if (b) {
                                               MyApplication.getInstance().initMainSaveFilePath();

                                               // ignore repeated taps within one second
                                               long curTime = System.currentTimeMillis();
                                               // With endTime at 10000, a grant at 10800 is dropped
                                               // because 800 ≤ 1000, while one at 11200 starts
                                               // ControlActivity and sets endTime to 11200. The
                                               // check runs after the permission result, so it
                                               // times launches rather than taps.
                                               if (curTime - endTime > 1000) {
                                                   startActivity(ControlActivity.class);
                                                   endTime = curTime;
                                               }
                                           } else {
                                               Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                           }
                                       }
                                   }
                                , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable);
                                Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                            }
                        }
                );
                break;
            case R.id.learn_btn:
                // The learning options open only when AppUtils.isZh returns false; otherwise the
                // tap does nothing.
                if (!AppUtils.isZh(getContext())) {
                    startActivity(HelpOptionActivity.class);
                }
                break;
            case R.id.help_btn:
                startActivity(ImageHelpActivity.class);
                break;

        }
    }


    private void initPermissions() {
        // A denial here is only logged, so the screen stays usable and the buttons ask again
        // later.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean b) throws Exception {
                                   LogUtils.i(b);
                                   if (b) {
                                       // This is the same save-path setup the button handlers use,
                                       // run as soon as write access is granted at startup.
                                       MyApplication.getInstance().initMainSaveFilePath();
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable);
                    }
                }
                );
    }
}
