/*
 * Describes one user's media stream: its index, whether it is a screen share, and its video
 * descriptions.
 */
package com.bytedance.llama.cllama.engine;

import java.util.List;

public class LMMediaStreamInfo {
    public String userId;
    public int streamIndex;
    public boolean isScreen;

    public List<LMVideoStreamDescription> videoStreamDescriptions;

    public LMMediaStreamInfo(String userId, int streamIndex, boolean isScreen, List<LMVideoStreamDescription> videoStreamDescriptions) {
        this.userId = userId;
        this.streamIndex = streamIndex;
        this.isScreen = isScreen;
        this.videoStreamDescriptions = videoStreamDescriptions;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RTCStream{");
        sb.append(" userId='").append(userId).append('\'');
        sb.append(", isScreen=").append(isScreen);
        sb.append(", videoStreamDescriptions=").append(videoStreamDescriptions);
        sb.append('}');
        return sb.toString();
    }
}
