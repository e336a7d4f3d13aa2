package com.valdelix.baselibrary.connect;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Saves one captured frame off the GL thread. With saveImage on, the listener gets the frame as
 * JPEG bytes through onSuccess; otherwise it gets the bitmap itself through onScreenshots.
 */
public class OriginalImageThread extends Thread {

    private String savePath;
    private boolean saveImage;
    private Size size;
    private onGetPicturesListener listener;
    private Bitmap screenshotsBitmap;

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSaveImage(boolean saveImage) {
        this.saveImage = saveImage;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public void setOnGetPicturesListener(onGetPicturesListener listener) {
        this.listener = listener;
    }

    public void setScreenshotsBitmap(Bitmap screenshotsBitmap) {
        this.screenshotsBitmap = screenshotsBitmap;
    }

    @Override
    public void run() {
        listener.onStart(screenshotsBitmap);
        if (saveImage) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            screenshotsBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            listener.onProgress(100);
            listener.onSuccess(out.toByteArray(), savePath);
        } else {
            listener.onProgress(50);
            listener.onScreenshots(screenshotsBitmap, savePath, size);
        }
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface onGetPicturesListener {

        void onStart(Bitmap bitmap);

        void onProgress(int progress);

        void onSuccess(byte[] datas, String path);

        void onScreenshots(Bitmap screenshots, String path, Size size);
    }
}
