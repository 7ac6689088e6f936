// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Kind of room; this tree joins only cloud-game rooms. */
public enum ChannelProfile {
    CHANNEL_PROFILE_CLOUD_GAME
}
