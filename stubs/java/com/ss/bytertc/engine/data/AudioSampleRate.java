// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Sample rate of audio frames in Hz; AUTO lets the engine choose. */
public enum AudioSampleRate {
    AUDIO_SAMPLE_RATE_AUTO(-1),
    AUDIO_SAMPLE_RATE_8000(8000),
    AUDIO_SAMPLE_RATE_16000(16000),
    AUDIO_SAMPLE_RATE_32000(32000),
    AUDIO_SAMPLE_RATE_44100(44100),
    AUDIO_SAMPLE_RATE_48000(48000);

    private final int value;

    AudioSampleRate(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The constant with this value, or null when there is none. */
    public static AudioSampleRate fromId(int id) {
        for (AudioSampleRate r : values()) {
            if (r.value == id) {
                return r;
            }
        }
        return null;
    }
}
