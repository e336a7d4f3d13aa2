/*
 * Stand-in for the renderer's filter base: draws nothing and passes the texture on.
 */
package com.valdelix.baselibrary.egl.filter.base;

public class AFilter {

    public void onInputSizeChanged(int width, int height) {
    }

    public void onDisplayChanged(int width, int height) {
    }

    public int drawFrame(int textureId) {
        return textureId;
    }

    public void release() {
    }
}
