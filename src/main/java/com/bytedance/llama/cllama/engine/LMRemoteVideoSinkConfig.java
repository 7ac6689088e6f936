package com.bytedance.llama.cllama.engine;

/**
 * These defaults apply to each new instance, and callers overwrite the public fields directly.
 */
public class LMRemoteVideoSinkConfig {
    public int position = 1;
    public int pixelFormat = 0;  //LMVideoFormat
    public int applyRotation = -1;
    public int mirrorType = 2;
}
