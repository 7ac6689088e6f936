// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Where the local video is mirrored: nowhere, in the local preview, or in preview and stream. */
public enum MirrorType {
    MIRROR_TYPE_NONE(0),
    MIRROR_TYPE_RENDER(1),
    MIRROR_TYPE_RENDER_AND_ENCODER(2);

    private final int value;

    MirrorType(int value) {
        this.value = value;
    }

    /** The constant with this value, or null when there is none. */
    public static MirrorType fromId(int id) {
        for (MirrorType t : values()) {
            if (t.value == id) {
                return t;
            }
        }
        return null;
    }
}
