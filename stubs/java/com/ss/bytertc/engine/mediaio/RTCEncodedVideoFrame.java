// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.mediaio;

import java.nio.ByteBuffer;

/** One encoded video frame. */
public class RTCEncodedVideoFrame {
    public ByteBuffer buffer;
}
