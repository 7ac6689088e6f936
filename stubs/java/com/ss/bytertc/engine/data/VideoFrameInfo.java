// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Size and rotation of a video frame, as first-frame and size-change callbacks report it. */
public class VideoFrameInfo {
    public final int width;
    public final int height;
    public final VideoRotation rotation;

    public VideoFrameInfo(int width, int height, VideoRotation rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + rotation.value();
    }
}
