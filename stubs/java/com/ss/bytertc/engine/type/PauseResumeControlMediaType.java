// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Which media of the subscribed streams is paused or resumed. */
public enum PauseResumeControlMediaType {
    AUDIO,
    VIDEO,
    AUDIO_AND_VIDEO
}
