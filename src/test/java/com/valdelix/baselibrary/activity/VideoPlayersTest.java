/*
 * Checks the two video players under Robolectric, each launched through its own intent() helper
 * with a path. The MP4 player must hand that path to its VideoView and start it. The H.264 player
 * gets a small file holding one stray byte and then three start-code-prefixed units, while a fake
 * AVC decoder registered with ShadowMediaCodec records every input buffer. Once the
 * surface-created callbacks are fired by hand, the first three buffers must be exactly sps, pps
 * and idr. Both screens must finish on the back button.
 */
package com.valdelix.baselibrary.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.ixdaria.macroship.hs171g.Waits;
import com.valdelix.baselibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mp4PlaysTheFile() {
        VideoPlayMp4Activity activity = Robolectric.buildActivity(VideoPlayMp4Activity.class,
                VideoPlayMp4Activity.intent(app, "/sdcard/v.mp4")).setup().get();
        VideoView video = activity.findViewById(R.id.video_vv);
        assertEquals("/sdcard/v.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h264FeedsEachUnitToTheDecoder() throws IOException {
        // sps and idr begin with a four-byte start code and pps with a three-byte one, so the
        // player must recognise both lengths; each unit is expected back with its start code.
        byte[] sps = {0, 0, 0, 1, 0x67, 1, 2};
        byte[] pps = {0, 0, 1, 0x68, 3};
        // idr holds a lone 0 byte (4, 0, 5), which is not a start code and must not split the
        // unit; as the last unit it runs to the end of the file.
        byte[] idr = {0, 0, 0, 1, 0x65, 4, 0, 5};
        File file = new File(app.getFilesDir(), "v.h264");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A stray byte before the first start code; since fed.get(0) must equal sps exactly,
            // the player has to drop it.
            out.write(new byte[]{9});
            out.write(sps);
            out.write(pps);
            out.write(idr);
        }
        // Synchronized because the decoder callback adds from the codec's thread while the test
        // thread reads.
        final List<byte[]> fed = Collections.synchronizedList(new ArrayList<byte[]>());
        // CodecConfig(64, 64, ...) gives 64-byte input and output buffers, which leaves room for
        // the largest unit here, 8 bytes.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Copies exactly the remaining bytes, so each entry is one queued input
                        // buffer as the player filled it.
                        byte[] unit = new byte[in.remaining()];
                        in.get(unit);
                        fed.add(unit);
                    }
                }));
        VideoPlayH264Activity activity = Robolectric.buildActivity(VideoPlayH264Activity.class,
                VideoPlayH264Activity.intent(app, file.getPath())).setup().get();
        SurfaceView view = activity.findViewById(R.id.video_sv);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The fake holder does not announce the surface by itself, so each registered callback is
        // told here that it was created.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Feeding happens off the test thread, so the test waits until at least three buffers have
        // arrived.
        Waits.until(() -> fed.size() >= 3);
        assertArrayEquals(sps, fed.get(0));
        assertArrayEquals(pps, fed.get(1));
        assertArrayEquals(idr, fed.get(2));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
