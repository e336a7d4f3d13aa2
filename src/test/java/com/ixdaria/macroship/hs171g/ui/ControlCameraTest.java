/*
 * Camera controls of ControlActivity against the loopback Drone. The tests cover taking photos
 * from the button and from a drone frame, starting and stopping recording over UDP or TCP, the VR
 * mode's auto-hiding overlay and image flipping. waitForTheCamera holds every test until
 * PlayInfo.udpDevType is set and the link is up. START and STOP are the record frames the app must
 * send.
 */
package com.ixdaria.macroship.hs171g.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.Waits;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import drone.Drone;

public class ControlCameraTest extends ControlFixture {

    static final byte[] START = Drone.frame(4, 0x10);
    static final byte[] STOP = Drone.frame(4, 0x20);

    @Before
    public void waitForTheCamera() {
        Waits.until(() -> PlayInfo.udpDevType != 0 && drone.isLinked());
    }

    @Test
    public void photoSavesAJpegAndPlaysTheShutter() throws Exception {
        int before = count(".jpg");
        tap(R.id.camera_btn);
        // Two quick taps save just one picture.
        tap(R.id.camera_btn);
        Waits.until(() -> count(".jpg") == before + 1);
        assertTrue(shutterPlayed());
        // Real time passes before the drone's own photo frame arrives, and that frame must save
        // one more picture.
        Thread.sleep(850);
        drone.send(Drone.frame(3, 0));
        Waits.until(() -> count(".jpg") == before + 2);
        // A further 200 ms shows that no extra file appears.
        Thread.sleep(200);
        assertEquals(before + 2, count(".jpg"));
    }

    private void assertRecording(boolean recording) {
        // While recording, the button's tag is true and the photo and flip buttons are disabled.
        assertEquals(recording, activity.findViewById(R.id.vcr_btn).getTag());
        assertEquals(!recording, activity.findViewById(R.id.camera_btn).isEnabled());
        assertEquals(!recording, activity.findViewById(R.id.reverse_btn).isEnabled());
    }

    @Test
    public void recordTellsTheDroneOverUdpOrTcp() throws IOException {
        tap(R.id.vcr_btn);
        Waits.receive(drone.udpReceived, p -> Arrays.equals(p, START));
        assertRecording(true);
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.vcr_btn)).getDrawable()).isRunning());
        tap(R.id.vcr_btn);
        Waits.receive(drone.udpReceived, p -> Arrays.equals(p, STOP));
        assertRecording(false);

        // With transMode 1, the drone's own record frames start and stop recording, and the app
        // answers with the same frames over TCP.
        PlayInfo.transMode = 1;
        drone.send(Drone.frame(4, 0x10));
        Waits.receive(drone.tcpReceived, p -> Arrays.equals(p, START));
        assertRecording(true);
        drone.send(Drone.frame(4, 0x20));
        Waits.receive(drone.tcpReceived, p -> Arrays.equals(p, STOP));
        assertRecording(false);
    }

    @Test
    public void vrHidesTheOverlayUntilTouched() {
        // Child 1 of mLayout is the overlay that VR mode hides.
        View overlay = activity.mLayout.getChildAt(1);
        tap(R.id.vr_btn);
        idleFor(3000);
        assertEquals(View.GONE, overlay.getVisibility());
        // A touch-up on the activity brings the overlay back for another 3 seconds.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(3000);
        assertEquals(View.GONE, overlay.getVisibility());
        // Leaving VR shows the overlay and keeps it shown.
        tap(R.id.vr_btn);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(3000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void flipSendsMirrorOnThenOff() {
        tap(R.id.reverse_btn);
        tap(R.id.reverse_btn);
        idleFor(1500);
        tap(R.id.reverse_btn);
        // Flip commands are single-byte packets: 2 arrives first, then 1.
        assertArrayEquals(new byte[]{2}, Waits.receive(drone.udpReceived, p -> p.length == 1));
        assertArrayEquals(new byte[]{1}, Waits.receive(drone.udpReceived, p -> p.length == 1));
        idleFor(1500);
        assertFalse(PlayInfo.mirror);
    }
}
