package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON user-status command (22): the client app's status.
 */
public class AppStatusEvent {

    public int status;

    public AppStatusEvent(int status) {
        this.status = status;
    }
}
