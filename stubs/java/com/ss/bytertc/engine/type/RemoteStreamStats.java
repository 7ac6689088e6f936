// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Statistics of one received stream. */
public class RemoteStreamStats {
    public String uid;
    public boolean isScreen;
    public RemoteVideoStats videoStats = new RemoteVideoStats();
    public RemoteAudioStats audioStats = new RemoteAudioStats();

    /** Video part of {@link RemoteStreamStats}. */
    public static class RemoteVideoStats {
        public int width;
        public int height;
        public float videoLossRate;
        public int receivedKBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int stallCount;
        public int stallDuration;
        public int rtt;
        public int frozenRate;
        public int e2eDelay;
        public int codecType;
    }

    /** Audio part of {@link RemoteStreamStats}. */
    public static class RemoteAudioStats {
        public float audioLossRate;
        public int receivedKBitrate;
        public int stallCount;
        public int stallDuration;
        public int rtt;
        public int jitterBufferDelay;
    }
}
