package com.volcengine.cloudcore.common.databus.event;

/**
 * "firstRemoteVideoRenderFrame": the first video frame of a remote user was rendered.
 */
public class FirstRemoteVideoFrameRenderEvent extends BaseEvent {
    public final int width;
    public final int height;

    public FirstRemoteVideoFrameRenderEvent(String uid, int width, int height) {
        super("firstRemoteVideoRenderFrame", uid);
        this.width = width;
        this.height = height;
    }
}
