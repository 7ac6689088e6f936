package com.bytedance.llama.cllama.engine.camera;

/**
 * What CameraCapture opens: the camera facing, the wanted size and rate, and the screen
 * orientation the video is sent in.
 */
public class CameraCaptureConfig {
    public enum Facing {
        FRONT,
        BACK
    }

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    public int cameraId = 0;
    public Facing facing = Facing.FRONT;
    public int width = 480;
    public int height = 640;
    public int fps = 15;
    public Orientation orientation = Orientation.PORTRAIT;
}
