package com.volcengine.cloudcore.common.databus.event;

/**
 * "remoteOffline": a remote user left the room; reason 0 means it quit on its own.
 */
public class RemoteLeaveEvent extends BaseEvent {
    public final int reason;

    public RemoteLeaveEvent(String uid, int reason) {
        super("remoteOffline", uid);
        this.reason = reason;
    }
}
