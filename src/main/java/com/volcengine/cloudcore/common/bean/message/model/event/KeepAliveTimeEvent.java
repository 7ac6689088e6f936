package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON keep-alive command (23): action and idle time.
 */
public class KeepAliveTimeEvent {

    public int action;
    public long time;

    public KeepAliveTimeEvent(int action, long time) {
        this.action = action;
        this.time = time;
    }
}
