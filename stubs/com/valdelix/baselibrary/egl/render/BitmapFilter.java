/*
 * Stand-in for the renderer's bitmap input: draws nothing.
 */
package com.valdelix.baselibrary.egl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.valdelix.baselibrary.egl.filter.base.AFilter;

public class BitmapFilter extends AFilter {

    public void setBitmap(Bitmap bitmap, int width, int height) {
    }

    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    public void initFramebuffer(int width, int height) {
    }

    public int drawFrameBuffer(int textureId) {
        return textureId;
    }
}
