package com.ixdaria.macroship.hs171g.ui;

import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.ixdaria.macroship.hs171g.R;

/**
 * Shows how to reach the drone; the back button closes it.
 */
public class SupportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_support);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
