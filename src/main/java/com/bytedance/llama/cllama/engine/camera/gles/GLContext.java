package com.bytedance.llama.cllama.engine.camera.gles;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An OpenGL ES 2 context with a surface to draw on: the given window surface, or a 1x1 pbuffer
 * while rendering off screen (or when there is no window). Use it on one thread.
 */
public class GLContext {
    private final Surface mSurface;
    private boolean mOffScreen;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig mConfig;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    public GLContext(Surface surface, boolean offScreen) {
        mSurface = surface;
        mOffScreen = offScreen;
    }

    /**
     * Creates the context and its surface and makes them current.
     */
    public void initGL() {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed: " + EGL14.eglGetError());
        }
        mConfig = configs[0];
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        createSurface();
        eglMakeCurrent();
    }

    private void createSurface() {
        if (mOffScreen || mSurface == null) {
            mEglSurface = EGL14.eglCreatePbufferSurface(mDisplay, mConfig,
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        } else {
            mEglSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, mSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
        }
    }

    public void eglMakeCurrent() {
        EGL14.eglMakeCurrent(mDisplay, mEglSurface, mEglSurface, mContext);
    }

    /**
     * Shows the drawn frame on the window; nothing to show off screen.
     */
    public void eglSwapBuffers() {
        if (!mOffScreen && mSurface != null) {
            EGL14.eglSwapBuffers(mDisplay, mEglSurface);
        }
    }

    /**
     * Moves drawing to the pbuffer (true) or back to the window (false), keeping the context.
     */
    public void switchScreenRenderMode(boolean offScreen) {
        if (offScreen == mOffScreen) {
            return;
        }
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, mContext);
        EGL14.eglDestroySurface(mDisplay, mEglSurface);
        mOffScreen = offScreen;
        createSurface();
        eglMakeCurrent();
    }

    public void destroyGL() {
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mDisplay, mEglSurface);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        mEglSurface = EGL14.EGL_NO_SURFACE;
        mContext = EGL14.EGL_NO_CONTEXT;
    }

    public EGLContext getEglContext() {
        return mContext;
    }
}
