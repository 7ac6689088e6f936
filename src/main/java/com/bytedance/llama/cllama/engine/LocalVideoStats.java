package com.bytedance.llama.cllama.engine;

/**
 * Video part of LocalStreamStats. Bitrates are in kbps, rates in frames per second, times in
 * milliseconds.
 */
public class LocalVideoStats {
    public float sentKBitrate;
    public int inputFrameRate;
    public int sentFrameRate;
    public int encoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int statsInterval;
    public float videoLossRate;
    public int rtt;
    public int encodedBitrate;
    public int encodedFrameWidth;
    public int encodedFrameHeight;
    public int encodedFrameCount;
    public int codecType;
}
