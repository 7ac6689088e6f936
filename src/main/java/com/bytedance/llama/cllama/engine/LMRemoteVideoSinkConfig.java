/*
 * Remote video sink options. Fields left unset keep the LMConstants defaults shown.
 */
package com.bytedance.llama.cllama.engine;

public class LMRemoteVideoSinkConfig {
    public int position = LMConstants.REMOTE_VIDEO_RENDER_POSITION_AFTER_POST_PROCESS;
    public int pixelFormat = LMConstants.VIDEO_PIXEL_FORMAT_UNKNOWN;  //LMVideoFormat
    public int applyRotation = LMConstants.VIDEO_APPLY_ROTATION_DEFAULT;
    public int mirrorType = LMConstants.VIDEO_RENDER_MIRROR_TYPE_OFF;
}
