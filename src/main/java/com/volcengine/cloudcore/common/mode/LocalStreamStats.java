/*
 * Groups one snapshot of local send statistics into a video part and an audio part. Each part is a
 * mutable holder with public fields. The outer references are final, but the nested objects can
 * still be changed after construction. Either part may be null, because the constructor stores
 * both without checks. Each nested class has an empty constructor that leaves every field at zero,
 * and a full constructor that copies its arguments.
 */
package com.volcengine.cloudcore.common.mode;

/**
 * Send statistics of the local camera and microphone streams.
 */
public class LocalStreamStats {
    public final LocalVideoStreamStats mLocalVideoStreamStats;
    public final LocalAudioStreamStats mLocalAudioStreamStats;

    public LocalStreamStats(LocalVideoStreamStats video, LocalAudioStreamStats audio) {
        mLocalVideoStreamStats = video;
        mLocalAudioStreamStats = audio;
    }

    public static class LocalVideoStreamStats {
        public float sentKBitrate;
        public int inputFrameRate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int statsInterval;
        public float videoLossRate;
        public int rtt;
        public int encodedBitrate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int encodedFrameCount;
        public int codecType;

        /**
         * Leaves every field at zero, so a caller can fill the fields one by one.
         */
        public LocalVideoStreamStats() {
        }

        /**
         * The parameter order differs from the field order: rtt and encodedBitrate come before
         * videoLossRate. A positional call must therefore pass the float loss rate ninth, after
         * statsInterval, rtt and encodedBitrate.
         */
        public LocalVideoStreamStats(float sentKBitrate, int inputFrameRate, int sentFrameRate,
                                     int encoderOutputFrameRate, int rendererOutputFrameRate,
                                     int statsInterval, int rtt, int encodedBitrate, float videoLossRate,
                                     int encodedFrameWidth, int encodedFrameHeight,
                                     int encodedFrameCount, int codecType) {
            this.sentKBitrate = sentKBitrate;
            this.inputFrameRate = inputFrameRate;
            this.sentFrameRate = sentFrameRate;
            this.encoderOutputFrameRate = encoderOutputFrameRate;
            this.rendererOutputFrameRate = rendererOutputFrameRate;
            this.statsInterval = statsInterval;
            this.rtt = rtt;
            this.encodedBitrate = encodedBitrate;
            this.videoLossRate = videoLossRate;
            this.encodedFrameWidth = encodedFrameWidth;
            this.encodedFrameHeight = encodedFrameHeight;
            this.encodedFrameCount = encodedFrameCount;
            this.codecType = codecType;
        }
    }

    public static class LocalAudioStreamStats {
        public float audioLossRate;
        public float sendKBitrate;
        public int recordSampleRate;
        public int statsInterval;
        public int rtt;
        public int numChannels;
        public int sentSampleRate;

        public LocalAudioStreamStats() {
        }

        /**
         * Arguments follow the field declaration order, so a positional call passes the two float
         * rates first and then the five ints.
         */
        public LocalAudioStreamStats(float audioLossRate, float sendKBitrate, int recordSampleRate,
                                     int statsInterval, int rtt, int numChannels, int sentSampleRate) {
            this.audioLossRate = audioLossRate;
            this.sendKBitrate = sendKBitrate;
            this.recordSampleRate = recordSampleRate;
            this.statsInterval = statsInterval;
            this.rtt = rtt;
            this.numChannels = numChannels;
            this.sentSampleRate = sentSampleRate;
        }
    }
}
