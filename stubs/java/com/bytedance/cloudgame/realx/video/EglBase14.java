// Stand-in for the outside media library's EGL14 holder (no registry serves it); called members
// only.
package com.bytedance.cloudgame.realx.video;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/** {@link EglBase} on android.opengl.EGL14. */
public class EglBase14 implements EglBase {
    private EGLDisplay mDisplay;
    private final EGLConfig mConfig;
    private EGLContext mContext;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    /** An EGL14 context to share. */
    public static class Context implements EglBase.Context {
        final EGLContext egl;

        public Context(EGLContext egl) {
            this.egl = egl;
        }
    }

    /** Creates an OpenGL ES 2 context sharing sharedContext (none when null). */
    public EglBase14(Context sharedContext, int[] configAttributes) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new RuntimeException("EGL display unavailable: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, configAttributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no EGL config: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        mConfig = configs[0];
        int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext.egl, attributes, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL context failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return new Context(mContext);
    }

    /** A 1x1 pbuffer, for a context that draws only into textures. */
    @Override
    public void createDummyPbufferSurface() {
        int[] attributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mSurface = EGL14.eglCreatePbufferSurface(mDisplay, mConfig, attributes, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL pbuffer failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public void release() {
        if (mDisplay == null) {
            return;
        }
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mDisplay, mSurface);
        }
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mDisplay);
        mDisplay = null;
        mContext = null;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
