package com.volcengine.cloudphone.base;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * A video frame that the app pushes as local video: a buffer (format 1 I420, 2 NV21) or an OES
 * texture (format 3).
 */
public class VeVideoFrame {
    public int format;
    public int width;
    public int height;
    /**
     * Bytes per row of the Y plane.
     */
    public int stride;
    /**
     * Clockwise rotation in degrees.
     */
    public int rotation;
    /**
     * Capture time in nanoseconds.
     */
    public long timestamp;
    public ByteBuffer buffer;
    public int textureId;
    public EGLContext eglContext14;
    public float[] transform;
    /**
     * Data sent along with the frame.
     */
    public ByteBuffer extentData;
}
