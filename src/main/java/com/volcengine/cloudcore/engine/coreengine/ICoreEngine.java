package com.volcengine.cloudcore.engine.coreengine;

import android.view.SurfaceView;
import android.view.View;

import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;

import java.util.List;

import org.json.JSONObject;

/**
 * The media engine a session streams through (RTC, llama or the RTC proxy), as the cloud manager,
 * the data channel and the services drive it. Events come back through the
 * {@link ICoreEngineListener}. Methods returning int give 0 on success and a negative value on
 * failure unless said otherwise.
 */
public interface ICoreEngine {

    // ---- session ----

    /** Joins the room of the pod's stream; the engine must be initialized and not joined. */
    int start();

    /** Leaves the room and releases the engine; the instance is unusable afterwards. */
    void closeEngine();

    void setCoreEngineListener(ICoreEngineListener listener);

    ICoreEngineListener getCoreEngineListener();

    /** Version of the underlying media SDK. */
    String getVersion();

    /** The engine was created successfully and not yet released. */
    boolean isInit();

    /** Initialized, the room joined and a remote user present: messages can be sent. */
    boolean isPrepared();

    /** Every bit of the engine status mask is set (1 initialized, 2 remote user, 4 joined, 8 local video, 16 local audio). */
    boolean hasEngineStatus(int status);

    void updateToken(String token);

    /** Passes runtime settings (JSON) to the media SDK. */
    void setRuntimeParameters(JSONObject parameters);

    // ---- remote streams ----

    /** The camera stream a remote user publishes, or null. */
    StreamInfo getStreamInfo(String userId);

    /** No remote camera stream is published. */
    boolean isStreamEmpty();

    boolean isPublishedStream(String userId);

    void subscribeStream(String userId, StreamType streamType);

    void unsubscribeStream(String userId, StreamType streamType);

    void subscribeScreen(String userId, StreamType streamType);

    void unsubscribeScreen(String userId, StreamType streamType);

    /** Records a subscription change made outside the media SDK and reports it like one. */
    void setStreamSubState(String userId, int streamType, boolean subscribed);

    /** Stops receiving a remote user's audio and video; -2 for an empty user id. */
    int pause(String userId);

    /** Receives a remote user's stream again, keeping an explicit audio mute; -2 for an empty user id. */
    int resume(String userId);

    /** Pauses the given part of every subscribed stream. */
    int pauseStream(StreamType streamType);

    /** Resumes the given part of every subscribed stream. */
    int resumeStream(StreamType streamType);

    void muteAudio(String userId, boolean mute);

    void muteVideo(String userId, boolean mute);

    /** Audio of the user is not subscribed. */
    boolean isAudioMuted(String userId);

    /** Video of the user is not subscribed. */
    boolean isVideoMuted(String userId);

    /** The user's video is subscribed. */
    boolean isPlaying(String userId);

    /** Renders a remote user's video into the view, in a VideoRenderMode. */
    void setupVideoView(String userId, View view, int renderMode);

    /** Changes render mode and rotation (degrees) of a remote user's video. */
    void updateVideoRenderMode(String roomId, String userId, int renderMode, int rotation);

    // ---- data channel ----

    /**
     * Sends a text message to a user.
     *
     * @param reliableType 1 unreliable ordered, 2 unreliable unordered, anything else reliable ordered
     */
    int sendMessage(String userId, String message, int reliableType);

    /** Sends a binary message to a user; reliableType as for {@link #sendMessage}. */
    int sendBinaryMessage(String userId, byte[] message, int reliableType);

    // ---- audio ----

    /**
     * Sets the observer of audio frames; null removes it. With pullStrategy the engine pulls the
     * remote audio itself every 10 ms instead of playing it.
     */
    void registerAudioFrameObserver(boolean pullStrategy, AudioFrameObserver observer);

    /** Starts or stops the microphone and publishing it. */
    int enableLocalAudio(boolean enable);

    boolean isEnableLocalAudio();

    int getLocalAudioCaptureVolume();

    int setLocalAudioCaptureVolume(int volume);

    int getLocalAudioPlaybackVolume();

    int setLocalAudioPlaybackVolume(int volume);

    int getRemoteAudioPlaybackVolume(String userId);

    void setRemoteAudioPlaybackVolume(String userId, int volume);

    int getAudioPlaybackDevice();

    void setAudioPlaybackDevice(int device);

    /** Chooses internal or external audio source for a StreamIndex. */
    int setAudioSourceType(int streamIndex, int sourceType);

    int pushExternalAudioFrame(int streamIndex, VeAudioFrame frame);

    int publishStream(StreamType streamType);

    int unpublishStream(StreamType streamType);

    // ---- camera ----

    /** Starts or stops the camera and publishing it. */
    int enableLocalVideo(boolean enable);

    boolean isEnableLocalVideo();

    int switchCamera(CameraId cameraId);

    void setLocalVideoView(SurfaceView view, RenderMode renderMode);

    void setLocalMirrorMode(MirrorMode mirrorMode);

    void setVideoEncoderConfig(List<LocalVideoStreamDescription> descriptions);

    /** Chooses internal or external video source for a StreamIndex. */
    int setVideoSourceType(int streamIndex, int sourceType);

    int pushExternalVideoFrame(int streamIndex, VeVideoFrame frame);
}
