// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.mediaio;

import com.ss.bytertc.engine.data.StreamIndex;

/** Receives each locally encoded video frame before it is sent. */
public interface ILocalEncodedVideoFrameObserver {
    void onLocalEncodedVideoFrame(StreamIndex streamIndex, RTCEncodedVideoFrame encodedVideoFrame);
}
