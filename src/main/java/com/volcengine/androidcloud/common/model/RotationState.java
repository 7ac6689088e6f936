package com.volcengine.androidcloud.common.model;

import com.volcengine.androidcloud.common.pod.Rotation;

/**
 * A rotation of the pod's screen: its orientation in degrees and the pod's screen mode.
 */
public class RotationState {
    public final int rotation;
    public final Rotation mode;

    public RotationState(int rotation, Rotation mode) {
        this.rotation = rotation;
        this.mode = mode;
    }
}
