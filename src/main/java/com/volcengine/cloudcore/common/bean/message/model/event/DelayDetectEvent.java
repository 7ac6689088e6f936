package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON delay-test command (255): the check id the pod echoes back.
 */
public class DelayDetectEvent {

    public String check_id;

    public DelayDetectEvent(String check_id) {
        this.check_id = check_id;
    }
}
