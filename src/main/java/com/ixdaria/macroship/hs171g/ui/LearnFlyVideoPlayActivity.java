/*
 * Plays a video packaged with the app in a VideoView with MediaController playback controls, and
 * closes the screen when the back button is tapped.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.ixdaria.macroship.hs171g.R;

public class LearnFlyVideoPlayActivity extends BaseActivity {


    @Bind(R.id.play_vv)
    VideoView playVv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_learn_fly_video_play);
        // Binding must come before initView, which uses playVv.
        ButterKnife.bind(this);

        initView();
        // back_btn is not a bound field, so it is looked up here, and the layout must contain it
        // or this line throws.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(playVv);
        playVv.setMediaController(mediaController);
        // The android.resource scheme with this package name points the VideoView at a resource
        // packaged inside the app itself.
        String uri = "android.resource://" + getPackageName() + "/2131492888";
        playVv.setVideoURI(Uri.parse(uri));
        playVv.start();
    }
}
