// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Statistics of the local published streams. */
public class LocalStreamStats {
    public boolean isScreen;
    public LocalVideoStats videoStats = new LocalVideoStats();
    public LocalAudioStats audioStats = new LocalAudioStats();

    /** Video part of {@link LocalStreamStats}. */
    public static class LocalVideoStats {
        public int sentKBitrate;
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
    }

    /** Audio part of {@link LocalStreamStats}. */
    public static class LocalAudioStats {
        public float audioLossRate;
        public int sendKBitrate;
        public int recordSampleRate;
        public int statsInterval;
        public int rtt;
        public int numChannels;
        public int sentSampleRate;
    }
}
