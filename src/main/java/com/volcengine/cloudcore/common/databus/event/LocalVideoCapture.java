package com.volcengine.cloudcore.common.databus.event;

/**
 * "localVideoCapture": the first local camera frame was captured.
 */
public class LocalVideoCapture extends BaseEvent {
    public LocalVideoCapture() {
        super("localVideoCapture");
    }
}
