package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.common.mode.StreamType;

/**
 * "userUnPublishStream": a remote user stopped publishing part or all of its main stream.
 */
public class UserUnPublishStreamEvent extends BaseEvent {
    public final StreamType type;

    public UserUnPublishStreamEvent(String uid, StreamType type) {
        super("userUnPublishStream", uid);
        this.type = type;
    }
}
