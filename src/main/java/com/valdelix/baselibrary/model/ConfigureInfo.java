package com.valdelix.baselibrary.model;

/**
 * Photo settings read by TakePictureUtils: ORIGINAL_IMAGE saves the frame as encoded JPEG bytes
 * instead of a scaled screenshot, ORIGINAL_FILTER draws those bytes through the current filter.
 */
public class ConfigureInfo {

    public static boolean ORIGINAL_IMAGE = false;

    public static boolean ORIGINAL_FILTER = false;
}
