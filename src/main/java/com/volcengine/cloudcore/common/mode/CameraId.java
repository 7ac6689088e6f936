package com.volcengine.cloudcore.common.mode;

public enum CameraId {
    FRONT(0),
    BACK(1);

    public final int value;

    CameraId(int value) {
        this.value = value;
    }

    /**
     * The camera with this id; FRONT for an unknown id.
     */
    public static CameraId fromId(int id) {
        return id == BACK.value ? BACK : FRONT;
    }
}
