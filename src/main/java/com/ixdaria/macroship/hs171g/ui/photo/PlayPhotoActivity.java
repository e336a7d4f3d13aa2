package com.ixdaria.macroship.hs171g.ui.photo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valdelix.baselibrary.base.BaseActivity;
import com.ixdaria.macroship.hs171g.R;

/**
 * Shows the photo at the "path" extra; the back button closes it.
 */
public class PlayPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_play_photo);
        ((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
