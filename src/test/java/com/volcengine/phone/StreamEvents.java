/*
 * Records each IStreamListener callback as a short line in events, such as "rotation 90" or
 * "quality 2", and ignores the local stats and delay callbacks. A test can set onFirstAudio to
 * call the engine while the session is still starting up.
 */
package com.volcengine.phone;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A caller's stream listener that notes what the engine told it, for the session tests. */
class StreamEvents implements IStreamListener {
    /**
     * A copy-on-write list, since the tests iterate it while callbacks from the engine's threads
     * may still add lines.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** Runs on the first audio frame, before the session's start-up (first video frame). */
    Runnable onFirstAudio;

    @Override
    public void onFirstRemoteVideoFrame(String uid) {
        events.add("firstVideo " + uid);
    }

    @Override
    public void onFirstAudioFrame(String uid) {
        events.add("firstAudio " + uid);
        // The hook is optional; without it the frame is only recorded.
        if (onFirstAudio != null) {
            onFirstAudio.run();
        }
    }

    @Override
    public void onStreamStarted() {
        events.add("started");
    }

    @Override
    public void onStreamPaused() {
        events.add("paused");
    }

    @Override
    public void onStreamResumed() {
        events.add("resumed");
    }

    @Override
    public void onStreamStats(StreamStats stats) {
        // Only the round-trip time is kept, e.g. "stats 0" as ViewCallsTest expects.
        events.add("stats " + stats.getRtt());
    }

    /**
     * Not recorded, so no line ever appears for local stats.
     */
    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    @Override
    public void onStreamConnectionStateChanged(int state) {
        events.add("connection " + state);
    }

    @Override
    public void onDetectDelay(long delay) {
    }

    @Override
    public void onNetworkQuality(int quality) {
        events.add("quality " + quality);
    }

    @Override
    public void onPodExit(int code, String msg) {
        events.add("podExit " + code);
    }

    @Override
    public void onRotation(RotationState state) {
        events.add("rotation " + state.rotation);
    }

    @Override
    public void onStreamReady(int code, StreamType streamType) {
        events.add("ready " + code);
    }
}
