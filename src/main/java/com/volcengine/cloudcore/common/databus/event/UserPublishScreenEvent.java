package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.common.mode.StreamType;

/**
 * "userPublishScreen": a remote user published a screen stream.
 */
public class UserPublishScreenEvent extends BaseEvent {
    public final StreamType type;

    public UserPublishScreenEvent(String uid, StreamType type) {
        super("userPublishScreen", uid);
        this.type = type;
    }
}
