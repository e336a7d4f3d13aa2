package com.valdelix.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.base.BaseActivity;

/**
 * Plays an mp4 or avi file with media controls.
 */
public class VideoPlayMp4Activity extends BaseActivity {

    public static Intent intent(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayMp4Activity.class);
        intent.putExtra("path", path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_video_play_mp4);
        VideoView videoView = findViewById(R.id.video_vv);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
