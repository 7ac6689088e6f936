package com.volcengine.cloudcore.common.databus.event;

/**
 * "videoFramePlayStateChanged": a remote user's video started (state 1) or stopped playing.
 */
public class VideoFramePlayStateChangedEvent extends BaseEvent {
    public final int state;

    public VideoFramePlayStateChangedEvent(String uid, int state) {
        super("videoFramePlayStateChanged", uid);
        this.state = state;
    }
}
