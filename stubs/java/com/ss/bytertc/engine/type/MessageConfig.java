// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Delivery guarantee of a user message. */
public enum MessageConfig {
    RELIABLE_ORDERED,
    UNRELIABLE_ORDERED,
    UNRELIABLE_UNORDERED
}
