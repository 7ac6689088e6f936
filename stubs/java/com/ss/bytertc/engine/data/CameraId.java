// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Camera used by internal video capture. */
public enum CameraId {
    CAMERA_ID_FRONT,
    CAMERA_ID_BACK
}
