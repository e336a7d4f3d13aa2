package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.valdelix.baselibrary.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names photos and videos by the time they are taken, directly in the save folder, where the
 * gallery lists them.
 */
public class FileUtils {

    private static String timeName(String prefix, String suffix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + suffix;
    }

    private static String createDir(String dir) {
        new File(dir).mkdirs();
        return dir;
    }

    public static File createImageFile(String dir) {
        return new File(createDir(dir), createMjImageFileName());
    }

    public static String createVideoFile(String dir) {
        return new File(createDir(dir), createMjVideoFileName()).getPath();
    }

    public static String createMjImageDir(String dir) {
        return createDir(dir);
    }

    public static String createMjVideoDir(String dir) {
        return createDir(dir);
    }

    public static String createMjImageFileName() {
        return timeName("IMG_", ".jpg");
    }

    public static String createMjVideoFileName() {
        return timeName("VID_", ".mp4");
    }

    /**
     * Tells the media scanner about a new file, so other apps' galleries show it.
     */
    public static void refreshMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    public static void refreshDatabase(String path) {
        refreshMediaFile(BaseApplication.getInstance(), new File(path));
    }
}
