// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Whether the engine captures the microphone itself (internal) or the app pushes frames. */
public enum AudioSourceType {
    AUDIO_SOURCE_TYPE_EXTERNAL(0),
    AUDIO_SOURCE_TYPE_INTERNAL(1);

    private final int value;

    AudioSourceType(int value) {
        this.value = value;
    }

    /** The constant with this value, or null when there is none. */
    public static AudioSourceType fromId(int id) {
        for (AudioSourceType t : values()) {
            if (t.value == id) {
                return t;
            }
        }
        return null;
    }
}
