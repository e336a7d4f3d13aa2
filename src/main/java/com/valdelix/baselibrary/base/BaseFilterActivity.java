package com.valdelix.baselibrary.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fh.lib.PlayInfo;
import com.fh.lib.UdpPlayer;
import com.valdelix.baselibrary.utils.ViewUtils;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * A screen over the drone's camera: while resumed it receives the camera stream and keeps the
 * drone's TCP link open. Subclasses add their controls to mLayout, above the preview.
 */
public class BaseFilterActivity extends BaseActivity implements UdpPlayer.Callback {

    public FrameLayout mLayout;
    /**
     * The player view, which shows the preview of device type 7.
     */
    public IjkVideoView mjVideoView;
    private UdpPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new FrameLayout(this);
        mjVideoView = new IjkVideoView(this);
        mjVideoView.setVisibility(View.GONE);
        mLayout.addView(mjVideoView);
        setContentView(mLayout);
        player = new UdpPlayer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.start(BaseApplication.DRONE_HOST, BaseApplication.VIDEO_PORT);
        BaseApplication.getInstance().startTcpLink();
    }

    @Override
    protected void onPause() {
        player.stop();
        BaseApplication.getInstance().stopTcpLink();
        super.onPause();
    }

    /**
     * The camera's data, on the player's thread; type 5 is a video frame.
     */
    @Override
    public void onCbData(int type, byte[] data, int len) {
        final boolean isPlayerDevice = PlayInfo.udpDevType == 7;
        if (isPlayerDevice != ViewUtils.isVisible(mjVideoView)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mjVideoView.setVisibility(isPlayerDevice ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
