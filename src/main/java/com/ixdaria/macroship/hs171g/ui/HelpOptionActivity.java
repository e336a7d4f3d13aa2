package com.ixdaria.macroship.hs171g.ui;

import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.ixdaria.macroship.hs171g.R;

/**
 * Lets the user pick the learn-to-fly video; the back button closes it.
 */
public class HelpOptionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_help_option);
        findViewById(R.id.learn_video_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.learn_video_btn) {
            startActivity(LearnFlyVideoPlayActivity.class);
        } else {
            finish();
        }
    }
}
