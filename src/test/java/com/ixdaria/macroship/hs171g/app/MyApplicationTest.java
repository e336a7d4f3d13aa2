/*
 * Checks how MyApplication.onTcpReceiveData cuts one TCP read into frames. receive joins frames
 * built by Drone.frame into a single buffer and passes it in one call. The analysis listener
 * records each parsed frame as a hex command, a colon, the hex data and a space.
 */
package com.ixdaria.macroship.hs171g.app;

import static org.junit.Assert.assertEquals;

import com.valdelix.baselibrary.utils.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import drone.Drone;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Shared by all receive calls within a test, so later expectations include the earlier
     * records.
     */
    private final StringBuilder parsed = new StringBuilder();

    private void receive(byte[]... frames) throws IOException {
        MyApplication app = MyApplication.getInstance();
        app.setAnalysisListener((cmd, data) -> parsed.append(Integer.toHexString(cmd)).append(':')
                .append(ObjectUtils.bytesToHexString(data)).append(' '));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            read.write(frame);
        }
        app.onTcpReceiveData(read.toByteArray());
    }

    @Test
    public void oneReadSplitsIntoItsFrames() throws IOException {
        receive(Drone.frame(0, 0x25), Drone.frame(3, 0), Drone.frame(4, 0x10), Drone.frame(0x0b, 7),
                Drone.frame(0x7e, 1), Drone.frame(0, 0x54, 0x01, 0, 0));
        // Six frames give five records; the frame built with 0x7e produces none.
        assertEquals("d7:25 a3:00 a4:10 ab:07 d7:5401 ", parsed.toString());
    }

    @Test
    public void shortFrameIsSkippedAndOthersParsed() throws IOException {
        // A frame cut to seven bytes is dropped, but the whole frame after it is still parsed.
        receive(Arrays.copyOf(Drone.frame(0, 0x54, 0x01, 0, 0), 7), Drone.frame(0, 0x25));
        assertEquals("d7:25 ", parsed.toString());
        // A two-byte read on its own yields nothing.
        receive(new byte[]{0x5a, 0x5f});
        assertEquals("d7:25 ", parsed.toString());
    }

    @Test
    public void headerBytesInsideAFrameCutNoFrame() throws IOException {
        receive(Drone.frame(0, 0x05, 0xa5, 0xf0, 0), Drone.frame(0x0b, 0x5a, 0x5f), Drone.frame(4, 0x10));
        // Payload bytes inside a frame do not start a new frame, so each frame keeps its full
        // data.
        assertEquals("d7:05a5 ab:5a5f a4:10 ", parsed.toString());
    }
}
