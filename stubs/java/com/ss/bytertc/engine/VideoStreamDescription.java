// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import android.util.Pair;

/** One published video encoding: size, frame rate and bitrate range in kbps. */
public class VideoStreamDescription {
    public final Pair<Integer, Integer> videoSize;
    public final int frameRate;
    public final int maxKbps;
    public final int minKbps;

    public VideoStreamDescription(int width, int height, int frameRate, int maxKbps, int minKbps) {
        this.videoSize = new Pair<>(width, height);
        this.frameRate = frameRate;
        this.maxKbps = maxKbps;
        this.minKbps = minKbps;
    }

    @Override
    public String toString() {
        return videoSize.first + "x" + videoSize.second + "@" + frameRate + " " + minKbps + "-"
                + maxKbps + "kbps";
    }
}
