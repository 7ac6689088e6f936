/*
 * Immutable snapshot set entirely by the constructor; some values are public final fields and
 * others are reached through getters. Nothing is validated or converted, so units are whatever the
 * caller passed.
 */
package com.volcengine.androidcloud.common.model;

/**
 * Receive statistics of one remote stream.
 */
public class StreamStats {
    private final String uid;
    private final int receivedVideoBitRate;
    private final int rtt;
    /**
     * Frame rates, size, stall count, frozen rate, codec type and most audio values are read as
     * fields; they have no getters.
     */
    public final int decoderOutputFrameRate;
    public final int rendererOutputFrameRate;
    /**
     * Height comes before width here and in the constructor's parameters.
     */
    public final int height;
    public final int width;
    /**
     * Loss rates are floats; all other counters and rates are ints.
     */
    private final float videoLossRate;
    public final int stallCount;
    private final int stallDuration;
    public final int frozenRate;
    private final int e2eDelay;
    public final int codecType;
    private final int receivedAudioBitRate;
    public final int audioJitterBufferDelay;
    public final int audioRtt;
    public final float audioLossRate;
    public final int audioStallDuration;

    /**
     * Eighteen positional parameters, many of them adjacent ints, so swapping two, for example
     * height and width, still compiles and silently stores wrong values.
     */
    public StreamStats(String uid, int receivedVideoBitRate, int rtt, int decoderOutputFrameRate,
                       int rendererOutputFrameRate, int height, int width, float videoLossRate,
                       int stallCount, int stallDuration, int frozenRate, int e2eDelay, int codecType,
                       int receivedAudioBitRate, int audioJitterBufferDelay, int audioRtt,
                       float audioLossRate, int audioStallDuration) {
        this.uid = uid;
        this.receivedVideoBitRate = receivedVideoBitRate;
        this.rtt = rtt;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.height = height;
        this.width = width;
        this.videoLossRate = videoLossRate;
        this.stallCount = stallCount;
        this.stallDuration = stallDuration;
        this.frozenRate = frozenRate;
        this.e2eDelay = e2eDelay;
        this.codecType = codecType;
        this.receivedAudioBitRate = receivedAudioBitRate;
        this.audioJitterBufferDelay = audioJitterBufferDelay;
        this.audioRtt = audioRtt;
        this.audioLossRate = audioLossRate;
        this.audioStallDuration = audioStallDuration;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Video receive bit rate in kbit/s.
     */
    public int getReceivedVideoBitRate() {
        return receivedVideoBitRate;
    }

    /**
     * Returned as passed to the constructor, like every getter here.
     */
    public int getReceivedAudioBitRate() {
        return receivedAudioBitRate;
    }

    public int getRtt() {
        return rtt;
    }

    public float getVideoLossRate() {
        return videoLossRate;
    }

    public int getStallDuration() {
        return stallDuration;
    }

    /**
     * End-to-end video delay in ms.
     */
    public int getE2eDelay() {
        return e2eDelay;
    }
}
