package com.volcengine.cloudcore.common.databus.event;

/**
 * "remoteVideoSizeChanged": a remote user's video changed size or rotation.
 */
public class StreamVideoSizeChangeEvent extends BaseEvent {
    public final int width;
    public final int height;
    /** Rotation of the video in degrees (0, 90, 180 or 270). */
    public final int videoRotation;

    public StreamVideoSizeChangeEvent(String uid, int width, int height, int videoRotation) {
        super("remoteVideoSizeChanged", uid);
        this.width = width;
        this.height = height;
        this.videoRotation = videoRotation;
    }
}
