// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.utils;

/** Sample encoding of an {@link IAudioFrame}; frames are 16-bit PCM. */
public enum AudioFrameType {
    FRAME_TYPE_PCM16;

    public int value() {
        return ordinal();
    }
}
