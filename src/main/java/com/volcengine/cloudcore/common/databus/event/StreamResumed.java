package com.volcengine.cloudcore.common.databus.event;

/**
 * "streamResumed": a remote user's stream plays again after a pause.
 */
public class StreamResumed extends BaseEvent {
    public StreamResumed(String uid) {
        super("streamResumed", uid);
    }
}
