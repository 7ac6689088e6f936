/*
 * Declares the callbacks through which the RTC engine's room, stream, data-channel and local media
 * events reach the core engine, grouped as the section headers show. It mirrors
 * ICoreEngineListener closely but not exactly. Room state, leave, stream add, data-channel state
 * and the two audio-property reports exist only here. The core listener instead adds local join,
 * warning, playback state, per-user volume and delay-result events.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.engine.coreengine.bean.AudioVolume;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;

import java.util.List;

/**
 * The RTC engine's events after ByteRtcEngineEventDispatcher converted them from the RTC SDK's
 * types, delivered on the main thread to CoreByteRtcEngine.
 */
public interface IEngineListener {

    // ---- room and connection ----

    /** state 0 is a successful join of the room. */
    void onRoomStateChanged(String roomId, String userId, int state, int reserved, int elapsed);

    void onLeaveRoom();

    void onRemoteJoin(SimpleUserInfo userInfo, int elapsed);

    void onRemoteLeave(String userId, int reason);

    /**
     * Both values are passed as plain ints, with no enum to constrain them.
     */
    void onConnectionStateChanged(int state, int reason);

    void onNetworkTypeChanged(int type);

    void onTokenWillExpire();

    void onError(int errorCode, String message);

    /**
     * The data-channel state arrives as a String rather than an int code.
     */
    void onDataChannelStateChanged(String state);

    // ---- remote streams ----

    void onStreamAdd(StreamInfo streamInfo);

    void onStreamRemove(StreamInfo streamInfo);

    void onUserPublishStream(String userId, StreamType streamType);

    void onUserPublishScreen(String userId, StreamType streamType);

    void onUserUnPublishStream(String userId, StreamType streamType);

    void onStreamSubscribed(String userId, SimpleStreamSubscribeInfo subscribeInfo);

    /**
     * Unlike the publish callbacks, this one gives the stream type as a raw int rather than a
     * StreamType.
     */
    void onSDKSubscribeStateChanged(String userId, int streamType, boolean subscribed);

    void onSubscribe(String userId, boolean success);

    void onUnSubscribe(String userId, boolean success);

    void onFirstRemoteAudioFrame(String userId);

    /**
     * Decoded and rendered first frames come through separate callbacks, and each carries the
     * frame size.
     */
    void onFirstRemoteVideoFrameDecoded(String userId, int width, int height);

    void onFirstRemoteVideoFrameRendered(String userId, int width, int height);

    void onVideoFramePlayStateChanged(String userId, int state);

    void onRemoteVideoSizeChanged(String userId, int width, int height, int rotation);

    /**
     * The core listener receives the same StreamStats type under the name onStreamStatus.
     */
    void onStreamStats(StreamStats stats);

    /** Volumes on the SDK's linear 0 to 255 scale. */
    void onRemoteAudioPropertiesReport(List<AudioVolume> volumes);

    /**
     * The SEI payload is passed undecoded as bytes.
     */
    void onSEImessageReceived(String userId, byte[] message);

    // ---- data channel ----

    void onEvent(String uid, String data);

    /**
     * Binary twin of onEvent, keyed by the same uid.
     */
    void onBinaryEvent(String uid, byte[] data);

    void onRoomMessageReceived(String userId, String message);

    void onRoomBinaryMessageReceived(String userId, byte[] message);

    // ---- local media ----

    void onLocalStreamStats(LocalStreamStats stats);

    /** Volumes on the SDK's linear 0 to 255 scale; the list is reused by the next report. */
    void onLocalAudioPropertiesReport(List<AudioVolume> volumes);

    /**
     * Local audio and video state changes each pair a state with an error value.
     */
    void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error);

    void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error);

    void onFirstLocalVideoFrameCaptured();

    void onAudioPlaybackDeviceChanged(int device);
}
