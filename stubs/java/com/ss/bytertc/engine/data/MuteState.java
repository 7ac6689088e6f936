// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** On or off, for muting audio playback. */
public enum MuteState {
    MUTE_STATE_OFF,
    MUTE_STATE_ON
}
