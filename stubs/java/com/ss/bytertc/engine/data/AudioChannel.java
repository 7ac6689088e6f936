// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Channel count of audio frames; AUTO lets the engine choose. */
public enum AudioChannel {
    AUDIO_CHANNEL_AUTO(-1),
    AUDIO_CHANNEL_MONO(1),
    AUDIO_CHANNEL_STEREO(2);

    private final int value;

    AudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The constant with this value, or null when there is none. */
    public static AudioChannel fromId(int id) {
        for (AudioChannel c : values()) {
            if (c.value == id) {
                return c;
            }
        }
        return null;
    }
}
