package com.ixdaria.macroship.hs171g.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.Waits;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.valdelix.baselibrary.utils.SoundPoolUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import drone.Drone;

@RunWith(RobolectricTestRunner.class)
/** Runs ControlActivity against the drone stand-in on loopback. */
public abstract class ControlFixture {

    protected Drone drone;
    protected ActivityController<ControlActivity> controller;
    protected ControlActivity activity;

    @Before
    public void setUp() throws IOException {
        PlayInfo.udpDevType = 0;
        PlayInfo.transMode = 0;
        PlayInfo.firmwareVer = "";
        PlayInfo.mirror = false;
        MyApplication.getInstance().initMainSaveFilePath();
        drone = new Drone(deviceType(), 0, "UDP_1080", "V3.1.6");
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws IOException {
        if ((Boolean) activity.findViewById(R.id.control_btn).getTag()) {
            tap(R.id.control_btn);
        }
        idleFor(2000);
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        drone.close();
    }

    /** The udpDevType the drone reports. */
    protected int deviceType() {
        return 2;
    }

    /** How many files in the save folder end so. */
    protected static int count(String suffix) {
        File[] files = new File(MyApplication.SAVE_PATH).listFiles((dir, name) -> name.endsWith(suffix));
        return files.length;
    }

    /** Lets the shutter sound load, and tells whether it then played. */
    protected static boolean shutterPlayed() throws ReflectiveOperationException {
        Field field = SoundPoolUtil.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
        pool.notifyResourceLoaded(R.raw.photo, true);
        boolean played = pool.wasResourcePlayed(R.raw.photo);
        pool.clearPlayed();
        return played;
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idleFor(0);
    }

    /**
     * Waits for the first video frame and the placeholder's fade. The fade's frames move the
     * looper clock on, so a test that times the looper waits for it first.
     */
    protected void previewShown() {
        Waits.until(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        idleFor(1100);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next control packet the drone receives. */
    protected byte[] packet() {
        return Waits.receive(drone.udpReceived, p -> p.length == 11);
    }

    /** Waits for packets to stop reaching the drone. */
    protected void assertStreamStops() throws InterruptedException {
        Thread.sleep(100);
        drone.udpReceived.clear();
        Thread.sleep(200);
        assertTrue(drone.udpReceived.isEmpty());
    }
}
