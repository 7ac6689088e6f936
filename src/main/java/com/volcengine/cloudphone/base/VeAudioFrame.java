/*
 * Carries one frame of audio as timestamp, sample rate, channel layout, sample type and a byte
 * buffer with its length. Each nested enum maps a raw integer to a constant through fromValue and
 * falls back to a default constant when the number matches none.
 */
package com.volcengine.cloudphone.base;

import java.nio.ByteBuffer;

/**
 * An audio frame: pushed by the app as local audio, or handed to the app from a remote stream.
 */
public class VeAudioFrame {
    /**
     * Presentation time in microseconds.
     */
    public long timestamp_us;
    public VeAudioSampleRate sampleRate = VeAudioSampleRate.AUDIO_SAMPLE_RATE_AUTO;
    public VeAudioChannel channel = VeAudioChannel.AUDIO_CHANNEL_AUTO;
    public VeAudioFrameType frameType = VeAudioFrameType.FRAME_TYPE_PCM16;
    public ByteBuffer dataBuffer;
    /**
     * Number of valid bytes in dataBuffer.
     */
    public int dataSize;

    public enum VeAudioSampleRate {
        AUDIO_SAMPLE_RATE_AUTO(-1),
        AUDIO_SAMPLE_RATE_8000(8000),
        AUDIO_SAMPLE_RATE_16000(16000),
        AUDIO_SAMPLE_RATE_24000(24000),
        AUDIO_SAMPLE_RATE_44100(44100),
        AUDIO_SAMPLE_RATE_48000(48000);

        public final int value;

        VeAudioSampleRate(int value) {
            this.value = value;
        }

        /**
         * Scans the constants for an exact match. Example: 44100 gives AUDIO_SAMPLE_RATE_44100,
         * while 22050 matches nothing and gives AUTO.
         */
        public static VeAudioSampleRate fromValue(int value) {
            for (VeAudioSampleRate rate : values()) {
                if (rate.value == value) {
                    return rate;
                }
            }
            return AUDIO_SAMPLE_RATE_AUTO;
        }
    }

    public enum VeAudioChannel {
        AUDIO_CHANNEL_AUTO(-1),
        AUDIO_CHANNEL_MONO(1),
        AUDIO_CHANNEL_STEREO(2);

        public final int value;

        VeAudioChannel(int value) {
            this.value = value;
        }

        /**
         * An unknown channel count, such as 6, gives AUTO.
         */
        public static VeAudioChannel fromValue(int value) {
            for (VeAudioChannel channel : values()) {
                if (channel.value == value) {
                    return channel;
                }
            }
            return AUDIO_CHANNEL_AUTO;
        }
    }

    public enum VeAudioFrameType {
        FRAME_TYPE_PCM16(0);

        public final int value;

        VeAudioFrameType(int value) {
            this.value = value;
        }

        /**
         * Ignores value: PCM16 is the only type, so every input maps to it.
         */
        public static VeAudioFrameType fromValue(int value) {
            return FRAME_TYPE_PCM16;
        }
    }
}
