/*
 * Exercises FunctionHelper's static recording, VR and photo calls against the drone and activity
 * inherited from ControlFixture, with each test first waiting for the drone to be reported
 * connected. The recording test checks the order of the listener callbacks and the UDP frames that
 * start and stop produce. The VR test checks that two calls toggle open and then close. The photo
 * test checks that a shot with size and watermark adds one .jpg and reports completion to
 * TakePictureUtils' static listener, which the test clears at the end.
 */
package com.valdelix.baselibrary.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.Waits;
import com.ixdaria.macroship.hs171g.ui.ControlFixture;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.util.TakePictureUtils;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.model.Watermark;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import drone.Drone;

public class FunctionHelperTest extends ControlFixture {

    /**
     * Log of callback words; JUnit makes a new test instance for each method, so each test starts
     * with it empty.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Appends one word per callback so that the whole sequence can be compared as one string.
     */
    private final OnRecordListener recordListener = new OnRecordListener() {
        @Override
        public void onStart() {
            calls.append("start ");
        }

        @Override
        public void onStop() {
            calls.append("stop ");
        }

        @Override
        public void onError(Throwable throwable) {
            calls.append("error:").append(throwable.getMessage()).append(' ');
        }
    };

    @Before
    public void waitForTheDrone() {
        // UdpPlayer fills udpDevType from the drone's "info" datagram, so 2 is the type that drone
        // must report; both conditions are polled.
        Waits.until(() -> PlayInfo.udpDevType == 2 && BaseApplication.isDeviceConnected());
    }

    @Test
    public void recordMusicRecordsAndReportsErrors() {
        // Two start calls, one with a null path, must yield a single "start " in the log checked
        // below.
        FunctionHelper.recordMusic(true, null, recordListener);
        FunctionHelper.recordMusic(true, "/sdcard/song.mp3", recordListener);
        // Waits for the start frame on the drone's command port: frame(4, 0x10) is 5a 5f 02 04 10
        // 16, with len 2 for one data byte plus the check byte, and check 2 + 4 + 0x10 = 0x16.
        Waits.receive(drone.udpReceived, p -> Arrays.equals(p, Drone.frame(4, 0x10)));
        // The expected log puts the error between start and stop, so onError must run before the
        // stop call; idleFor(0) comes before that call.
        FunctionHelper.sendRecorderError(new Exception("disk full"));
        idleFor(0);
        FunctionHelper.recordMusic(false, "/sdcard/song.mp3", new MediaPixel(640, 480), recordListener);
        // The stop frame frame(4, 0x20) is 5a 5f 02 04 20 26, with check 2 + 4 + 0x20 = 0x26.
        Waits.receive(drone.udpReceived, p -> Arrays.equals(p, Drone.frame(4, 0x20)));
        assertEquals("start error:disk full stop ", calls.toString());
        // The stop call with a MediaPixel of 640 by 480 must leave PixelHelper.PIXEL_WIDTH at 640.
        assertEquals(640, PixelHelper.PIXEL_WIDTH);
    }

    @Test
    public void switchVRModeOpensThenCloses() {
        OnSwitchVRModeListener listener = new OnSwitchVRModeListener() {
            @Override
            public void onOpen() {
                calls.append("open ");
            }

            @Override
            public void onClose() {
                calls.append("close ");
            }
        };
        // The same listener across two calls: the first call opens VR mode and the second closes
        // it.
        FunctionHelper.switchVRMode(listener);
        FunctionHelper.switchVRMode(listener);
        assertEquals("open close ", calls.toString());
    }

    @Test
    public void photographWithSizeAndWatermarkSavesAJpeg() throws Exception {
        StringBuilder saved = new StringBuilder();
        TakePictureUtils.setOnSavePicturesPListener(new TakePictureUtils.OnSavePicturesPListener() {
            @Override
            public void onStartAnim(Bitmap photoBitmap) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                saved.append("complete ");
            }
        });
        String folder = BaseApplication.SAVE_PATH;
        // The first shot runs with SAVE_PATH pointing at a temporary file instead of a folder, and
        // SAVE_PATH is restored right after. The single "complete " expected at the end means this
        // shot must not report completion.
        BaseApplication.SAVE_PATH = File.createTempFile("file", ".jpg").getPath();
        FunctionHelper.photograph(activity, () -> { });
        BaseApplication.SAVE_PATH = folder;
        // The .jpg count is taken only after the path is restored, so the next shot must add
        // exactly one.
        int before = count(".jpg");
        FunctionHelper.photograph(activity, new MediaPixel(640, 480), "HS", Watermark.LEFT_TOP, () -> calls.append("shot"));
        // Waits for both the new file and the shot callback, which may come in either order.
        Waits.until(() -> count(".jpg") == before + 1 && calls.length() > 0);
        assertEquals(480, PixelHelper.PIXEL_HEIGHT);
        // A pause and a main-looper idle come before the completion check, to let onComplete be
        // delivered.
        Thread.sleep(300);
        idleFor(0);
        assertEquals("complete ", saved.toString());
        // The listener is static, so it is cleared to keep later tests from appending to this
        // test's builder.
        TakePictureUtils.setOnSavePicturesPListener(null);
    }
}
