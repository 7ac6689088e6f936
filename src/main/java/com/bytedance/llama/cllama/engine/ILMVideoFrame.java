/*
 * Describes a reference-counted video frame whose pixels are either a GL texture (EGL context,
 * texture id, matrix) or CPU planes (per-plane stride and ByteBuffer), plus size, rotation,
 * timestamp, mirroring, frame index and SEI data.
 */
package com.bytedance.llama.cllama.engine;

import android.opengl.EGLContext;

import com.bytedance.llama.cllama.engine.adapter.VideoAsyncRenderContext;

import java.nio.ByteBuffer;

public interface ILMVideoFrame {

    public void addRef();

    public long releaseRef();

    public int bufferType();

    public int pixelFormat();

    public EGLContext eglContext();

    public int textureId();

    public float[] textureMatrix();

    public int numberOfPlanes();

    public int planeStride(int index);

    public ByteBuffer planeData(int index);

    public int width();

    public int height();

    public int rotation();//顺时针旋转角度，0、90、180、270

    public long timeStampMs();

    public boolean mirror();

    public VideoAsyncRenderContext asyncRenderContext();

    public int frameIndex();

    public ByteBuffer seiData();

}
