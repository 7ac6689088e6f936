package com.bytedance.llama.cllama.engine;

/**
 * Size and rotation of a video frame. rotation is a code from LMConstants.VIDEO_ROTATION_*
 * (1 to 4 for 0 to 270 degrees).
 */
public class LMVideoFrameInfo {
    public int width;
    public int height;
    public int rotation;

    public LMVideoFrameInfo(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
