/*
 * Owns the GL context bound to an output Surface and the renderer that draws camera frames into
 * it. start creates and initialises the context first and the renderer second, and stop destroys
 * them in that same order. draw, getEglContext and getTextureId dereference both objects, so they
 * are valid only between start and stop.
 */
package com.bytedance.llama.cllama.engine.camera;

import android.opengl.EGLContext;
import android.util.Log;
import android.view.Surface;

import com.bytedance.llama.cllama.engine.camera.gles.GLContext;
import com.bytedance.llama.cllama.engine.camera.gles.GLRender;

public class CameraPreview {
    private static final String TAG = "Llama: [CameraPreview]";

    private GLContext mGlContext = null;
    private GLRender mGlRender = null;

    private boolean mIsRunning = false;

    public CameraPreview() {
        Log.i(TAG, "new");
    }

    /**
     * Each frame makes the context current on the calling thread before resizing and drawing, then
     * swaps buffers to show the result.
     */
    public void draw(int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight, int rotate, int fillMode, boolean mirror) {
        mGlContext.eglMakeCurrent();
        mGlRender.resize(surfaceWidth, surfaceHeight);
        mGlRender.drawFrame(previewWidth, previewHeight, rotate, fillMode, mirror);
        mGlContext.eglSwapBuffers();
    }

    public void start(Surface surface, boolean isSpecial) {
        Log.i(TAG, "start");

        mGlContext = new GLContext(surface, isSpecial);
        mGlContext.initGL();

        mGlRender = new GLRender();
        mGlRender.initGL();

        mIsRunning = true;
    }

    public void stop() {
        Log.i(TAG, "stop");
        // The running flag is cleared before teardown, so isRunning reports false even if
        // destroying throws. The null checks make a second stop do nothing.
        mIsRunning = false;

        try {
            if (mGlContext != null) {
                mGlContext.destroyGL();
                mGlContext = null;
            }

            if (mGlRender != null) {
                mGlRender.destroyGL();
                mGlRender = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing when the preview has not started.
     */
    public void switchScreenRenderMode(boolean useFullScreenMode) {
        try {
            if (mGlContext != null) {
                mGlContext.switchScreenRenderMode(useFullScreenMode);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public EGLContext getEglContext() {
        return mGlContext.getEglContext();
    }

    public int getTextureId() {
        return mGlRender.getTextureId();
    }

    public boolean isRunning() {
        return mIsRunning;
    }
}
