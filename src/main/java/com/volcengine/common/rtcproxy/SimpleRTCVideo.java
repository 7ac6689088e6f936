package com.volcengine.common.rtcproxy;

import android.view.View;

import com.volcengine.cloudcore.common.mode.StreamType;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * The optional RTC proxy SDK as the proxy engine drives it: one room with the pod, joined by
 * {@link #start()}, its events told to the two handlers given to {@link #init}. The SDK is loaded
 * by class name when present; this build has none.
 */
public interface SimpleRTCVideo {

    /**
     * Prepares the room; extra holds RTC settings (JSON).
     */
    void init(String podId, String rtcAppId, String clientUserId, String podUserId, String roomId,
              String token, String expectedRtcIdc, JSONObject extra, boolean autoSubscribeStream,
              String rtcBusinessId, StreamType streamType, SimpleRtcVideoHandler videoHandler,
              SimpleRoomEventHandler roomEventHandler);

    /**
     * Joins the room.
     *
     * @return 0, or a negative error
     */
    int start();

    /**
     * Leaves the room and releases the engine.
     */
    void closeEngine();

    String getSdkVersion();

    /**
     * @param mediaStreamType 1 audio, 2 video, 3 both
     */
    void subscribeStream(String uid, int mediaStreamType);

    void unsubscribeStream(String uid, int mediaStreamType);

    /**
     * @param mediaType 0 audio, 1 video, 2 both
     */
    void pauseAll(int mediaType);

    void resumeAll(int mediaType);

    /**
     * @return the message id, positive when sent
     */
    long sendMessage(String uid, String message, int reliableType);

    long sendBinaryMessage(String uid, byte[] message, int reliableType);

    void setRemoteAudioPlaybackVolume(String uid, int volume);

    /**
     * @param renderMode 1 hidden, 2 fit, 3 fill
     */
    void setupVideoView(String uid, View view, int renderMode);

    void updateVideoRenderMode(String uid, String streamTag, int renderMode, int viewType);

    /**
     * Media events of the room.
     */
    interface SimpleRtcVideoHandler {
        void onConnectionStateChanged(int state, int reason);

        void onNetworkTypeChanged(int networkType);

        void onAudioPlaybackDeviceChanged(int device);

        void onFirstRemoteAudioFrame(String roomId, String uid);

        void onFirstRemoteVideoFrameDecoded(String roomId, String uid, int width, int height);

        void onFirstRemoteVideoFrameRendered(String roomId, String uid, int width, int height);

        void onRemoteVideoSizeChanged(String roomId, String uid, int width, int height, int rotation);

        void onVideoFramePlayStateChanged(String roomId, String uid, int state);

        void onSEIMessageReceived(String roomId, String uid, ByteBuffer message);
    }

    /**
     * Room events: joining, users, their streams and messages.
     */
    interface SimpleRoomEventHandler {
        /**
         * @param state 0 joined, else the error; extraInfo JSON with join_type and elapsed
         */
        void onRoomStateChange(String roomId, String uid, int state, String extraInfo);

        void onLeaveRoom();

        void onRoomError(int error);

        void onRoomWarning(int warning);

        void onRoomStats(int txQuality, int rxQuality);

        void onUserJoined(String uid, int elapsed);

        void onUserLeave(String uid, int reason);

        void onUserPublishStream(String uid, int mediaStreamType);

        void onUserUnPublishStream(String uid, int mediaStreamType, int reason);

        void onUserPublishScreen(String uid, int mediaStreamType);

        void onUserUnPublishScreen(String uid, int mediaStreamType, int reason);

        void onStreamSubscribed(int state, String uid, boolean isScreen, boolean isSubAudio,
                                boolean isVideo, int videoIndex);

        void onRemoteStreamStats(int streamIndex, int rtt, int videoStreamBitrate, int decodeFrameRate,
                                 int width, int height, int stallCount, float lossRate, int lastMileDelay,
                                 String uid, int rxVideoKBitrate, int videoFrameRate, long lastSendBitrate,
                                 int receivedResolutionHeight);

        void onUserMessageReceived(String uid, String message);

        void onUserBinaryMessageReceived(String uid, ByteBuffer message);

        void onRoomMessageReceived(String uid, String message);

        void onRoomBinaryMessageReceived(String uid, ByteBuffer message);

        void onUserMessageSendResult(long msgId, int error);

        void onRoomMessageSendResult(long msgId, int error);
    }
}
