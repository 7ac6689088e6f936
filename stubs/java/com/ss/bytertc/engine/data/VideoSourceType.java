// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Whether the engine captures the camera itself (internal) or the app pushes frames. */
public enum VideoSourceType {
    VIDEO_SOURCE_TYPE_EXTERNAL(0),
    VIDEO_SOURCE_TYPE_INTERNAL(1);

    private final int value;

    VideoSourceType(int value) {
        this.value = value;
    }

    /** The constant with this value, or null when there is none. */
    public static VideoSourceType fromId(int id) {
        for (VideoSourceType t : values()) {
            if (t.value == id) {
                return t;
            }
        }
        return null;
    }
}
