// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Statistics of the room; this stand-in receives no media, so its rates stay 0. */
public class RTCRoomStats {
    public int rxVideoKBitRate;
    public int rxAudioKBitRate;
}
