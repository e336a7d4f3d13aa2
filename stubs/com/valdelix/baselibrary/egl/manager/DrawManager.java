/*
 * Stand-in for the library's GL renderer, which is not part of this source: it draws nothing and
 * ignores its settings. onTakePicture hands a frame of the preview's size to
 * TakePictureUtils.saveFrame; a recording is an empty file at the given path.
 */
package com.valdelix.baselibrary.egl.manager;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.TakePictureUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawManager {

    private static final DrawManager INSTANCE = new DrawManager();

    private static final int VIEW_WIDTH = 1280;
    private static final int VIEW_HEIGHT = 720;

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    public void onTakePicture(File file) {
        try {
            TakePictureUtils.saveFrame(file, VIEW_WIDTH, VIEW_HEIGHT);
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public void onStartVideo(String path, boolean recordAudio) {
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public void onStopVideo() {
    }

    public void setRecodingError() {
    }

    public void setMergeMusicPath(String mergeMusicPath) {
    }

    public void setResumeRender(boolean resumeRender) {
    }

    public void switchVR(boolean vr) {
    }

    public void setZoomScale(float zoomScale) {
    }

    public void setFilterType(FilterType filterType) {
    }
}
