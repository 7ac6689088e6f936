// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.video;

import android.opengl.EGLContext;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;

import java.nio.ByteBuffer;

/**
 * A video frame the app pushes: CPU planes (I420, NV12) or a GL texture (OES). Built by the
 * builders in video.builder; the engine calls {@link #release()} once it is done with it.
 */
public class VideoFrame {
    public final VideoPixelFormat pixelFormat;
    public final int width;
    public final int height;
    public final VideoRotation rotation;
    public final long timeStampUs;
    public final ByteBuffer externalDataInfo;
    /** CPU frames: one buffer and stride per plane. */
    public final ByteBuffer[] planeData;
    public final int[] planeStride;
    /** Texture frames. */
    public final EGLContext eglContext;
    public final int textureId;
    public final float[] textureMatrix;
    private Runnable releaseCallback;

    public VideoFrame(VideoPixelFormat pixelFormat, int width, int height, VideoRotation rotation,
               long timeStampUs, ByteBuffer externalDataInfo, ByteBuffer[] planeData,
               int[] planeStride, EGLContext eglContext, int textureId, float[] textureMatrix,
               Runnable releaseCallback) {
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timeStampUs = timeStampUs;
        this.externalDataInfo = externalDataInfo;
        this.planeData = planeData;
        this.planeStride = planeStride;
        this.eglContext = eglContext;
        this.textureId = textureId;
        this.textureMatrix = textureMatrix;
        this.releaseCallback = releaseCallback;
    }

    /** Hands the frame's memory back to its owner; later calls do nothing. */
    public void release() {
        Runnable callback = releaseCallback;
        releaseCallback = null;
        if (callback != null) {
            callback.run();
        }
    }
}
