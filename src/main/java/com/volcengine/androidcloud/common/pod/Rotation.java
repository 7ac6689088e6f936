package com.volcengine.androidcloud.common.pod;

/**
 * Screen mode of a pod: its name in the server's RotationMode field (data) and its orientation in
 * degrees (AUTO_ROTATION follows the pod and has -1).
 */
public enum Rotation {
    PORTRAIT("portrait", 0),
    LANDSCAPE("landscape", 270),
    AUTO_ROTATION("auto_rotation", -1);

    public final String data;
    public final int orientation;

    Rotation(String data, int orientation) {
        this.data = data;
        this.orientation = orientation;
    }

    /**
     * The mode named data; null for an unknown name.
     */
    public static Rotation from(String data) {
        for (Rotation rotation : values()) {
            if (rotation.data.equals(data)) {
                return rotation;
            }
        }
        return null;
    }

    /**
     * The mode of a screen angle in degrees: 90 and 270 are LANDSCAPE, other angles PORTRAIT.
     */
    public static Rotation from(int angle) {
        int normal = ((angle % 360) + 360) % 360;
        return normal == 90 || normal == 270 ? LANDSCAPE : PORTRAIT;
    }

    /**
     * The mode whose orientation is exactly orientation, or null.
     */
    public static Rotation valueOf(int orientation) {
        for (Rotation rotation : values()) {
            if (rotation.orientation == orientation) {
                return rotation;
            }
        }
        return null;
    }

    /**
     * Orientation in degrees, 0 for AUTO_ROTATION.
     */
    public int toRotation() {
        return Math.max(orientation, 0);
    }
}
