/*
 * With device type 7, the video shows in mjVideoView, and photos and recording go through the
 * player. Each tap writes its file before the click returns, so file counts are checked at once
 * with no wait. The .mp4 file appears as soon as recording starts.
 */
package com.ixdaria.macroship.hs171g.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.Waits;

import org.junit.Test;

public class ControlPlayerDeviceTest extends ControlFixture {

    @Override
    protected int deviceType() {
        return 7;
    }

    @Test
    public void photoAndRecordGoThroughThePlayer() throws Exception {
        Waits.until(() -> activity.mjVideoView.getVisibility() == View.VISIBLE);
        int before = count(".jpg");
        tap(R.id.camera_btn);
        assertEquals(before + 1, count(".jpg"));
        assertTrue(shutterPlayed());
        int videos = count(".mp4");
        tap(R.id.vcr_btn);
        assertEquals(true, activity.findViewById(R.id.vcr_btn).getTag());
        assertEquals(videos + 1, count(".mp4"));
        tap(R.id.vcr_btn);
        assertEquals(false, activity.findViewById(R.id.vcr_btn).getTag());
    }
}
