package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;

/**
 * "streamSubscribed": the result of subscribing a remote user's stream.
 */
public class StreamSubscribedEvent extends BaseEvent {
    public final SimpleStreamSubscribeInfo info;

    public StreamSubscribedEvent(String uid, SimpleStreamSubscribeInfo info) {
        super("streamSubscribed", uid);
        this.info = info;
    }
}
