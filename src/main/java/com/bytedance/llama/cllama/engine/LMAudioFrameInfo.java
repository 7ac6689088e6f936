/*
 * Reports an audio frame's format; the constructor stores its samples argument in frameBytes and
 * frameSizeMs in frameDurationMs, so frameBytes holds whatever was passed as samples.
 */
package com.bytedance.llama.cllama.engine;

public class LMAudioFrameInfo {

    public LMAudioFrameInfo(int mSampleRateHz, int channels, int bitsPerSample, int samples, int frameSizeMs) {
        this.sampleRate = mSampleRateHz;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.frameBytes = samples;
        this.frameDurationMs = frameSizeMs;
    }

    /** 采样率 */
    public int sampleRate;
    /** 声道数*/
    public int channels;
    /** 每样本的数据位数 */
    public int bitsPerSample;
    /** 帧大小 */
    public int frameBytes;
    /** 帧时长 */
    public int frameDurationMs;
}
