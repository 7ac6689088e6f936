package com.bytedance.llama.cllama.engine.microphone;

/**
 * Receives what the native audio sender gets from the microphone.
 */
public interface AudioStreamSenderListener {
    void onMicrophoneError(int errorCode, String errorMessage);

    /**
     * The capture format as LMAudioCaptureConfig codes.
     */
    void onMicrophoneOutputFirstFrame(int sampleRate, int bitsPerSample, int channels);

    void onMicrophoneOutputFrame(byte[] data, int dataLength, long timestampUs);

    void onMicrophoneOutputAudioEncoderConfig();
}
