package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;

/**
 * Events of the pod's main stream.
 */
public interface IStreamListener {
    void onFirstRemoteVideoFrame(String uid);

    void onFirstAudioFrame(String uid);

    void onStreamStarted();

    void onStreamPaused();

    void onStreamResumed();

    void onStreamStats(StreamStats stats);

    void onLocalStreamStats(LocalStreamStats stats);

    /**
     * @param state connection state of the stream
     */
    void onStreamConnectionStateChanged(int state);

    void onDetectDelay(long delay);

    /**
     * @param quality network quality, 0 unknown to 6 down
     */
    void onNetworkQuality(int quality);

    /**
     * The pod left; code and message say why.
     */
    void onPodExit(int code, String msg);

    void onRotation(RotationState state);

    void onStreamReady(int code, StreamType streamType);
}
