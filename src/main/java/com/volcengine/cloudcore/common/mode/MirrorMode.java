package com.volcengine.cloudcore.common.mode;

/**
 * Mirroring of the local camera preview.
 */
public enum MirrorMode {
    MIRROR_MODE_OFF(0),
    MIRROR_MODE_ON(1);

    public final int id;

    MirrorMode(int id) {
        this.id = id;
    }
}
