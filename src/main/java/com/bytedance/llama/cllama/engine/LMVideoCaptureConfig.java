package com.bytedance.llama.cllama.engine;

/**
 * Video capture config
 * width: capture width
 * height: capture height
 * fps: capture fps
 * cameraId: camera index
 * orientation : screen orientation
 */
public final class LMVideoCaptureConfig {
    public enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }
    /**
     * Defaults are 480 wide by 640 tall at 15 fps from camera index 0, portrait.
     */
    public int width = 480;
    public int height = 640;
    public int fps = 15;
    public int cameraId = 0;
    public Orientation orientation = Orientation.PORTRAIT;
}
