/*
 * Holds immutable settings for the local camera encoder: width, height, frame rate, and a maximum
 * and a minimum bitrate. All are stored as passed, with no range check and no check that the
 * minimum stays below the maximum.
 */
package com.volcengine.cloudcore.common.mode;

/**
 * Encoder settings of the local camera stream.
 */
public class LocalVideoStreamDescription {
    public final int width;
    public final int height;
    public final int frameRate;
    public final int maxKbps;
    public final int minKbs;

    public LocalVideoStreamDescription(int width, int height, int frameRate, int maxKbps, int minKbs) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxKbps = maxKbps;
        this.minKbs = minKbs;
    }
}
