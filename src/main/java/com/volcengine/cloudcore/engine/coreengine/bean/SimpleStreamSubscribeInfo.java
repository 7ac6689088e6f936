/*
 * Immutable result of one stream subscription, read through getters.
 */
package com.volcengine.cloudcore.engine.coreengine.bean;

/**
 * Result of subscribing a remote stream: state 0 is success, other values are the engine's
 * failure reasons.
 */
public class SimpleStreamSubscribeInfo {
    private final int state;
    /**
     * Tells a screen-share subscription from a camera one, as StreamInfo.isScreen does for
     * streams.
     */
    private final boolean isScreen;
    /**
     * The subscription may cover video, audio, both or neither, and each flag is read on its own.
     */
    private final boolean subVideo;
    private final boolean subAudio;
    /**
     * Kept as given; this class does not check it against any stream's description list.
     */
    private final int videoIndex;

    public SimpleStreamSubscribeInfo(int state, boolean isScreen, boolean subVideo, boolean subAudio,
                                     int videoIndex) {
        this.state = state;
        this.isScreen = isScreen;
        this.subVideo = subVideo;
        this.subAudio = subAudio;
        this.videoIndex = videoIndex;
    }

    public int getState() {
        return state;
    }

    public boolean isScreen() {
        return isScreen;
    }

    public boolean isSubVideo() {
        return subVideo;
    }

    public boolean isSubAudio() {
        return subAudio;
    }

    public int getVideoIndex() {
        return videoIndex;
    }
}
