package com.volcengine.cloudcore.engine.coreengine.bean;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.volcengine.androidcloud.common.api.IVideoDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote stream the engine knows of: its user, whether it is a screen share, what it carries,
 * and the video descriptions (resolutions) it is published in.
 */
public class StreamInfo {
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;
    public final List<VideoDescription> videoDescriptions;

    public StreamInfo(List<VideoDescription> videoDescriptions) {
        this.videoDescriptions = videoDescriptions;
    }

    /**
     * A stream info holding one video description, as the llama engine's fixed profile table uses.
     */
    public static StreamInfo create(int width, int height, int fps, int maxKbps) {
        StreamInfo info = new StreamInfo(new ArrayList<>(1));
        info.addVideoDescription(new VideoDescription(width, height, fps, maxKbps));
        return info;
    }

    public void addVideoDescription(VideoDescription description) {
        videoDescriptions.add(description);
    }

    /**
     * One published video format of a stream. It carries no profile id, so {@link #getId()} is -1.
     */
    public static class VideoDescription implements IVideoDescription {
        private final int width;
        private final int height;
        private final int fps;
        private final int maxKbps;

        public VideoDescription(int width, int height, int fps, int maxKbps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.maxKbps = maxKbps;
        }

        @Override
        public int getId() {
            return -1;
        }

        @Override
        public Point getResolution() {
            return new Point(width, height);
        }

        @Override
        public int getFrameRate() {
            return fps;
        }

        @Override
        public int getBitRate() {
            return maxKbps;
        }

        @NonNull
        @Override
        public String toString() {
            return width + "x" + height + " " + fps + "fps " + maxKbps + "Kbps";
        }
    }
}
