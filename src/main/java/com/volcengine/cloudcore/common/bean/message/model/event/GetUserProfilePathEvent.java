package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON command (26) that asks the pod for the user profile paths.
 */
public class GetUserProfilePathEvent {

    public int action;

    public GetUserProfilePathEvent(int action) {
        this.action = action;
    }
}
