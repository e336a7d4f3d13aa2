/*
 * Stand-in for the renderer's EGL context: holds nothing.
 */
package com.valdelix.baselibrary.egl.gles;

public class EglCore {

    public void release() {
    }
}
