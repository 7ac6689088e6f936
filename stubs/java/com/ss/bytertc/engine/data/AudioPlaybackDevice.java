// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Where received audio is played. */
public enum AudioPlaybackDevice {
    AUDIO_PLAYBACK_DEVICE_HEADSET(1),
    AUDIO_PLAYBACK_DEVICE_EARPIECE(2),
    AUDIO_PLAYBACK_DEVICE_SPEAKERPHONE(3);

    private final int value;

    AudioPlaybackDevice(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The device with this value, or null when there is none. */
    public static AudioPlaybackDevice fromId(int id) {
        for (AudioPlaybackDevice d : values()) {
            if (d.value == id) {
                return d;
            }
        }
        return null;
    }
}
