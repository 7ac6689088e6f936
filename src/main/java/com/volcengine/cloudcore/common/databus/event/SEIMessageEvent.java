package com.volcengine.cloudcore.common.databus.event;

/**
 * "seiMessage": a remote user's video carried an SEI message.
 */
public class SEIMessageEvent extends BaseEvent {
    public final byte[] message;

    public SEIMessageEvent(String uid, byte[] message) {
        super("seiMessage", uid);
        this.message = message;
    }
}
