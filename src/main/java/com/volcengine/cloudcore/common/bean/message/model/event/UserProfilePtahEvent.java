package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON command (25) that sets the user profile paths on the pod.
 */
public class UserProfilePtahEvent {

    public java.util.List<String> paths;

    public UserProfilePtahEvent(java.util.List<String> paths) {
        this.paths = paths;
    }
}
