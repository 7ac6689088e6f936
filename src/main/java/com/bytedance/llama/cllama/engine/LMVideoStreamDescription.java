package com.bytedance.llama.cllama.engine;

import android.util.Pair;

/**
 * One video profile of a published stream: size (width, height), frame rate and bitrate cap.
 */
public class LMVideoStreamDescription {
    public Pair<Integer, Integer> videoSize;
    public int frameRate;
    public int maxKbps;

    public LMVideoStreamDescription(int width, int height, int frameRate, int maxKbps) {
        this.videoSize = new Pair<>(width, height);
        this.frameRate = frameRate;
        this.maxKbps = maxKbps;
    }

    @Override
    public String toString() {
        return videoSize.first + "x" + videoSize.second + "@" + frameRate + "/" + maxKbps + "kbps";
    }
}
