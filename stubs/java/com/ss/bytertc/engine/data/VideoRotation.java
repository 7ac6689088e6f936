// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Clockwise rotation of a video frame in degrees. */
public enum VideoRotation {
    VIDEO_ROTATION_0(0),
    VIDEO_ROTATION_90(90),
    VIDEO_ROTATION_180(180),
    VIDEO_ROTATION_270(270);

    private final int value;

    VideoRotation(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The rotation of this many degrees; any other value gives no rotation. */
    public static VideoRotation fromId(int id) {
        for (VideoRotation r : values()) {
            if (r.value == id) {
                return r;
            }
        }
        return VIDEO_ROTATION_0;
    }
}
