// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.video.builder;

import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.video.VideoFrame;

import java.nio.ByteBuffer;

/** Builds a {@link VideoFrame} whose pixels are in memory, up to three planes. */
public class CpuBufferVideoFrameBuilder {
    private final VideoPixelFormat format;
    private final ByteBuffer[] planeData = new ByteBuffer[3];
    private final int[] planeStride = new int[3];
    private int width;
    private int height;
    private VideoRotation rotation = VideoRotation.VIDEO_ROTATION_0;
    private long timeStampUs;
    private ByteBuffer externalDataInfo;
    private Runnable releaseCallback;

    public CpuBufferVideoFrameBuilder(VideoPixelFormat format) {
        this.format = format;
    }

    public CpuBufferVideoFrameBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CpuBufferVideoFrameBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CpuBufferVideoFrameBuilder setRotation(VideoRotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public CpuBufferVideoFrameBuilder setTimeStampUs(long timeStampUs) {
        this.timeStampUs = timeStampUs;
        return this;
    }

    public CpuBufferVideoFrameBuilder setExternalDataInfo(ByteBuffer externalDataInfo) {
        this.externalDataInfo = externalDataInfo;
        return this;
    }

    public CpuBufferVideoFrameBuilder setPlaneData(int plane, ByteBuffer data) {
        planeData[plane] = data;
        return this;
    }

    public CpuBufferVideoFrameBuilder setPlaneStride(int plane, int stride) {
        planeStride[plane] = stride;
        return this;
    }

    public CpuBufferVideoFrameBuilder setReleaseCallback(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
        return this;
    }

    public VideoFrame build() {
        return new VideoFrame(format, width, height, rotation, timeStampUs, externalDataInfo,
                planeData.clone(), planeStride.clone(), null, 0, null, releaseCallback);
    }
}
