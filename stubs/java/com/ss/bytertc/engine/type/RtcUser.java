// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** A user of the room, as play-state events name it. */
public class RtcUser {
    public String userId;
}
