// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.video;

/** Size and frame rate of internal camera capture. */
public class VideoCaptureConfig {
    public final int width;
    public final int height;
    public final int frameRate;

    public VideoCaptureConfig(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
