// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Audio tuning the engine applies: for media playback or for music. */
public enum AudioScenarioType {
    AUDIO_SCENARIO_MUSIC,
    AUDIO_SCENARIO_MEDIA
}
