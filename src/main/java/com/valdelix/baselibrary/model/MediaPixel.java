package com.valdelix.baselibrary.model;

/**
 * Width and height of a saved photo or video.
 */
public class MediaPixel {

    public final int width;
    public final int height;

    public MediaPixel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
