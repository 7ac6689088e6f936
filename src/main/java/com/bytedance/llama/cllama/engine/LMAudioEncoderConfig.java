/*
 * Carries audio encoder settings as public fields; the no-argument constructor fills them from
 * LMConstants presets, while the five-argument constructor copies its values as given.
 */
package com.bytedance.llama.cllama.engine;

public class LMAudioEncoderConfig {
    public int mSampleRateHz;            // 48000, 24000, 16000, 8000
    public int mSampleFormat;           // pcm:0x01, 预留其他采样格式
    public int mChannels;               // 1:1声道， 2:2声道
    public int mDurationMs;             // 20:20ms，10:10ms，5:5ms
    public int mCodecId;                // PT value

    public LMAudioEncoderConfig() {
        this.mSampleRateHz = LMConstants.AUDIO_SAMPLE_RATE_48KHZ;
        this.mSampleFormat = LMConstants.AUDIO_SAMPLE_FORMAT_16BIT;
        this.mChannels = LMConstants.AUDIO_CHANNELS_STEREO;
        this.mDurationMs = LMConstants.AUDIO_FRAME_DURATION_10MS;
        this.mCodecId = LMConstants.AUDIO_CODEC_ID_OPUS;
    }

    /**
     * Arguments map by position to sample rate in Hz, sample format, channel count, frame duration
     * in ms and codec id; none of them is validated.
     */
    public LMAudioEncoderConfig(int mSampleRate, int mSampleFormat, int mChannels, int mDurationMs, int mCodecId) {
        this.mSampleRateHz = mSampleRate;
        this.mSampleFormat = mSampleFormat;
        this.mChannels = mChannels;
        this.mDurationMs = mDurationMs;
        this.mCodecId = mCodecId;
    }
}
