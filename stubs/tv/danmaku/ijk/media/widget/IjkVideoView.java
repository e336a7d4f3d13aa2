/*
 * Stand-in for the ijkplayer video view, which no registry here serves: a plain view that plays
 * nothing. takePicture saves what the view shows as a JPEG; recording makes the file and reports
 * its start and stop. Each result reaches its listener later on the main thread, since callers
 * set the listener after the call.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IjkVideoView extends FrameLayout {

    public interface IVideoView {

        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView ijkVideoView, int status, String path);
        }

        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView ijkVideoView, int status, String path);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IVideoView.OnTookPictureListener onTookPictureListener;
    private IVideoView.OnRecordVideoListener onRecordVideoListener;
    private boolean vrMode;
    private String recordPath;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener listener) {
        onTookPictureListener = listener;
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener listener) {
        onRecordVideoListener = listener;
    }

    /**
     * Status 0 with the path once the file is written, then 1; -1 when it cannot be written. A
     * width or height of -1 keeps the view's own.
     */
    public void takePicture(String dir, String name, int width, int height, int count) {
        final String path = new File(dir, name).getPath();
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : Math.max(getWidth(), 1),
                height > 0 ? height : Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int status = 0;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            status = -1;
        }
        final int result = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onTookPictureListener.onTookPicture(IjkVideoView.this, result, path);
                if (result == 0) {
                    onTookPictureListener.onTookPicture(IjkVideoView.this, 1, path);
                }
            }
        });
    }

    /**
     * Reports 0 when recording starts, -1 when the file cannot be made.
     */
    public void startRecordVideo(String dir, String name, int width, int height) {
        recordPath = new File(dir, name).getPath();
        int status = 0;
        try {
            new FileOutputStream(recordPath).close();
        } catch (IOException e) {
            status = -1;
        }
        reportRecord(status, null);
    }

    /**
     * Reports 1 with the file's path; nothing when not recording.
     */
    public void stopRecordVideo() {
        if (recordPath != null) {
            reportRecord(1, recordPath);
            recordPath = null;
        }
    }

    private void reportRecord(final int status, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRecordVideoListener.onRecordVideo(IjkVideoView.this, status, path);
            }
        });
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }
}
