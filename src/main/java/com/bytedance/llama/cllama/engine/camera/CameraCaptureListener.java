package com.bytedance.llama.cllama.engine.camera;

import android.graphics.SurfaceTexture;

/**
 * Receives what CameraCapture produces.
 */
public interface CameraCaptureListener {
    /**
     * errorCode is a LMConstants.LOCAL_VIDEO_STREAM_ERROR_* code.
     */
    void onCameraError(int errorCode);

    /**
     * Sent when a camera opens: output size as the video is sent, sensor degree, its
     * LMConstants.VIDEO_ROTATION_* code and the frame rate.
     */
    void onCameraOutputFormatChanged(int width, int height, int degree, int rotation, int fps);

    /**
     * A new camera image is waiting in surface, which is bound to textureId.
     */
    void onCameraOutputFrame(SurfaceTexture surface, int textureId);
}
