package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON stream-control command (34): type, status and the target user.
 */
public class PodControlEvent {

    public int type;
    public int status;
    public String targetUid;

    public PodControlEvent(int type, int status, String targetUid) {
        this.type = type;
        this.status = status;
        this.targetUid = targetUid;
    }
}
