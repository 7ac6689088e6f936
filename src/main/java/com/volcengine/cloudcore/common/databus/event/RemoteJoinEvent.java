package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;

/**
 * "remoteJoin": a remote user joined the room.
 */
public class RemoteJoinEvent extends BaseEvent {
    public final SimpleUserInfo userInfo;
    /** Milliseconds from the local join to this user's join. */
    public final int elapsed;

    public RemoteJoinEvent(SimpleUserInfo userInfo, int elapsed) {
        super("remoteJoin", userInfo.getUid());
        this.userInfo = userInfo;
        this.elapsed = elapsed;
    }
}
