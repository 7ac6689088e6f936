// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.SubscribeState;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioState;
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.FirstFramePlayState;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.RtcUser;
import com.ss.bytertc.engine.type.StreamRemoveReason;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Events of an engine and its room. Every method does nothing; an app overrides those it needs.
 * The engine calls them on its own worker thread, one at a time, in the order they happen.
 */
public abstract class IRTCEngineEventHandler {
    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice device) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int errorCode) {
    }

    public void onWarning(int warnCode) {
    }

    public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo info) {
    }

    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
    }

    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo info) {
    }

    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo info) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }

    public void onRoomStats(RTCRoomStats stats) {
    }

    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] infos) {
    }

    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
    }

    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    public void onLocalVideoStateChanged(StreamIndex streamIndex, LocalVideoStreamState state,
                                         LocalVideoStreamError error) {
    }

    public void onLogReport(String logType, JSONObject logExtra) {
    }

    public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState,
                                          int deviceError) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] infos, int totalRemoteVolume) {
    }

    public void onRemoteAudioStateChanged(RemoteStreamKey streamKey, RemoteAudioState state,
                                          RemoteAudioStateChangeReason reason) {
    }

    public void onRemoteStreamStats(RemoteStreamStats stats) {
    }

    public void onRemoteVideoSizeChanged(RemoteStreamKey streamKey, VideoFrameInfo info) {
    }

    /** A binary broadcast from uid to the whole room. */
    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
    }

    /** A text broadcast from uid to the whole room. */
    public void onRoomMessageReceived(String uid, String message) {
    }

    /** The local user's join (state 0) or failure; extraInfo is JSON with join_type and elapsed. */
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onSEIMessageReceived(RemoteStreamKey streamKey, ByteBuffer message) {
    }

    public void onStreamAdd(RTCStream stream) {
    }

    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
    }

    public void onStreamSubscribed(SubscribeState state, String uid, SubscribeConfig config) {
    }

    public void onSubscribe(String uid, boolean isReconnect) {
    }

    public void onUnSubscribe(String uid, boolean isReconnect) {
    }

    public void onTokenWillExpire() {
    }

    /** A binary message that uid sent to the local user alone. */
    public void onUserBinaryMessageReceived(String uid, ByteBuffer message) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    /** A text message that uid sent to the local user alone. */
    public void onUserMessageReceived(String uid, String message) {
    }

    /** Result of a user message sent earlier: 0 when delivered. */
    public void onUserMessageSendResult(long messageId, int error) {
    }

    public void onUserPublishScreen(String uid, MediaStreamType type) {
    }

    public void onUserPublishStream(String uid, MediaStreamType type) {
    }

    public void onUserUnPublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
    }

    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }
}
