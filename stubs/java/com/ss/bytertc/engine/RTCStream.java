// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import java.util.List;

/** A stream a remote user publishes. */
public class RTCStream {
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;
    public List<VideoStreamDescription> videoStreamDescriptions;
}
