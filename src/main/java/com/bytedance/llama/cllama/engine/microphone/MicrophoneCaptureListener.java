package com.bytedance.llama.cllama.engine.microphone;

/**
 * Receives what MicrophoneCapture records.
 */
public interface MicrophoneCaptureListener {
    /**
     * errorCode is a LMConstants.LOCAL_AUDIO_STREAM_ERROR_* code.
     */
    void onError(int errorCode, String errorMessage);

    void onFrameAvailable(byte[] data, int dataLength, long timestampUs);
}
