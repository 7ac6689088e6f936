package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.common.mode.StreamType;

/**
 * "userPublishStream": a remote user published its main stream (audio, video or both).
 */
public class UserPublishStreamEvent extends BaseEvent {
    public final StreamType type;

    public UserPublishStreamEvent(String uid, StreamType type) {
        super("userPublishStream", uid);
        this.type = type;
    }
}
