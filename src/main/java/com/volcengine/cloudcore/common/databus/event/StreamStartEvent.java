package com.volcengine.cloudcore.common.databus.event;

/**
 * "streamStarted": a remote user's stream started playing.
 */
public class StreamStartEvent extends BaseEvent {
    public StreamStartEvent(String uid) {
        super("streamStarted", uid);
    }
}
