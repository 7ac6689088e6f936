package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON auto-recycle-time command (24): set or query mode and the time in seconds.
 */
public class AutoRecycleTimeEvent {

    public int mode;
    public int time;

    public AutoRecycleTimeEvent(int mode, int time) {
        this.mode = mode;
        this.time = time;
    }
}
