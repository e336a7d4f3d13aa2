/*
 * Shows the help layout, whose only control is a back button that closes the screen.
 */
package com.ixdaria.macroship.hs171g.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.ixdaria.macroship.hs171g.R;

public class ImageHelpActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    CustomButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_image_help);
        // This must follow setContentView because binding looks up back_btn in the inflated
        // layout, and backBtn stays null until this call.
        ButterKnife.bind(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
