/*
 * Plain holder for five audio encoder settings that are stored as given with no range checks; the
 * no-argument constructor fills each with a fixed default.
 */
package com.bytedance.llama.cllama.engine;

public class CLMAudioEncoderConfig {
    private int mSampleRateHz; /// @ref SamplingRateHz
    private int mSampleFormat; /// @ref SampleFormat
    private int mChannels; /// @ref ChannelType
    private int mDurationMs; ///  @ref DurationMs
    public int mCodecId; ///@ref CodecId

    /**
     * The defaults are fixed codes, not literal hertz or milliseconds, and are used when the
     * caller supplies nothing.
     */
    public CLMAudioEncoderConfig() {
        this.mSampleRateHz = 4;
        this.mSampleFormat = 1;
        this.mChannels = 2;
        this.mDurationMs = 1;
        this.mCodecId = 1;
    }
    public CLMAudioEncoderConfig(int samplingRateHz, int sampleFormat, int channels, int durationMs, int codecId) {
        this.mSampleRateHz = samplingRateHz;
        this.mSampleFormat = sampleFormat;
        this.mChannels = channels;
        this.mDurationMs = durationMs;
        this.mCodecId = codecId;
    }

}
