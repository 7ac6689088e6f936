package com.volcengine.cloudcore.common.databus.event;

/**
 * "unSubscribe": a remote user's stream was unsubscribed.
 */
public class UnSubscribeEvent extends BaseEvent {
    public final boolean success;

    public UnSubscribeEvent(String uid, boolean success) {
        super("unSubscribe", uid);
        this.success = success;
    }
}
