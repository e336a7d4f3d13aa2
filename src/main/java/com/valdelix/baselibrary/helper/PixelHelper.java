package com.valdelix.baselibrary.helper;

import com.valdelix.baselibrary.model.MediaPixel;

/**
 * The size the next photo or video is saved at.
 */
public class PixelHelper {

    public static int PIXEL_WIDTH = 1280;
    public static int PIXEL_HEIGHT = 720;

    /**
     * A null pixel keeps the current size.
     */
    public static void setMediaPixel(MediaPixel pixel) {
        if (pixel != null) {
            PIXEL_WIDTH = pixel.width;
            PIXEL_HEIGHT = pixel.height;
        }
    }
}
