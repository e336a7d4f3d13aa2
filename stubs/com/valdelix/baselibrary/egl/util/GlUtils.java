/*
 * Stand-in for the renderer's GL helpers.
 */
package com.valdelix.baselibrary.egl.util;

import android.opengl.GLES20;

import com.valdelix.baselibrary.utils.LogUtils;

public class GlUtils {

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            LogUtils.e(op, error);
        }
    }

    public static int createTexture(int textureType) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureType, textures[0]);
        return textures[0];
    }
}
