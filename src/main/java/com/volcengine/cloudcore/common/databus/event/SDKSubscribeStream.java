package com.volcengine.cloudcore.common.databus.event;

/**
 * "sdkSubscribeStream": the subscribed state of a remote user's stream changed.
 */
public class SDKSubscribeStream extends BaseEvent {
    /** A StreamType value: which part of the stream changed. */
    public final int streamType;
    public final boolean subscribe;

    public SDKSubscribeStream(String uid, int streamType, boolean subscribe) {
        super("sdkSubscribeStream", uid);
        this.streamType = streamType;
        this.subscribe = subscribe;
    }
}
