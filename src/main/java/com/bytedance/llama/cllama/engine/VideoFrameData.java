/*
 * Holds one frame's values in public fields. Nothing here checks that they agree, such as the
 * lengths of planeData and planeStride against numberOfPlanes.
 */
package com.bytedance.llama.cllama.engine;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * The values of one native video frame as VideoFrameBridge exposes them.
 */
public class VideoFrameData {
    public int bufferType;
    public int pixelFormat;
    public int width;
    public int height;
    public int rotation;
    public long timestampMs;
    public int numberOfPlanes;
    public ByteBuffer[] planeData;
    public int[] planeStride;
    public ByteBuffer seiData;
    public int textureId;
    public float[] textureMatrix;
    public EGLContext eglContext;
    public int frameIndex;
    public boolean mirror;
}
