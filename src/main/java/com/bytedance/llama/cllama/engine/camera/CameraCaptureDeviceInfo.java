package com.bytedance.llama.cllama.engine.camera;

/**
 * One camera device: its Camera1 id, facing (0 front, 1 back), chosen preview size and focus
 * support.
 */
public class CameraCaptureDeviceInfo {
    public int cameraID;
    public int facing;
    public int cameraWidth = 640;
    public int cameraHeight = 480;
    public boolean supportTouchFocus;
    public boolean touchFocusMode;

    public CameraCaptureDeviceInfo(int cameraID, int facing) {
        this.cameraID = cameraID;
        this.facing = facing;
    }
}
