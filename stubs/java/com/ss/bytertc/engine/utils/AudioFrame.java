// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.utils;

import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;

/** A 16-bit PCM audio frame that the app pushes or pulls. */
public class AudioFrame {
    public byte[] buffer;
    /** Samples per channel. */
    public int samples;
    public AudioSampleRate sampleRate;
    public AudioChannel channel;

    public AudioFrame() {
    }

    public AudioFrame(byte[] buffer, int samples, AudioSampleRate sampleRate, AudioChannel channel) {
        this.buffer = buffer;
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channel = channel;
    }
}
