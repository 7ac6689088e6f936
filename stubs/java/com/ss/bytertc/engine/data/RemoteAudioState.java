// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Reported by an event this stand-in never raises; only its value is read. */
public enum RemoteAudioState {
    ;

    public int value() {
        return ordinal();
    }
}
