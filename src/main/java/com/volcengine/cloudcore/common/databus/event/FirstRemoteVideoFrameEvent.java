package com.volcengine.cloudcore.common.databus.event;

/**
 * "firstRemoteVideoFrame": the first video frame of a remote user was decoded.
 */
public class FirstRemoteVideoFrameEvent extends BaseEvent {
    public final int width;
    public final int height;

    public FirstRemoteVideoFrameEvent(String uid, int width, int height) {
        super("firstRemoteVideoFrame", uid);
        this.width = width;
        this.height = height;
    }
}
