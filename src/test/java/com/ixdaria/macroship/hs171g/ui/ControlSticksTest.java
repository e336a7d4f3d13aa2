/*
 * Checks which bytes of the 11-byte control packet each input fills: the two sticks, the two trim
 * bars, the speed, take-off and landing buttons, the trajectory pad and the accelerometer. It also
 * checks how MyRockerView scales values. Touches go straight to the views through
 * dispatchTouchEvent. packetWith waits for the first packet whose two bytes match, so earlier
 * packets are skipped.
 */
package com.ixdaria.macroship.hs171g.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.Waits;
import com.valdelix.baselibrary.widgets.MyRockerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

public class ControlSticksTest extends ControlFixture {

    private void touch(int id, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The next packet whose bytes at index and index + 1 match, once the main looper has run. */
    private void packetWith(int index, int value, int next) {
        Waits.receive(drone.udpReceived, p -> p.length == 11 && (p[index] & 0xff) == value && (p[index + 1] & 0xff) == next);
    }

    /** Opens the panel once the preview has hidden the placeholder, whose layout pass recentres the sticks. */
    private void openPanel() {
        previewShown();
        tap(R.id.control_btn);
        idleFor(100);
    }

    @Test
    public void sticksAndTrimsFillTheirBytes() {
        openPanel();
        View left = activity.findViewById(R.id.left_rocker);
        float centre = left.getWidth() / 2f;
        // The left stick is pushed to its top edge and the right stick to its right edge. Both
        // rockers spring back on release, so the bytes return to their resting values of 126, 63
        // and 192, 63.
        touch(R.id.left_rocker, MotionEvent.ACTION_DOWN, centre, 0);
        touch(R.id.right_rocker, MotionEvent.ACTION_DOWN, 2 * centre, centre);
        packetWith(2, 0, 63);
        packetWith(4, 192, 127);
        touch(R.id.left_rocker, MotionEvent.ACTION_UP, centre, 0);
        touch(R.id.right_rocker, MotionEvent.ACTION_UP, 2 * centre, centre);
        packetWith(2, 126, 63);
        packetWith(4, 192, 63);

        View trim = activity.findViewById(R.id.right_rocker_trim);
        // Trim bars start at 16 of 32 positions. A right-half tap on the horizontal bar gives 17,
        // and two top-half taps on the vertical bar give 18, so bytes 7 and 8 read 18 and 17. A
        // left-half tap then brings byte 8 back to 16.
        touch(R.id.right_rocker_trim, MotionEvent.ACTION_UP, trim.getWidth() - 1, 1);
        touch(R.id.right_rocker_trim_vertical, MotionEvent.ACTION_UP, 1, 1);
        touch(R.id.right_rocker_trim_vertical, MotionEvent.ACTION_UP, 1, 1);
        packetWith(7, 18, 17);
        touch(R.id.right_rocker_trim, MotionEvent.ACTION_UP, 1, 1);
        packetWith(7, 18, 16);
    }

    @Test
    public void speedAndTakeOffAndLandingSetTheirBits() {
        openPanel();
        // Byte 8 stays at the centred trim of 16 while byte 9 holds the speed and flags: speed 3
        // is 2, take-off adds 0x40, landing adds 0x80, and speed 2 is 1.
        tap(R.id.speed3_btn);
        packetWith(8, 16, 2);
        tap(R.id.to_fly_btn);
        packetWith(8, 16, 0x42);
        // The 1.5 s wait lets the take-off flag clear before landing is pressed, so landing reads
        // 0x82 rather than including 0x40.
        idleFor(1500);
        tap(R.id.to_land_btn);
        packetWith(8, 16, 0x82);
        idleFor(1500);
        tap(R.id.speed2_btn);
        packetWith(8, 16, 1);
    }

    @Test
    public void trajectoryPadDrivesTheRightStickBytes() {
        openPanel();
        tap(R.id.contrail_btn);
        idleFor(100);
        assertEquals(View.GONE, activity.findViewById(R.id.right_rocker).getVisibility());
        // The path runs from y 300 up to 100 in 50 px steps, then one point 200 px to the right:
        // four upward segments and one rightward. With a step every 100 ms, the direction turns
        // right 400 ms after the first step, and the path ends 100 ms later, which recentres the
        // bytes.
        touch(R.id.plane_rocker, MotionEvent.ACTION_DOWN, 100, 300);
        for (int y = 250; y >= 100; y -= 50) {
            touch(R.id.plane_rocker, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(R.id.plane_rocker, MotionEvent.ACTION_MOVE, 300, 100);
        touch(R.id.plane_rocker, MotionEvent.ACTION_UP, 300, 100);
        idleFor(0);
        packetWith(4, 255, 63);
        idleFor(400);
        packetWith(4, 192, 126);
        idleFor(100);
        packetWith(4, 192, 63);
    }

    @Test
    public void gravityDrivesTheRightStickUntilClosed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        openPanel();
        tap(R.id.gravity_btn);
        float g = SensorManager.GRAVITY_EARTH;
        // An accelerometer event of -g/4 on X and g/2 on Y moves byte 4 to 224 and byte 5 to 127;
        // switching gravity off recentres them.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-g / 4, g / 2, 0}).build());
        packetWith(4, 255 - 31, 127);
        tap(R.id.gravity_btn);
        packetWith(4, 192, 63);
    }

    @Test
    public void stickWiderThanItsBackgroundReadsCentreToMaximum() {
        // The layout is wider than the value range: the centre reads 220 / 2 = 110, and a touch at
        // the right edge, x = 260, reads the maximum of 220.
        MyRockerView stick = new MyRockerView(activity);
        stick.setValueMax(220);
        stick.layout(0, 0, 260, 260);
        assertEquals(110, stick.getValueX());
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 260, 130, 0));
        assertEquals(220, stick.getValueX());
    }
}
