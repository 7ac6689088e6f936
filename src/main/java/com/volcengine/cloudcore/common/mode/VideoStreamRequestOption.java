package com.volcengine.cloudcore.common.mode;

/**
 * The pod's request for local camera video: which camera and the largest size it takes.
 */
public class VideoStreamRequestOption {
    public final CameraId cameraId;
    public final int maxWidth;
    public final int maxHeight;

    public VideoStreamRequestOption(CameraId cameraId, int maxWidth, int maxHeight) {
        this.cameraId = cameraId;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
