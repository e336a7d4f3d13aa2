/*
 * Stand-in for the library's GL renderer, which is not part of this source: it keeps the
 * settings it is given and draws nothing. onTakePicture hands the current frame, of the preview's
 * size, to TakePictureUtils.saveFrame; a recording is an empty file at the given path.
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

    private int viewWidth = 1280;
    private int viewHeight = 720;
    private boolean resumeRender = true;
    private boolean vr;
    private float zoomScale = 1f;
    private FilterType filterType = FilterType.SOURCE;
    private String mergeMusicPath;
    private String videoPath;
    private boolean recordingError;

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    public void onTakePicture(File file) {
        try {
            TakePictureUtils.saveFrame(file, viewWidth, viewHeight);
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public void onStartVideo(String path, boolean recordAudio) {
        videoPath = path;
        recordingError = false;
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public void onStopVideo() {
        videoPath = null;
    }

    public void setRecodingError() {
        recordingError = true;
    }

    public void setMergeMusicPath(String mergeMusicPath) {
        this.mergeMusicPath = mergeMusicPath;
    }

    public void setResumeRender(boolean resumeRender) {
        this.resumeRender = resumeRender;
    }

    public void switchVR(boolean vr) {
        this.vr = vr;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }
}
