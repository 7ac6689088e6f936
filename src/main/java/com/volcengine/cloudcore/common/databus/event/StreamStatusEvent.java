/*
 * Wraps one StreamStats under "streamStatus" and takes the event's uid from streamStats.getUid().
 * A null streamStats therefore throws at construction.
 */
package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.androidcloud.common.model.StreamStats;

/**
 * "streamStatus": periodic statistics of a remote stream.
 */
public class StreamStatusEvent extends BaseEvent {
    public final StreamStats streamStats;

    public StreamStatusEvent(StreamStats streamStats) {
        super("streamStatus", streamStats.getUid());
        this.streamStats = streamStats;
    }
}
