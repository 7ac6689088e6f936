package com.bytedance.llama.cllama.engine.camera;

import android.opengl.EGLContext;

/**
 * Receives what VideoStreamSender produces, on its encode thread.
 */
public interface VideoStreamSenderListener {
    void onCameraError(int errorCode);

    /**
     * Asks for the video encoder config to be applied again, after capture (re)starts.
     */
    void onCameraNeedSetVideoEncoderConfig();

    /**
     * rotation is a LMConstants.VIDEO_ROTATION_* code.
     */
    void onCameraOutputFirstFrame(int width, int height, int rotation);

    /**
     * One camera frame as an OES texture in the given context; matrix is the texture transform.
     */
    void onCameraOutputFrame(int width, int height, int rotation, int fps, boolean mirror,
                             int textureId, EGLContext context, float[] matrix);
}
