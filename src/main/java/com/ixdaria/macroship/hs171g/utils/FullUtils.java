/*
 * Hides the status and navigation bars in sticky immersive mode and makes the status bar
 * transparent, letting the activity draw edge to edge.
 */
package com.ixdaria.macroship.hs171g.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class FullUtils {
    public static void setFull(boolean isFull, Activity activity) {
        // Passing false, or running below API 21, changes nothing, so this never brings the bars
        // back.
        if (isFull && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
