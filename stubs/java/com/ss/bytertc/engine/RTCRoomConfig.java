// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

/** How the local user takes part in a room it joins. */
public class RTCRoomConfig {
    public final ChannelProfile profile;
    public final boolean isAutoPublish;
    public final boolean isAutoSubscribeAudio;
    public final boolean isAutoSubscribeVideo;

    public RTCRoomConfig(ChannelProfile profile, boolean isAutoPublish, boolean isAutoSubscribeAudio,
                         boolean isAutoSubscribeVideo) {
        this.profile = profile;
        this.isAutoPublish = isAutoPublish;
        this.isAutoSubscribeAudio = isAutoSubscribeAudio;
        this.isAutoSubscribeVideo = isAutoSubscribeVideo;
    }

    @Override
    public String toString() {
        return "RTCRoomConfig{profile=" + profile + ", isAutoPublish=" + isAutoPublish
                + ", isAutoSubscribeAudio=" + isAutoSubscribeAudio
                + ", isAutoSubscribeVideo=" + isAutoSubscribeVideo + "}";
    }
}
