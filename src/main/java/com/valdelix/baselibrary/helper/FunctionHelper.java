/*
 * Entry points for the capture features of a BaseFilterActivity: photos, video recording with or
 * without background music, mirror switching, VR mode, zoom and filters. Most methods branch on
 * PlayInfo.udpDevType: for 7 the work goes to the activity's mjVideoView, an IjkVideoView. Other
 * values use DrawManager's GL pipeline, with TakePictureUtils for photos and the BaseApplication
 * UDP or TCP record calls for video. Static fields carry state across calls: isReversal blocks
 * overlapping mirror switches, isVR tracks the GL VR toggle, and mOnRecordListener holds the last
 * record listener for sendRecorderError.
 */
package com.valdelix.baselibrary.helper;

import android.os.Handler;
import android.os.Looper;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.egl.util.TakePictureUtils;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.model.Watermark;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.io.File;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public class FunctionHelper {

    /**
     * True from the start of a mirror switch until its delayed resume runs; switchRev calls made
     * in that time are ignored.
     */
    private static boolean isReversal;
    /**
     * Last listener passed to the GL branch of recordByGL or to recordMusic; sendRecorderError
     * reports to it.
     */
    private static OnRecordListener mOnRecordListener;
    /**
     * VR state flipped on the GL path of switchVRMode; it is not synced with mjVideoView's own VR
     * flag.
     */
    private static boolean isVR = false;

    /**
     * 拍照
     */
    public static void photograph(BaseFilterActivity activity, OnPhotographListener listener) {
        photograph(activity, null, listener);
    }

    /**
     * 拍照
     */
    public static void photograph(BaseFilterActivity activity, MediaPixel pixel, OnPhotographListener listener) {
        // Empty text makes TakePictureUtils skip the watermark, so the null position is never
        // read.
        photograph(activity, pixel, "", null, listener);
    }

    /**
     * 拍照
     */
    public static void photograph(BaseFilterActivity activity, MediaPixel pixel, String watermarkText, Watermark watermark, OnPhotographListener listener) {
        // Only udpDevType 7 uses the player's own snapshot; every other value, including 0, goes
        // to the GL capture below.
        if (PlayInfo.udpDevType == 7) {
            try {
                // Width and height are passed as -1 when pixel is null; otherwise they come from
                // PixelHelper after it is set to pixel.
                int width = -1;
                int height = -1;
                if (pixel != null) {
                    PixelHelper.setMediaPixel(pixel);
                    width = PixelHelper.PIXEL_WIDTH;
                    height = PixelHelper.PIXEL_HEIGHT;
                }
                String mJImageDir = FileUtils.createMjImageDir(BaseApplication.SAVE_PATH);
                String mJImageFileName = FileUtils.createMjImageFileName();
                LogUtils.i(mJImageDir, mJImageFileName, width, height);
                activity.mjVideoView.takePicture(mJImageDir, mJImageFileName, width, height, 1);
                // The listener is attached after takePicture is called. Status 1 reports success,
                // 0 carries the saved path, which is added to the media store, and a negative
                // status is only logged; other positive values do nothing.
                activity.mjVideoView.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
                    @Override
                    public void onTookPicture(IjkVideoView ijkVideoView, int status, String path) {
                        if (status == 1) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else if (status == 0) {
                            if (!ObjectUtils.isEmpty(path))
                                FileUtils.refreshMediaFile(activity, new File(path));
                            LogUtils.i("已拍摄：" + path);
                        } else if (status < 0) {
                            LogUtils.e("拍照发生错误");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // These settings are static in TakePictureUtils and read when the frame is saved, so
            // they are set before the capture request below.
            if (pixel == null) {
                TakePictureUtils.setIsUpdatePixel(false);
            } else {
                TakePictureUtils.setIsUpdatePixel(true);
                PixelHelper.setMediaPixel(pixel);
            }
            TakePictureUtils.setWatermarkText(watermarkText);
            TakePictureUtils.setWatermark(watermark);
            TakePictureUtils.setOnPhotographListener(listener);

            File imageFile = FileUtils.createImageFile(BaseApplication.SAVE_PATH);
            // Only requests the capture; the outcome arrives later through the listener set above,
            // not from this call.
            DrawManager.getInstance().onTakePicture(imageFile);
        }
    }


    /**
     * 开始/停止录像
     */
    public static void recordByGL(BaseFilterActivity activity, boolean isStartRecord, boolean recordAudio, OnRecordListener onRecordListener) {
        recordByGL(activity, isStartRecord, recordAudio, null, onRecordListener);
    }

    /**
     * 开始/停止录像
     */
    public static void recordByGL(BaseFilterActivity activity, boolean isStartRecord, boolean recordAudio, MediaPixel pixel, OnRecordListener onRecordListener) {
        // With udpDevType 7 but a null activity, this condition fails and the GL branch below runs
        // instead; udpDevType 0 records nothing and calls no listener.
        if (7 == PlayInfo.udpDevType && null != activity) {

            if (isStartRecord) {
                String mJVideoDir = FileUtils.createMjVideoDir(BaseApplication.SAVE_PATH);
                String mJVideoFileName = FileUtils.createMjVideoFileName();
                // As in photograph, -1 is passed for both sizes when pixel is null.
                int width = -1;
                int height = -1;
                if (null != pixel) {
                    PixelHelper.setMediaPixel(pixel);
                    width = PixelHelper.PIXEL_WIDTH;
                    height = PixelHelper.PIXEL_HEIGHT;
                }
                try {
                    // An exception from startRecordVideo is only printed, and the listener is
                    // still registered below.
                    activity.mjVideoView.startRecordVideo(mJVideoDir, mJVideoFileName, width, height);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.mjVideoView.stopRecordVideo();
            }

            // Registered again on both start and stop. A negative status is an error, told to the
            // listener, 0 means started, and anything above 0 means stopped with a file path.
            activity.mjVideoView.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
                @Override
                public void onRecordVideo(IjkVideoView ijkVideoView, int status, String path) {
                    if (status < 0) {
                        LogUtils.e("录像发生错误");
                        if (null != onRecordListener)
                            onRecordListener.onError(new Exception("record status " + status));
                    } else if (status == 0) {

                        if (null != onRecordListener)
                            onRecordListener.onStart();
                    } else {
                        if (!ObjectUtils.isEmpty(path))
                            FileUtils.refreshMediaFile(activity, new File(path));
                        if (null != onRecordListener)
                            onRecordListener.onStop();
                    }
                }
            });

        } else if (PlayInfo.udpDevType != 0) {
            // Kept so that sendRecorderError can later report a failure to this listener.
            mOnRecordListener = onRecordListener;
            if (isStartRecord) {
                PixelHelper.setMediaPixel(pixel);
                String path = FileUtils.createVideoFile(BaseApplication.SAVE_PATH);
                // The GL recording starts before the stream record call, and on stop the GL side
                // is also stopped first.
                DrawManager.getInstance().onStartVideo(path, recordAudio);
                // transMode 0 selects the UDP record call; any other value selects the TCP one.
                if (0 == PlayInfo.transMode) {
                    BaseApplication.getInstance().udpStartRecord();
                } else {
                    BaseApplication.getInstance().tcpStartRecord();
                }

                // onStart runs right after the requests are made, not after any confirmation that
                // recording began.
                if (onRecordListener != null) {
                    onRecordListener.onStart();
                }
            } else {

                DrawManager.getInstance().onStopVideo();
                if (0 == PlayInfo.transMode) {
                    BaseApplication.getInstance().udpStopRecord();
                } else {
                    BaseApplication.getInstance().tcpStopRecord();
                }

                if (onRecordListener != null) {
                    onRecordListener.onStop();
                }
            }
        }
    }

    /**
     * 录制带背景音乐的视频
     */
    public static void recordMusic(boolean isStartRecord, String music, OnRecordListener onRecordListener) {
        recordMusic(isStartRecord, music, null, onRecordListener);
    }

    /**
     * 录制带背景音乐的视频
     */
    public static void recordMusic(boolean isStartRecord, String music, MediaPixel pixel, OnRecordListener onRecordListener) {
        // A null music path returns before the listener is stored or DrawManager is touched.
        if (music == null) {
            return;
        }
        mOnRecordListener = onRecordListener;
        // The merge path is set even when the device check below fails and nothing is recorded.
        DrawManager.getInstance().setMergeMusicPath(music);
        // Needs a non-zero udpDevType other than 7 and a connected device, so mjVideoView devices
        // get no music recording here.
        if (PlayInfo.udpDevType != 0 && BaseApplication.isDeviceConnected() && 7 != PlayInfo.udpDevType) {
            if (isStartRecord) {
                PixelHelper.setMediaPixel(pixel);
                String path = FileUtils.createVideoFile(BaseApplication.SAVE_PATH);
                DrawManager.getInstance().onStartVideo(path, false);
                if (0 == PlayInfo.transMode) {
                    BaseApplication.getInstance().udpStartRecord();
                } else {
                    BaseApplication.getInstance().tcpStartRecord();
                }

                if (onRecordListener != null) {
                    onRecordListener.onStart();
                }
            } else {
                DrawManager.getInstance().onStopVideo();
                if (0 == PlayInfo.transMode) {
                    BaseApplication.getInstance().udpStopRecord();
                } else {
                    BaseApplication.getInstance().tcpStopRecord();
                }

                if (onRecordListener != null) {
                    onRecordListener.onStop();
                }
            }
        }
    }

    /**
     * 切换镜像
     */
    public static void switchRev(OnRevListener onRevListener) {
        switchRev(onRevListener, 1500);
    }

    /**
     * 切换镜像
     *
     * @param delayMillis 恢复渲染前的延时(毫秒)
     */
    public static void switchRev(final OnRevListener onRevListener, int delayMillis) {
        // onRevListener must be non-null: it is called at the start of a switch and again when the
        // delay ends.
        if (!isReversal) {
            onRevListener.onStart();
            // Rendering is paused while the mirror switches and resumes after delayMillis ms, 1500
            // by default.
            DrawManager.getInstance().setResumeRender(false);
            isReversal = true;
            switchRev();
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isReversal = false;
                    DrawManager.getInstance().setResumeRender(true);
                    onRevListener.onEnd();
                }
            }, delayMillis);
        }
    }

    /**
     * 切换
     */
    private static void switchRev() {
        // Works from the inverse of PlayInfo.mirror: turning mirroring on sends byte 2, turning it
        // off sends byte 1, and the flag is updated only after the command is written.
        boolean mirror = !PlayInfo.mirror;
        if (mirror) {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{2});
        } else {
            BaseApplication.getInstance().writeUDPCmd(new byte[]{1});
        }
        PlayInfo.mirror = mirror;
    }

    /**
     * 切换VR模式
     */
    public static void switchVRMode(BaseFilterActivity activity, OnSwitchVRModeListener onSwitchVRModeListener) {
        // For udpDevType 7 the state is read from mjVideoView itself, so the static isVR is left
        // unchanged.
        if (7 == PlayInfo.udpDevType) {
            if (!activity.mjVideoView.isVrMode()) {
                activity.mjVideoView.setVrMode(true);
                if (null != onSwitchVRModeListener)
                    onSwitchVRModeListener.onOpen();
            } else {
                activity.mjVideoView.setVrMode(false);
                if (null != onSwitchVRModeListener)
                    onSwitchVRModeListener.onClose();
            }
        } else {
            // Each call flips isVR, so two calls in a row return to the earlier state.
            isVR = !isVR;
            DrawManager.getInstance().switchVR(isVR);
            if (isVR) {
                if (null != onSwitchVRModeListener)
                    onSwitchVRModeListener.onOpen();
            } else {
                if (null != onSwitchVRModeListener)
                    onSwitchVRModeListener.onClose();
            }
        }

    }


    /**
     * 切换VR模式
     */
    public static void switchVRMode(OnSwitchVRModeListener onSwitchVRModeListener) {
        // Always uses the GL toggle, even for udpDevType 7, and shares isVR with the other
        // overload.
        isVR = !isVR;
        DrawManager.getInstance().switchVR(isVR);
        if (isVR) {
            if (null != onSwitchVRModeListener)
                onSwitchVRModeListener.onOpen();
        } else {
            if (null != onSwitchVRModeListener)
                onSwitchVRModeListener.onClose();
        }
    }


    /**
     * 设置变焦大小
     */
    public static void setZoomScale(float scale) {
        DrawManager.getInstance().setZoomScale(scale);
    }

    /**
     * 设置滤镜
     */
    public static void setFilterType(FilterType filterType) {
        DrawManager.getInstance().setFilterType(filterType);
    }

    /**
     * 发送录像异常
     */
    public static void sendRecorderError(final Throwable throwable) {
        // Copied into a local so the posted task uses the listener stored at this call, even if a
        // later record call replaces the field.
        final OnRecordListener onRecordListener = mOnRecordListener;
        if (onRecordListener != null) {
            // With no stored listener nothing is stopped; otherwise the main thread marks the
            // error and stops recording before onError runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DrawManager.getInstance().setRecodingError();
                    DrawManager.getInstance().onStopVideo();
                    onRecordListener.onError(throwable);
                }
            });
        }
    }
}
