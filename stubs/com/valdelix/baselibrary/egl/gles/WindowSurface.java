/*
 * Stand-in for the renderer's offscreen surface: reads back as a blank frame of its size.
 */
package com.valdelix.baselibrary.egl.gles;

import android.graphics.Bitmap;

public class WindowSurface {

    private final int width;
    private final int height;

    public WindowSurface(EglCore eglCore, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void makeCurrent() {
    }

    public Bitmap getFrameBitmap() {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void release() {
    }
}
