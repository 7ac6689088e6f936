package com.volcengine.cloudcore.common.databus.event;

/**
 * "streamPaused": a remote user's stream was paused.
 */
public class StreamPauseEvent extends BaseEvent {
    public StreamPauseEvent(String uid) {
        super("streamPaused", uid);
    }
}
