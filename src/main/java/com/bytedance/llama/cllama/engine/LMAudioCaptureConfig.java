package com.bytedance.llama.cllama.engine;

/**
 * Defaults equal the sample rate, channel and duration defaults of LMAudioEncoderConfig.
 */
public class LMAudioCaptureConfig {
    /** 采样率 */
    public int sampleRate = 4;
    /** 声道数*/
    public int channels = 2;
    /** 每样本的数据位数 */
    public int bitsPerSample = 1;
    /** 帧时长 */
    public int audioFrameDuration = 1;
}
