/*
 * Describes the engine-neutral events an ICoreEngine raises, grouped like IEngineListener's
 * sections. Most callbacks keep the parameters they have there, with the user named uid. Several
 * are renamed (onStreamStatus, onLocalStreamStatus), and some exist only here: local join,
 * warnings, stream start, pause and resume, per-user playback volume and the delay-detection
 * result.
 */
package com.volcengine.cloudcore.engine.coreengine;

import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;

/**
 * Events of an {@link ICoreEngine}, engine-neutral. DataBus implements it and turns the events
 * into bus events and player/stream listener calls.
 */
public interface ICoreEngineListener {

    // ---- room and connection ----

    void onLocalJoin();

    /**
     * Has the same signature as IEngineListener.onRemoteJoin, so the SimpleUserInfo can be
     * forwarded as is.
     */
    void onRemoteJoin(SimpleUserInfo userInfo, int elapsed);

    void onRemoteLeave(String uid, int reason);

    void onConnectionStateChanged(int state, int reason);

    void onNetworkTypeChanged(int netType);

    void onTokenWillExpire();

    void onError(int code, String message);

    /**
     * Warnings share the code and message shape of onError.
     */
    void onWarning(int code, String message);

    // ---- remote streams ----

    void onUserPublishStream(String uid, StreamType type);

    void onUserPublishScreen(String uid, StreamType type);

    void onUserUnPublishStream(String uid, StreamType type);

    void onStreamRemove(StreamInfo streamInfo);

    void onStreamSubscribed(String uid, SimpleStreamSubscribeInfo info);

    /**
     * Takes the same raw int stream type as IEngineListener's callback of this name.
     */
    void onSDKSubscribeStateChanged(String uid, int streamType, boolean subscribed);

    void onSubscribe(String uid, boolean success);

    void onUnSubscribe(String uid, boolean success);

    /** A remote stream plays for the first time. */
    void onStreamStarted(String uid);

    /**
     * Paired with onStreamResumed, and both name only the remote user.
     */
    void onStreamPaused(String uid);

    void onStreamResumed(String uid);

    void onFirstRemoteAudioFrame(String uid);

    void onFirstRemoteVideoFrameDecoded(String uid, int width, int height);

    void onFirstRemoteVideoFrameRendered(String uid, int width, int height);

    void onVideoFramePlayStateChanged(String uid, int state);

    void onRemoteVideoSizeChanged(String uid, int width, int height, int rotation);

    /**
     * Takes the same StreamStats type that IEngineListener's onStreamStats delivers.
     */
    void onStreamStatus(StreamStats stats);

    /**
     * Reports one user's volume as a single int, whereas IEngineListener reports lists of
     * AudioVolume.
     */
    void onRemoteAudioPlaybackVolumeChanged(String uid, int volume);

    void onSEImessageReceived(String uid, byte[] message);

    /**
     * The send and handle times come as longs, and the delay and the packet-loss ratio as ints.
     */
    void onDetectDelayResult(boolean success, long handleTime, long sendTime, int delayTime, int packLossRatio);

    // ---- data channel ----

    void onEvent(String uid, String data);

    void onBinaryEvent(String uid, byte[] data);

    void onRoomMessageReceived(String from, String message);

    void onRoomBinaryMessageReceived(String from, byte[] message);

    // ---- local media ----

    void onLocalStreamStatus(LocalStreamStats stats);

    void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error);

    void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error);

    void onFirstLocalVideoFrameCaptured();

    void onAudioPlaybackDeviceChanged(int device);
}
