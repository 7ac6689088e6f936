// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** What the publisher does on a poor uplink; this tree asks to fall back to the small stream. */
public enum PublishFallbackOption {
    DISABLED,
    SIMULCAST_SMALL_VIDEO_ONLY
}
