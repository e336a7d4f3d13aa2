/*
 * Captures still pictures from the GL pipeline and writes them as JPEG files. saveFrame reads the
 * current framebuffer into a Bitmap, turns it upright and hands it with the target path to an
 * OriginalImageThread. That thread reports back through onGetPicturesListener, whose onSuccess and
 * onScreenshots paths resize, optionally filter, watermark and compress the image, then refresh
 * the media database. The filter, watermark text and position, resize flag and both listeners are
 * static fields shared by every capture. Their setters must run before saveFrame, and a later
 * setter call also changes captures still being saved.
 */
package com.valdelix.baselibrary.egl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.connect.OriginalImageThread;
import com.valdelix.baselibrary.egl.filter.base.AFilter;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.gles.EglCore;
import com.valdelix.baselibrary.egl.gles.WindowSurface;
import com.valdelix.baselibrary.egl.manager.FilterManager;
import com.valdelix.baselibrary.egl.render.BitmapFilter;
import com.valdelix.baselibrary.helper.PixelHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.model.Watermark;
import com.valdelix.baselibrary.utils.BitmapUtils;
import com.valdelix.baselibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 拍照工具类
 */
public class TakePictureUtils {

    /**
     * Filter used by drawOriginalImage when ConfigureInfo.ORIGINAL_FILTER is set; it stays SOURCE
     * until setFilterType changes it.
     */
    private static FilterType mFilterType = FilterType.SOURCE;

    /**
     * 从FBO保存帧
     */
    public static void saveFrame(File file, int viewWidth, int viewHeight) throws IOException {
        String filePath = file.getPath();

        // Four bytes per RGBA pixel, so a 1280x720 view needs 1280 * 720 * 4 = 3,686,400 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // Pixels are read from the currently bound framebuffer starting at its bottom-left corner,
        // so the bottom row of the image arrives first.
        GLES30.glReadPixels(0, 0, viewWidth, viewHeight,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buf);
        GlUtils.checkGlError("glReadPixels");
        // copyPixelsFromBuffer starts at the buffer's current position, so the position is set
        // back to 0 first.
        buf.rewind();
        Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buf);
        // A 180-degree turn followed by a horizontal mirror is a vertical flip overall, which puts
        // the bottom-first GL rows into the top-first order a Bitmap uses.
        bmp = getRotatedBitmap(bmp, 180);
        bmp = getFlipBitmap(bmp);
        savePicture(bmp, filePath, viewWidth, viewHeight);
    }

    /**
     * Builds a new OriginalImageThread with the path, the ConfigureInfo.ORIGINAL_IMAGE setting,
     * the view size, the shared callback and the read-back bitmap, then starts it; returns 1 once
     * started, or 0 if any step throws.
     */
    private static int savePicture(Bitmap bitmap, String filePath, int viewWidth, int viewHeight) {
        try {
            OriginalImageThread originalImageThread = new OriginalImageThread();
            originalImageThread.setSavePath(filePath);
            originalImageThread.setSaveImage(ConfigureInfo.ORIGINAL_IMAGE);
            OriginalImageThread.Size size = new OriginalImageThread.Size(viewWidth, viewHeight);
            originalImageThread.setSize(size);
            originalImageThread.setOnGetPicturesListener(onGetPicturesListener);
            originalImageThread.setScreenshotsBitmap(bitmap);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // onSuccess is posted before the thread starts, so it signals that the picture was
            // handed off, not that the file has been written.
            if (onPhotographListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPhotographListener.onSuccess();
                    }
                });
            }
            originalImageThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * Receives onStartAnim, onProgress and onComplete, each posted to the main thread; when null,
     * these callbacks are skipped.
     */
    private static OnSavePicturesPListener onSavePicturesPListener;
    /**
     * Empty text, the default, makes getWatermarkBitmap return its input unchanged.
     */
    private static String mWatermarkText = "";
    /**
     * When true, saved images are scaled to PixelHelper.PIXEL_WIDTH x PIXEL_HEIGHT instead of
     * keeping the decoded or device-chosen size.
     */
    private static boolean isUpdatePixel = false;
    /**
     * A null value here falls into the last branch of getWatermarkBitmap and is placed like
     * RIGHT_BOTTOM.
     */
    private static Watermark mWatermark = Watermark.RIGHT_BOTTOM;
    private static OnPhotographListener onPhotographListener;

    /**
     * Callback given to every OriginalImageThread. Listener calls are posted to the main looper,
     * while decoding, resizing, watermarking and JPEG writing run on whichever thread calls these
     * methods.
     */
    private static OriginalImageThread.onGetPicturesListener onGetPicturesListener = new OriginalImageThread.onGetPicturesListener() {
        @Override
        public void onStart(final Bitmap bitmap) {


            final Handler mainHandler = new Handler(Looper.getMainLooper());
            if (onSavePicturesPListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSavePicturesPListener.onStartAnim(bitmap);
                    }
                });
            }
        }

        @Override
        public void onProgress(final int progress) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            if (onSavePicturesPListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSavePicturesPListener.onProgress(progress);
                    }
                });
            }
        }

        @Override
        public void onSuccess(byte[] datas, String path) {
            // datas must be non-null, since its length is read; bytes that do not decode give
            // null, handled by the check below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            if (ConfigureInfo.ORIGINAL_FILTER) {
                // Runs the decoded image through the current mFilterType on an offscreen EGL
                // surface, and the filtered copy replaces the decoded bitmap.
                bitmap = drawOriginalImage(bitmap, path);
            }
            if (bitmap == null) {
                // Bytes that do not decode, or a filter that draws nothing, leave nothing to save.
                return;
            }
            Bitmap resize = null;
            if (isUpdatePixel) {
                resize = BitmapUtils.resize(bitmap, PixelHelper.PIXEL_WIDTH, PixelHelper.PIXEL_HEIGHT);
            } else {
                resize = bitmap;
            }

            try {
                // When watermark text is set, getWatermarkBitmap recycles its input and returns a
                // new copy, so from here only the returned bitmap is valid.
                resize = getWatermarkBitmap(resize);
                final File file = new File(path);
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality. A false result is turned into an
                // IOException below, after the stream is closed and the bitmap recycled.
                boolean written = resize.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (resize != null) {
                    resize.recycle();
                }
                if (!written) {
                    throw new IOException("JPEG not written: " + path);
                }
            } catch (IOException e) {
                // A failed write is neither added to the media store nor reported complete.
                e.printStackTrace();
                return;
            }
            // The file is registered with the media store only after the JPEG has been written.
            FileUtils.refreshDatabase(path);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            if (onSavePicturesPListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSavePicturesPListener.onComplete();
                    }
                });
            }

        }

        @Override
        public void onScreenshots(Bitmap screenshots, String path, OriginalImageThread.Size size) {
            Bitmap resize = screenshots;
            if (isUpdatePixel) {
                resize = BitmapUtils.resize(screenshots, PixelHelper.PIXEL_WIDTH, PixelHelper.PIXEL_HEIGHT);
            } else {
                // 按设备类型缩放到对应分辨率，其他设备保持原图
                if ("V3.1.6".compareTo(PlayInfo.firmwareVer) <= 0 && PlayInfo.DeviceType.UDP_1080 == PlayInfo.deviceType) {
                    resize = BitmapUtils.resize(screenshots, 1920, 1080);
                } else if (PlayInfo.DeviceType.UDP_4K == PlayInfo.deviceType) {
                    resize = BitmapUtils.resize(screenshots, 3840, 2160);
                } else if (PlayInfo.DeviceType.HZ_5G_1080_1 == PlayInfo.deviceType || PlayInfo.DeviceType.UDP_1080 == PlayInfo.deviceType) {
                    resize = BitmapUtils.resize(screenshots, 1920, 1080);
                } else if (PlayInfo.DeviceType.I_1080 == PlayInfo.deviceType) {
                    resize = BitmapUtils.resize(screenshots, 1920, 1080);
                }
            }
            try {
                resize = getWatermarkBitmap(resize);
                final File file = new File(path);
                FileOutputStream out = new FileOutputStream(file);
                boolean written = resize.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (resize != null) {
                    resize.recycle();
                }
                if (!written) {
                    throw new IOException("JPEG not written: " + path);
                }
            } catch (IOException e) {
                // A failed write is neither added to the media store nor reported complete.
                e.printStackTrace();
                return;
            }
            FileUtils.refreshDatabase(path);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            if (onSavePicturesPListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On this path, progress is set to 100 right before onComplete.
                        onSavePicturesPListener.onProgress(100);
                        onSavePicturesPListener.onComplete();
                    }
                });
            }
        }
    };

    /**
     * Applies mFilterType to a bitmap off screen. A new EglCore and a WindowSurface the size of
     * the bitmap are made current, BitmapFilter uploads the bitmap and draws it into its
     * framebuffer, and the filter draws that output onto the surface. getFrameBitmap then reads
     * the result back, and all four GL objects are released before returning. A null input returns
     * null before any context is created.
     */
    private static Bitmap drawOriginalImage(Bitmap sourceBitmap, String root) {
        if (sourceBitmap == null) {
            return null;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        EglCore eglCore = new EglCore();
        WindowSurface windowSurface = new WindowSurface(eglCore, width, height);
        windowSurface.makeCurrent();
        BitmapFilter textureRender = new BitmapFilter();
        textureRender.setBitmap(sourceBitmap, width, height);
        //初始化滤镜
        AFilter filter = FilterManager.getFilter(mFilterType);

        int textureId = GlUtils.createTexture(textureRender.getTextureType());
        textureRender.onInputSizeChanged(width, height);
        textureRender.initFramebuffer(width, height);
        textureRender.onDisplayChanged(width, height);

        // The filter gets the bitmap size for both input and display, so its output keeps the
        // source dimensions.
        filter.onInputSizeChanged(width, height);
        filter.onDisplayChanged(width, height);

        windowSurface.makeCurrent();
        //绘制纹理图片

        filter.drawFrame(textureRender.drawFrameBuffer(textureId));
        Bitmap bitmap = windowSurface.getFrameBitmap();

        textureRender.release();
        filter.release();
        windowSurface.release();
        eglCore.release();

        return bitmap;
    }


    /**
     * 设置滤镜，在画面渲染前设置
     */
    public static void setFilterType(FilterType filterType) {
        // Read only when a later capture reaches drawOriginalImage, so the filter can be changed
        // between captures.
        mFilterType = filterType;
    }

    /**
     * 设置水印文字
     */
    public static void setWatermarkText(String watermarkText) {
        mWatermarkText = watermarkText;
    }

    /**
     * 设置水印位置
     */
    public static void setWatermark(Watermark mWatermark) {
        TakePictureUtils.mWatermark = mWatermark;
    }

    /**
     * 设置是否更改像素
     */
    public static void setIsUpdatePixel(boolean isUpdatePixel) {
        TakePictureUtils.isUpdatePixel = isUpdatePixel;
    }

    /**
     * 图片旋转
     */
    private static Bitmap getRotatedBitmap(Bitmap bitmap, int rotationAngle) {
        // A 180-degree turn keeps width and height, so the result has the same size as the input.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * 翻转bitmap
     **/
    private static Bitmap getFlipBitmap(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.setScale(-1, 1);//水平翻转
        m.postTranslate(bitmap.getWidth(), 0);//右移一个图片宽度
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * 判断bitmap是否为空
     */
    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * 添加水印字体
     */

    private static Bitmap getWatermarkBitmap(Bitmap bitmap) {
        // Null or empty text skips the watermark and returns the same bitmap, which is what
        // happens with the default mWatermarkText.
        if (TextUtils.isEmpty(mWatermarkText)) {
            return bitmap;
        }
        // Text size 100 also serves as the margin from the image edges.
        int textSize = 100;
        float x = textSize;
        float y = textSize;
        if (mWatermark == Watermark.LEFT_TOP) {
            x = textSize;
            y = textSize;
        } else if (mWatermark == Watermark.LEFT_BOTTOM) {
            x = textSize;
            y = bitmap.getHeight() - textSize;
        } else if (mWatermark == Watermark.RIGHT_TOP) {
            // Reserves 100 px per character: with a width of 1920 and a 4-character text, x = 1920
            // - 400 = 1520.
            x = bitmap.getWidth() - textSize * mWatermarkText.length();
            y = textSize;
        } else {
            // textSize / 2 is integer 50, so the same 4-character text on a 1920-wide image starts
            // at x = 1920 - 200 = 1720, with its baseline 100 px above the bottom edge.
            x = bitmap.getWidth() - textSize / 2 * mWatermarkText.length();
            y = bitmap.getHeight() - textSize;
        }
        // recycle=true makes addTextWatermark recycle the input after copying it, so callers must
        // use only the returned bitmap.
        return addTextWatermark(bitmap, mWatermarkText, textSize, Color.WHITE, x, y, true);
    }

    /**
     * Draws content in the given color at baseline (x, y) on a copy of src. Returns null for a
     * null, zero-width or zero-height bitmap or for null text; src is recycled only when recycle
     * is true and it is not already recycled.
     */
    private static Bitmap addTextWatermark(Bitmap src, String content, int textSize, int color, float x, float y, boolean recycle) {
        if (isEmptyBitmap(src) || content == null) {
            return null;
        }
        // The copy is made mutable because a Canvas can draw only into a mutable bitmap.
        Bitmap ret = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(ret);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        canvas.drawText(content, x, y, paint);
        if (recycle && !src.isRecycled()) src.recycle();
        return ret;
    }


    /**
     * Callbacks for a save in progress; TakePictureUtils posts every call to the main thread.
     */
    public interface OnSavePicturesPListener {

        public void onStartAnim(Bitmap photoBitmap);

        public void onProgress(int progress);

        public void onComplete();

    }

    /**
     * 设置压缩监听器
     */
    public static void setOnSavePicturesPListener(OnSavePicturesPListener onSavePicturesPListener) {

        TakePictureUtils.onSavePicturesPListener = onSavePicturesPListener;
    }

    /**
     * The listener's onSuccess is posted as soon as savePicture hands the image to
     * OriginalImageThread.
     */
    public static void setOnPhotographListener(OnPhotographListener listener) {
        TakePictureUtils.onPhotographListener = listener;
    }

}
