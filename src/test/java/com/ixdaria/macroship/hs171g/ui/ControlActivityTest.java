/*
 * ControlActivity tests run through ControlFixture against a Drone on loopback that reports device
 * type 2 and firmware V3.1.6. They cover the video preview hiding its placeholder, the 11-byte
 * control packets streamed over UDP while the control panel is open, and the one-second stop
 * pulse. They also cover battery frames setting the level icon, and the back button. Packets are
 * read from drone.udpReceived, so each test drains or clears it before asserting on what comes
 * next.
 */
package com.ixdaria.macroship.hs171g.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.Waits;
import com.ixdaria.macroship.hs171g.utils.ElectricityUtils;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import drone.Drone;

public class ControlActivityTest extends ControlFixture {

    @Test
    public void framesHideThePlaceholder() {
        previewShown();
        assertEquals(View.GONE, activity.findViewById(R.id.background_iv).getVisibility());
        // Device type and firmware arrive from the drone during the link and stay in PlayInfo,
        // which a fresh MainActivity then shows.
        assertEquals(2, PlayInfo.udpDevType);
        TextView version = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.version_tv);
        assertEquals("app ver: 1.2.5\nfirmware ver: V3.1.6", version.getText().toString());
    }

    @Test
    public void controlPanelStreamsPacketsWhileOpen() throws InterruptedException {
        tap(R.id.control_btn);
        // The first packet is discarded and the second is compared byte for byte.
        packet();
        byte[] packet = packet();
        assertTrue(Drone.checksumOk(packet));
        assertEquals("[-1, 4, 126, 63, -64, 63, -128, 16, 16, 0, -97]", Arrays.toString(packet));
        controller.pause().resume();
        Thread.sleep(100);
        // Packets sent around the pause are cleared, so the next packet proves streaming has
        // resumed.
        drone.udpReceived.clear();
        packet();
        tap(R.id.control_btn);
        assertStreamStops();
    }

    @Test
    public void stopSendsAOneSecondPulseWithThePanelClosed() throws InterruptedException {
        previewShown();
        tap(R.id.stop_btn);
        // Bit 0x20 of byte 9 carries the stop pulse: it is set right after the tap and clear once
        // a second of looper time has passed. With the panel closed, the stream then ends.
        Waits.receive(drone.udpReceived, p -> p.length == 11 && (p[9] & 0x20) != 0);
        idleFor(1000);
        Waits.receive(drone.udpReceived, p -> p.length == 11 && (p[9] & 0x20) == 0);
        idleFor(1000);
        assertStreamStops();
    }

    @Test
    public void batteryFramesSetTheLevel() throws IOException {
        Waits.until(drone::isLinked);
        ImageView level = activity.findViewById(R.id.plant_v_iv);
        drone.send(Drone.frame(0, 37));
        // The icon's tag holds the level: level 4 shows ic_plane_v_3, and level 2 shows
        // ic_plane_v_1.
        Waits.until(() -> Integer.valueOf(4).equals(level.getTag()));
        assertEquals(R.drawable.ic_plane_v_3, shadowOf(level.getDrawable()).getCreatedFromResId());
        drone.send(Drone.frame(0, 0x54, 0x01, 0, 0));
        Waits.until(() -> Integer.valueOf(2).equals(level.getTag()));
        assertEquals(R.drawable.ic_plane_v_1, shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals(2, ElectricityUtils.oldPlane(7.2f, 5));
        assertEquals(2, ElectricityUtils.newPlane(7.2f, 6));
        assertEquals(2, ElectricityUtils.newPlane(3.3f, 6));
    }

    @Test
    public void backFinishes() throws InterruptedException {
        tap(R.id.control_btn);
        packet();
        tap(R.id.back_btn);
        assertTrue(activity.isFinishing());
        // tearDown skips its own destroy once the activity has been destroyed here.
        controller.pause().stop().destroy();
        assertStreamStops();
    }
}
