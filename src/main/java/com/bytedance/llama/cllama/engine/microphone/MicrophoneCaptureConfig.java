/*
 * With the defaults, one frameDurationMs frame holds 480 mono 16-bit samples, which is 960 bytes.
 */
package com.bytedance.llama.cllama.engine.microphone;

import android.media.AudioFormat;

/**
 * AudioRecord settings of MicrophoneCapture, in concrete units.
 */
public class MicrophoneCaptureConfig {
    public int sampleRate = 48000;
    public int channels = 1;
    public int bitsPerSample = 16;
    public int pcmFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int frameDurationMs = 10;
}
