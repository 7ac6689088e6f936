// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.video.builder;

import android.opengl.EGLContext;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.video.VideoFrame;

import java.nio.ByteBuffer;

/** Builds a {@link VideoFrame} held in a GL texture of the given EGL context. */
public class GLTextureVideoFrameBuilder {
    private final VideoPixelFormat format;
    private EGLContext eglContext;
    private int textureId;
    private float[] textureMatrix;
    private int width;
    private int height;
    private VideoRotation rotation = VideoRotation.VIDEO_ROTATION_0;
    private long timeStampUs;
    private ByteBuffer externalDataInfo;

    public GLTextureVideoFrameBuilder(VideoPixelFormat format) {
        this.format = format;
    }

    public GLTextureVideoFrameBuilder setEGLContext(EGLContext eglContext) {
        this.eglContext = eglContext;
        return this;
    }

    public GLTextureVideoFrameBuilder setTextureID(int textureId) {
        this.textureId = textureId;
        return this;
    }

    public GLTextureVideoFrameBuilder setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
        return this;
    }

    public GLTextureVideoFrameBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public GLTextureVideoFrameBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public GLTextureVideoFrameBuilder setRotation(VideoRotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public GLTextureVideoFrameBuilder setTimeStampUs(long timeStampUs) {
        this.timeStampUs = timeStampUs;
        return this;
    }

    public GLTextureVideoFrameBuilder setExternalDataInfo(ByteBuffer externalDataInfo) {
        this.externalDataInfo = externalDataInfo;
        return this;
    }

    public VideoFrame build() {
        return new VideoFrame(format, width, height, rotation, timeStampUs, externalDataInfo,
                null, null, eglContext, textureId, textureMatrix, null);
    }
}
