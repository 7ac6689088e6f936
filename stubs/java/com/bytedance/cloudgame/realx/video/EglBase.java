// Stand-in for the outside media library's EGL holder type (no registry serves it); called members
// only.
package com.bytedance.cloudgame.realx.video;

import android.opengl.EGL14;

/** An EGL display, context and surface that one thread makes current. */
public interface EglBase {
    /** RGB 8-8-8 for OpenGL ES 2, on pbuffer or window surfaces. */
    int[] CONFIG_PLAIN = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_NONE
    };

    /** An EGL context that other contexts can share. */
    interface Context {
    }

    Context getEglBaseContext();

    void createDummyPbufferSurface();

    void makeCurrent();

    void release();
}
