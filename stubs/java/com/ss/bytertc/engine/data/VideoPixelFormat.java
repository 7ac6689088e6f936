// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Layout of the pixels of a pushed video frame. */
public enum VideoPixelFormat {
    I420,
    NV12,
    TEXTURE_OES
}
