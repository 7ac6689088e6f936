/*
 * Declares what the SDK needs from an RTC engine. This covers the lifecycle (init from an
 * EngineProvider, joining and leaving a room, destroy), publishing and muting local streams,
 * subscribing to remote camera and screen streams, attaching render views, feeding external audio
 * and video frames, messaging, and volume control. Several calls take a StreamType or StreamIndex
 * to choose which stream they act on.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.view.SurfaceView;
import android.view.View;

import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.video.VideoFrame;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.engine.coreengine.EngineProvider;

import java.util.List;

import org.json.JSONObject;

public interface IByteRtcEngine {
    /**
     * Takes an EngineProvider such as RtcEngineProvider, whose getEngine hands out a preheated
     * engine or null.
     */
    boolean init(EngineProvider provider);

    /**
     * isAutoSubscribe and streamType correspond to RtcInitInfo's autoSubscribeStream and
     * streamType fields.
     */
    int joinRoom(String token, String roomId, String userId, boolean isAutoSubscribe, StreamType streamType);

    int leaveRoom();

    int destroy();

    void updateToken(String token);

    int enableLocalAudio(boolean needAudio);

    int enableLocalVideo(boolean needVideo);

    /**
     * publishStream, muteStream and unpublishStream all pick the local stream by StreamType, the
     * same type that is passed to joinRoom.
     */
    int publishStream(StreamType streamType);

    void muteStream(StreamType streamType, boolean mute);

    int unpublishStream(StreamType streamType);

    int switchCamera(CameraId cameraId);

    void setEngineListener(IEngineListener engineListener);

    int setVideoSourceType(StreamIndex streamIndex, VideoSourceType videoSourceType);

    void setRuntimeParameters(JSONObject configJson);

    /**
     * Takes a StreamIndex just as setVideoSourceType does, so the source type and the pushed
     * frames refer to the same stream.
     */
    int pushExternalVideoFrame(StreamIndex streamIndex, VideoFrame videoFrame);

    int setAudioSourceType(StreamIndex streamIndex, AudioSourceType audioSourceType);

    int pushExternalAudioFrame(StreamIndex streamIndex, AudioFrame audioFrame);

    int pullExternalAudioFrame(AudioFrame audioFrame);

    /**
     * usePullStrategy picks how frames are delivered: pulled through pullExternalAudioFrame, or
     * pushed by callback. A null observer detaches it again.
     */
    void registerAudioFrameObserver(boolean usePullStrategy, IAudioFrameObserver audioFrameObserver);

    void subscribeStream(String remoteUid, MediaStreamType mediaStreamType);

    void unsubscribeStream(String remoteUid, MediaStreamType mediaStreamType);

    /**
     * Screen-share streams have their own subscribe and unsubscribe pair, separate from
     * subscribeStream and unsubscribeStream.
     */
    void subscribeScreen(String uid, MediaStreamType mediaStreamType);

    void unsubscribeScreen(String uid, MediaStreamType mediaStreamType);

    /**
     * The local canvas takes a RenderMode value, while the remote canvas methods take an int
     * restricted by the VideoRenderMode annotation.
     */
    void setLocalVideoCanvas(SurfaceView view, RenderMode renderMode);

    void setRemoteVideoCanvas(String uid, View view, @VideoRenderMode int renderMode);

    /**
     * rotation is the video's rotation in degrees.
     */
    void updateRemoteVideoCanvas(String roomId, String uid, @VideoRenderMode int renderMode, int rotation);

    void muteRemoteAudioStream(String remoteUid, boolean muted);

    void muteRemoteVideoStream(String remoteUid, boolean muted);

    long sendCustomMessage(String customMessage);

    void setLocalVideoMirrorMode(MirrorMode mode);

    /**
     * sendBinaryMessage and sendMessage address one remote user by uid, whereas sendCustomMessage
     * takes no uid.
     */
    long sendBinaryMessage(String uid, byte[] message, int messageType);

    void setRemotePlaybackVolume(String uid, int volume);

    long sendMessage(String uid, String message, int messageType);

    void setLocalPlaybackVolume(int volume);

    String getVersion();

    int setAudioPlaybackDevice(int deviceId);

    int setLocalAudioCaptureVolume(int volume);

    // 预编码相关
    void setVideoEncoderConfig(List<LocalVideoStreamDescription> rtcLocalVideoStreamDescription);
}
