/*
 * Holds audio capture parameters as public mutable fields, each preset to an LMConstants value for
 * sample rate, channel count, sample bits and frame duration.
 */
package com.bytedance.llama.cllama.engine;

public class LMAudioCaptureConfig {
    /** 采样率 */
    public int sampleRate = LMConstants.AUDIO_SAMPLE_RATE_48KHZ;
    /** 声道数*/
    public int channels = LMConstants.AUDIO_CHANNELS_STEREO;
    /** 每样本的数据位数 */
    public int bitsPerSample = LMConstants.AUDIO_SAMPLE_FORMAT_16BIT;
    /** 帧时长 */
    public int audioFrameDuration = LMConstants.AUDIO_FRAME_DURATION_10MS;
}
