/*
 * Adapts the cloud core's IByteRtcEngine calls onto one ByteRTC RTCEngine. It translates its own
 * stream, camera, mirror and render types into RTC ones, and logs or reports results to the
 * monitor service. init either adopts a preheated engine from an EngineProvider or creates one
 * after setting the device id and merged JSON parameters; configEngine then attaches the shared
 * event dispatcher and turns local capture off. Most other methods dereference mRtcEngine
 * directly, so init must have succeeded first or they throw NullPointerException. Join state,
 * audio observer strategy and video source type live in fields that destroy, leaveRoom and
 * setVideoEncoderConfig read back later.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RemoteVideoRenderConfig;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoStreamDescription;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.AudioRenderType;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.MessageConfig;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.PublishFallbackOption;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.VideoFrame;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.utils.CollectionUtil;
import com.volcengine.cloudcore.common.utils.CoreUtils;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.EngineProvider;
import com.volcengine.cloudcore.engine.coreengine.enginestatus.StatusUtil;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * byte-rtc引擎
 */
@SuppressLint("[ByDesign9.3]LogSensitiveInfo")
public final class ByteRtcEngineWrapper implements IByteRtcEngine {
    private static final String TAG = "ByteRtcEngineWrapper";

    /**
     * Push state combined through StatusUtil with the LocalStreamStatus audio and video flags.
     * enableLocalAudio and enableLocalVideo read it once into a local, then write back the value
     * with their flag added or removed.
     */
    private volatile int pushStatus = 0;

    /**
     * Set by every joinRoom call whatever the RTC result, and cleared by leaveRoom and destroy.
     * destroy leaves the room only while this is true.
     */
    private volatile boolean mHasJoinRoom;
    /**
     * Remembers which audio strategy the current observer was registered with, so destroy can
     * unregister it the same way and undo the matching render type or playback mute.
     */
    private volatile boolean mUsePullStrategy;
    private IAudioFrameObserver mIAudioFrameObserver;
    /**
     * Key under which the expected data-center value is written into the engine parameters, and
     * later read back for the create-engine report.
     */
    public static final String PARAM_IDC = "rtc.expected_idc";

    private RTCEngine mRtcEngine;
    /**
     * Mirrors the last value passed to setVideoSourceType, starting as internal.
     * setVideoEncoderConfig adjusts capture only while this is internal.
     */
    private VideoSourceType mVideoSourceType = VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL;

    /**
     * Startup settings read by init, configEngine, generateEngineConfig and setRemoteVideoCanvas:
     * app id, room id, service type, device id, business id and data-center hints.
     */
    private final RtcInitInfo mRtcInitInfo;
    /**
     * Single event handler given to a newly created engine and set again in configEngine. It also
     * receives subscribe state changes from subscribeStream and unsubscribeStream, and is released
     * in destroy.
     */
    private final ByteRtcEngineEventDispatcher mEngineEventDispatcher = new ByteRtcEngineEventDispatcher();
    /**
     * Registered with the engine in configEngine, started after a successful joinRoom, and stopped
     * on leaveRoom or destroy.
     */
    private final EncodedVideoFrameObserver mEncodedVideoFrameObserver = new EncodedVideoFrameObserver();

    public ByteRtcEngineWrapper(RtcInitInfo rtcInitInfo) {
        mRtcInitInfo = rtcInitInfo;
    }

    static {
        // Routes ByteRTC native library loading through System.loadLibrary, returning false
        // instead of throwing when a library cannot be linked. This runs once when the class is
        // initialized, before any engine exists.
        RTCEngine.setRtcNativeLibraryLoader(libName -> {
            try {
                System.loadLibrary(libName);
                AcLog.i(TAG, "Loading library success: " + libName);
                return true;
            } catch (UnsatisfiedLinkError e) {
                AcLog.e(TAG, "Failed to load native library: " + libName, e);
                return false;
            }
        });
    }

    /**
     * Engine events reach this listener through the dispatcher, not from the engine directly.
     */
    @Override
    public void setEngineListener(IEngineListener listener) {
        mEngineEventDispatcher.setListener(listener);
    }

    /**
     * Applies fixed settings to a freshly obtained engine: event handler, small-simulcast publish
     * fallback, optional business id, and an audio scenario chosen by service type (2 picks media,
     * any other value music). It then stops capture and unpublishes both local streams, which also
     * clears their push flags. Finally it enables audio property reports with a config built from
     * 2000 and registers the encoded frame observer. Does nothing when no engine exists.
     */
    private void configEngine() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.setRtcEngineEventHandler(mEngineEventDispatcher);
        mRtcEngine.setPublishFallbackOption(PublishFallbackOption.SIMULCAST_SMALL_VIDEO_ONLY);
        if (!TextUtils.isEmpty(mRtcInitInfo.rtc_business_id)) {
            mRtcEngine.setBusinessId(mRtcInitInfo.rtc_business_id);
        }
        if (mRtcInitInfo.serviceType == 2) {
            mRtcEngine.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MEDIA);
        } else {
            mRtcEngine.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MUSIC);
        }
        enableLocalVideo(false);
        enableLocalAudio(false);
        mRtcEngine.enableAudioPropertiesReport(new AudioPropertiesConfig(2000));
        mRtcEngine.registerLocalEncodedVideoFrameObserver(mEncodedVideoFrameObserver);
    }

    /**
     * @return engine 接口需要传入的额外的参数
     */
    private JSONObject generateEngineConfig() {
        // Starts from the debug parameter object itself, not a copy, so when that object is
        // non-null the data-center key put below is written into it as well.
        JSONObject extraInfo = mRtcInitInfo.rtcDebugParam;
        if (extraInfo == null) {
            extraInfo = new JSONObject();
        }
        // 设置预期接入机房
        if (!TextUtils.isEmpty(mRtcInitInfo.expected_rtc_idc)) {
            final boolean allowExpected = CoreUtils.allowUseExpectedRtcIdc(mRtcInitInfo.debugParam);
            // Since && binds tighter than ||, this reads (type 1) or (type 2 and allowed). With a
            // non-empty data-center hint, service type 1 always sets it, type 2 only when
            // debugParam allows it, and any other type never does.
            if (
                    mRtcInitInfo.serviceType == 1 ||
                            // serviceType 为 2 时仅在允许指定机房后设置
                            mRtcInitInfo.serviceType == 2 && allowExpected
            ) {
                try {
                    extraInfo.put(PARAM_IDC, mRtcInitInfo.expected_rtc_idc);
                } catch (JSONException e) {
                    // A failed put only prints the trace, and the config continues without the
                    // data-center key.
                    e.printStackTrace();
                }
            }
        }
        // 处理参数
        return CoreUtils.mergeEngineConfig(extraInfo);
    }

    /**
     * Reports one create-engine event carrying the app id, the data-center value read back from
     * extraInfo, and whether a preheated engine was used. On failure it adds the create-engine
     * error code and message plus an error level.
     */
    private void reportCreateEngine(String appId, JSONObject extraInfo, boolean ret, boolean preheatEngine) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("expectedIDC", JsonUtil.getSafeString(extraInfo, "rtc.expected_idc"));
        map.put("preheat", preheatEngine);
        if (!ret) {
            map.put("errCode", ErrorCode.ERROR_CREATE_ENGINE_ERROR.first);
            map.put("errMsg", ErrorCode.ERROR_CREATE_ENGINE_ERROR.second);
            map.put("level", "error");
            map.put("originErrMsg", "create rtc Engine fail");
        }
        SDKContext.getMonitorService().reportCategory("event_createRTCEngine", map);
    }

    /**
     * Tears down in order. First it unregisters any audio observer so render type or playback mute
     * is restored, then leaves the room if joined and stops the encoded frame observer. Next it
     * hands the engine to the IO executor for destruction and finally releases the dispatcher.
     * Returns leaveRoom's result when a room was joined, otherwise 0.
     */
    @Override
    public int destroy() {
        if (mIAudioFrameObserver != null) {
            registerAudioFrameObserver(mUsePullStrategy, null);
        }
        // Captured in a local so the background destroy acts on this engine even if the field
        // changes afterwards.
        RTCEngine engine = mRtcEngine;
        int result = 0;
        if (mHasJoinRoom) {
            result = engine.leaveRoom();
            mHasJoinRoom = false;
            mEncodedVideoFrameObserver.stop();
        }
        SDKContext.getExecutorsService().executeIO(() -> RTCEngine.destroyEngine(engine));
        mEngineEventDispatcher.release();
        AcLog.i(TAG, "destroy: ret=" + result);
        return result;
    }

    /**
     * Starts or stops microphone capture together with publishing the audio stream. The return
     * value is only the publish or unpublish result; the capture calls are not checked.
     */
    @Override
    public int enableLocalAudio(boolean enable) {
        int pushStatus = this.pushStatus;
        int ret;
        if (enable) {
            mRtcEngine.startAudioCapture();
            ret = mRtcEngine.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            this.pushStatus = StatusUtil.addStatus(pushStatus, LocalStreamStatus.pushAudio);
        } else {
            mRtcEngine.stopAudioCapture();
            ret = mRtcEngine.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            this.pushStatus = StatusUtil.deleteStatus(pushStatus, LocalStreamStatus.pushAudio);
        }
        AcLog.d(TAG, "enableLocalAudio: enable:" + enable + " ret:" + ret);
        return ret;
    }

    /**
     * Same pattern as enableLocalAudio, applied to camera capture and the video stream, toggling
     * the pushVideo flag.
     */
    @Override
    public int enableLocalVideo(boolean enable) {
        int pushStatus = this.pushStatus;
        int ret;
        if (enable) {
            mRtcEngine.startVideoCapture();
            ret = mRtcEngine.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            this.pushStatus = StatusUtil.addStatus(pushStatus, LocalStreamStatus.pushVideo);
        } else {
            mRtcEngine.stopVideoCapture();
            ret = mRtcEngine.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            this.pushStatus = StatusUtil.deleteStatus(pushStatus, LocalStreamStatus.pushVideo);
        }
        AcLog.d(TAG, "enableLocalVideo: enable:" + enable + " ret:" + ret);
        return ret;
    }

    /**
     * Builds the parameter JSON first so it is reported even when creation fails. A non-null
     * engine from the provider is reused as preheated; otherwise the device id and parameters are
     * set statically and a new engine is created with the shared dispatcher. Success means only
     * that mRtcEngine ends up non-null, and configEngine runs only then.
     */
    @Override
    public boolean init(EngineProvider engineProvider) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        boolean preheatEngine = false;
        JSONObject extraInfo = generateEngineConfig();
        try {
            // A null provider, or one returning null, falls through to creating a new engine. An
            // object of another type throws ClassCastException, which is caught below.
            RTCEngine engine = engineProvider == null ? null : (RTCEngine) engineProvider.getEngine();
            if (engine != null) {
                mRtcEngine = engine;
                preheatEngine = true;
            } else {
                // 设置 rtc 使用的 devId
                if (!TextUtils.isEmpty(mRtcInitInfo.mediaDeviceId)) {
                    RTCEngine.setDeviceId(mRtcInitInfo.mediaDeviceId);
                } else {
                    RTCEngine.setDeviceId(SDKContext.getDid());
                }
                // 预期机房参数在 setParameters 中传入
                RTCEngine.setParameters(extraInfo.toString());

                // Created after setDeviceId and setParameters, so this engine is built with both
                // already set.
                mRtcEngine = RTCEngine.createEngine(SDKContext.getContext(), mRtcInitInfo.rtc_app_id, mEngineEventDispatcher, null);
            }
        } catch (Exception e) {
            AcLog.e(TAG, "init engine fail: ", e);
            // Any exception counts as not preheated, and result still follows only from whether
            // mRtcEngine is non-null.
            preheatEngine = false;
        }
        if (mRtcEngine != null) {
            result = true;
        }
        reportCreateEngine(mRtcInitInfo.rtc_app_id, extraInfo, result, preheatEngine);
        if (result) {
            configEngine();
        }
        AcLog.d(TAG, "init: AppId: " + mRtcInitInfo.rtc_app_id +
                " extraInfo: " + extraInfo + " cost: " +
                (System.currentTimeMillis() - startTime) + " ret: " + result +
                " preheatEngine: " + preheatEngine);
        return result;
    }

    /**
     * Derives auto-subscribe per media from the stream type. With isAutoSubscribe true, AUDIO
     * gives audio on and video off, VIDEO gives audio off and video on, and BOTH gives both on;
     * with isAutoSubscribe false both are off. The room uses the cloud-game channel profile.
     */
    @Override
    public int joinRoom(String token, String roomId, String userId, boolean isAutoSubscribe,
                        StreamType streamType) {
        boolean isAutoSubscribeAudio = isAutoSubscribe && streamType != StreamType.VIDEO;
        boolean isAutoSubscribeVideo = isAutoSubscribe && streamType != StreamType.AUDIO;
        RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_CLOUD_GAME,
                false,
                isAutoSubscribeAudio,
                isAutoSubscribeVideo);
        int ret = mRtcEngine.joinRoom(token, roomId, new UserInfo(userId, null), roomConfig);
        SDKContext.getMonitorService().reportCategory("event_joinRoom", MapUtil.createMap(
                Pair.create("userInfo", userId),
                Pair.create("roomConfig", roomConfig.toString()),
                Pair.create("RTCJoinRoomAPIResult", ret)));
        AcLog.d(TAG, "joinRoom: roomId=" + roomId + ", userId=" + userId + ", isAutoSubscribeAudio=" + isAutoSubscribeAudio
                + ", isAutoSubscribeVideo=" + isAutoSubscribeVideo + ", ret=" + ret);
        mHasJoinRoom = true;
        // Encoded frame observation begins only after a successful join, that is ret 0.
        if (ret == 0) {
            mEncodedVideoFrameObserver.start();
        }
        return ret;
    }

    /**
     * Returns -1 without reporting when no engine exists. Otherwise it reports the RTC result,
     * then clears the joined flag and stops the encoded frame observer whatever that result is.
     */
    @Override
    public int leaveRoom() {
        int ret = -1;

        if (mRtcEngine != null) {
            ret = mRtcEngine.leaveRoom();
            SDKContext.getMonitorService().reportCategory("event_leaveRoom",
                    Collections.singletonMap("RTCLeaveRoomAPIResult", ret));
            mHasJoinRoom = false;
            mEncodedVideoFrameObserver.stop();
        }
        AcLog.i(TAG, "leaveRoom: ret=" + ret);
        return ret;
    }

    /**
     * Muting a remote user's audio unsubscribes its audio stream, and unmuting subscribes again,
     * so each call also notifies the dispatcher of the subscribe state.
     */
    @Override
    public void muteRemoteAudioStream(String uid, boolean mute) {
        if (mute) {
            unsubscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else {
            subscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        AcLog.d(TAG, "muteRemoteAudioStream uid: " + uid + " mute: " + mute);
    }

    /**
     * Video counterpart of muteRemoteAudioStream. The logged result is the literal 0 because the
     * subscribe calls here return nothing.
     */
    @Override
    public void muteRemoteVideoStream(String uid, boolean mute) {
        if (mute) {
            unsubscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else {
            subscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        AcLog.d(TAG, "muteRemoteVideoStream uid: " + uid + " mute: " + mute + " result : 0");
    }

    /**
     * Pauses or resumes every subscribed stream of the chosen media instead of changing
     * subscriptions, so no subscribe state change is notified. Other enum values do nothing, and a
     * null streamType throws NullPointerException at the switch.
     */
    @Override
    public void muteStream(StreamType streamType, boolean isMute) {
        AcLog.d(TAG, "muteStream: streamType=" + streamType + ", mute=" + isMute);
        switch (streamType) {
            case VIDEO:
                if (isMute) {
                    mRtcEngine.pauseAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
                } else {
                    mRtcEngine.resumeAllSubscribedStream(PauseResumeControlMediaType.VIDEO);
                }
                break;
            case AUDIO:
                if (isMute) {
                    mRtcEngine.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
                } else {
                    mRtcEngine.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
                }
                break;
            case BOTH:
                if (isMute) {
                    mRtcEngine.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO_AND_VIDEO);
                } else {
                    mRtcEngine.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO_AND_VIDEO);
                }
                break;
            default:
        }
    }

    /**
     * STREAM_INDEX_MAIN pushes through the external audio path; any other index, including null,
     * goes to the screen audio path.
     */
    @Override
    public int pushExternalAudioFrame(StreamIndex streamIndex, AudioFrame audioFrame) {
        boolean mainStream = streamIndex == StreamIndex.STREAM_INDEX_MAIN;
        return mainStream ? mRtcEngine.pushExternalAudioFrame(audioFrame)
                : mRtcEngine.pushScreenAudioFrame(audioFrame);
    }

    /**
     * Same routing as the audio variant. The engine's boolean becomes 0 for true and -1 for false.
     */
    @Override
    public int pushExternalVideoFrame(StreamIndex streamIndex, VideoFrame videoFrame) {
        boolean mainStream = streamIndex == StreamIndex.STREAM_INDEX_MAIN;
        boolean result = mainStream ? mRtcEngine.pushExternalVideoFrame(videoFrame) : mRtcEngine.pushScreenFrame(videoFrame);
        return result ? 0 : -1;
    }

    /**
     * Fields are stored first so destroy can later undo this registration. With an observer, pull
     * strategy switches rendering to external, push strategy mutes local playback, and remote-user
     * frame callbacks are enabled with automatic sample rate and channel. With null, both steps
     * are reversed and callbacks are disabled. The observer or null is then registered, and its
     * result is only logged.
     */
    @Override
    public void registerAudioFrameObserver(boolean usePullStrategy, IAudioFrameObserver observer) {
        mIAudioFrameObserver = observer;
        mUsePullStrategy = usePullStrategy;
        if (observer == null) {
            if (mUsePullStrategy) {
                mRtcEngine.setAudioRenderType(AudioRenderType.AUDIO_RENDER_TYPE_INTERNAL);
            } else {
                mRtcEngine.muteAudioPlayback(MuteState.MUTE_STATE_OFF);
            }
            mRtcEngine.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER);
        } else {
            if (mUsePullStrategy) {
                mRtcEngine.setAudioRenderType(AudioRenderType.AUDIO_RENDER_TYPE_EXTERNAL);
            } else {
                mRtcEngine.muteAudioPlayback(MuteState.MUTE_STATE_ON);
            }
            mRtcEngine.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                    new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO, AudioChannel.AUDIO_CHANNEL_AUTO));
        }
        int ret = mRtcEngine.registerAudioFrameObserver(observer);
        AcLog.v(TAG, "registerAudioFrameObserver: ret = " + ret
                + ", usePullStrategy = " + usePullStrategy + ", observer = " + observer);
    }

    /**
     * Maps messageType to a delivery mode: 1 is unreliable ordered, 2 is unreliable unordered, and
     * any other value, such as 0 or 7, is reliable ordered. The engine's result is returned
     * unchanged.
     */
    @Override
    public long sendBinaryMessage(String userId, byte[] message, int messageType) {
        MessageConfig messageConfig;
        switch (messageType) {
            case 1:
                messageConfig = MessageConfig.UNRELIABLE_ORDERED;
                break;
            case 2:
                messageConfig = MessageConfig.UNRELIABLE_UNORDERED;
                break;
            default:
                messageConfig = MessageConfig.RELIABLE_ORDERED;
        }
        long ret = mRtcEngine.sendUserBinaryMessage(userId, message, messageConfig);
        AcLog.f(TAG, "sendBinaryMessage: userId: " + userId + " ret: " + ret);
        return ret;
    }

    /**
     * Sends the string to the whole room rather than to one user, returning the engine result
     * unchanged.
     */
    @Override
    public long sendCustomMessage(String customMessage) {
        long ret = mRtcEngine.sendRoomMessage(customMessage);
        AcLog.f(TAG, "sendCustomMessage: msg: " + customMessage + " ret: " + ret);
        return ret;
    }

    /**
     * String counterpart of sendBinaryMessage, using the same messageType mapping.
     */
    @Override
    public long sendMessage(String userId, String message, int messageType) {
        MessageConfig messageConfig;
        switch (messageType) {
            case 1:
                messageConfig = MessageConfig.UNRELIABLE_ORDERED;
                break;
            case 2:
                messageConfig = MessageConfig.UNRELIABLE_UNORDERED;
                break;
            default:
                messageConfig = MessageConfig.RELIABLE_ORDERED;
        }
        long ret = mRtcEngine.sendUserMessage(userId, message, messageConfig);
        AcLog.f(TAG, "sendMessage userId: " + userId + " data: " + message + " ret:" + ret);
        return ret;
    }

    /**
     * An id that AudioPlaybackDevice.fromId cannot map returns -1 without touching the engine.
     */
    @Override
    public int setAudioPlaybackDevice(int deviceId) {
        AudioPlaybackDevice playbackDevice = AudioPlaybackDevice.fromId(deviceId);
        int result = playbackDevice == null ? -1 : mRtcEngine.setAudioPlaybackDevice(playbackDevice);
        AcLog.d(TAG, "setAudioPlaybackDevice: " + deviceId);
        return result;
    }

    /**
     * Only the main index returns the engine result. For any other index the screen source type is
     * set and 0 is returned.
     */
    @Override
    public int setAudioSourceType(StreamIndex streamIndex, AudioSourceType audioSourceType) {
        int result = 0;
        if (streamIndex == StreamIndex.STREAM_INDEX_MAIN) {
            result = mRtcEngine.setAudioSourceType(audioSourceType);
        } else {
            mRtcEngine.setScreenAudioSourceType(audioSourceType);
        }
        AcLog.d(TAG, "setAudioSourceType: index = " + streamIndex + ", type = " + audioSourceType
                + ", ret = " + result);
        return result;
    }

    /**
     * Sets the main stream capture volume and returns the literal 0 rather than an engine result.
     */
    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        mRtcEngine.setCaptureVolume(StreamIndex.STREAM_INDEX_MAIN, volume);
        return 0;
    }

    /**
     * Sets the overall playback volume, unlike setRemotePlaybackVolume, which targets one user.
     */
    @Override
    public void setLocalPlaybackVolume(int volume) {
        mRtcEngine.setPlaybackVolume(volume);
        AcLog.d(TAG, "setLocalPlaybackVolume: volume=" + volume);
    }

    /**
     * Binds the SurfaceView to the main local stream with a canvas built from render mode value 1.
     */
    @Override
    public void setLocalVideoCanvas(SurfaceView surfaceView, RenderMode previewMode) {
        VideoCanvas videoCanvas = new VideoCanvas(surfaceView, 1);
        mRtcEngine.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
    }

    /**
     * Translates by numeric id, so each MirrorMode id must match a MirrorType id.
     */
    @Override
    public void setLocalVideoMirrorMode(MirrorMode mode) {
        mRtcEngine.setLocalVideoMirrorType(MirrorType.fromId(mode.id));
    }

    @Override
    public void setRemotePlaybackVolume(String uid, int volume) {
        mRtcEngine.setRemoteAudioPlaybackVolume(uid, volume);
        AcLog.d(TAG, "setRemotePlaybackVolume uid = " + uid + ", volume = " + volume);
    }

    /**
     * Accepts a SurfaceView, a TextureView, or null, which builds a SurfaceView canvas with no
     * view; any other View throws IllegalArgumentException. The canvas is keyed by the room id
     * from the init info and by the uid on the main stream index.
     */
    @Override
    public void setRemoteVideoCanvas(String uid, View view, @VideoRenderMode int renderMode) {
        int rtcRenderMode = RtcUtil.toRtcRenderMode(renderMode);
        VideoCanvas videoCanvas;
        if (view instanceof SurfaceView) {
            videoCanvas = new VideoCanvas((SurfaceView) view, rtcRenderMode, 0);
        } else if (view instanceof TextureView) {
            videoCanvas = new VideoCanvas((TextureView) view, rtcRenderMode);
        } else if (view == null) {
            videoCanvas = new VideoCanvas((SurfaceView) null, rtcRenderMode, 0);
        } else {
            throw new IllegalArgumentException("Unsupported renderViewType: " + view);
        }
        AcLog.i(TAG, "setupRemoteVideo canvas " + videoCanvas);
        RemoteStreamKey remoteStreamKey = new RemoteStreamKey(mRtcInitInfo.room_id, uid, StreamIndex.STREAM_INDEX_MAIN);
        mRtcEngine.setRemoteVideoCanvas(remoteStreamKey, videoCanvas);
    }

    /**
     * Forwards the object unchanged to the running engine after logging it.
     */
    @Override
    public void setRuntimeParameters(JSONObject object) {
        AcLog.v(TAG, "setRuntimeParameters: params=" + object);
        mRtcEngine.setRuntimeParameters(object);
    }

    /**
     * With an internal video source, capture is set from the first description. For example, a
     * first entry of 1280x720 at 30 fps yields a 1280x720, 30 fps capture config; an empty list
     * skips this step. With any other source only the encoder config is set, so call
     * setVideoSourceType beforehand.
     */
    @Override
    public void setVideoEncoderConfig(List<LocalVideoStreamDescription> videoStreamDescriptions) {
        List<VideoStreamDescription> descriptions = RtcUtil.toRtcVideoStreamDescriptions(videoStreamDescriptions);
        boolean internalSourceType = mVideoSourceType == VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL;
        StringBuilder sb = new StringBuilder("setVideoEncoderConfig: ");
        if (internalSourceType) {
            // SDK 内采集模式下，按第一路编码参数设置采集
            if (!descriptions.isEmpty()) {
                VideoStreamDescription description = descriptions.get(0);
                final int width = description.videoSize.first;
                final int height = description.videoSize.second;
                final int fps = description.frameRate;
                VideoCaptureConfig captureConfig = new VideoCaptureConfig(width, height, fps);
                final int ret = mRtcEngine.setVideoCaptureConfig(captureConfig);
                sb.append("updateCaptureConfig:").append(ret).append(',');
            }
        }
        mRtcEngine.setVideoEncoderConfig(descriptions);
        AcLog.d(TAG, sb
                .append("desc: ").append(CollectionUtil.map(descriptions, VideoStreamDescription::toString))
                .toString());
    }

    /**
     * Records the type so setVideoEncoderConfig can tell internal from external capture; always
     * returns 0.
     */
    @Override
    public int setVideoSourceType(StreamIndex index, VideoSourceType sourceType) {
        mRtcEngine.setVideoSourceType(index, sourceType);
        mVideoSourceType = sourceType;
        AcLog.d(TAG, "setVideoSourceType: index = " + index + ", type = " + sourceType);
        return 0;
    }

    /**
     * Unlike subscribeStream, screen subscriptions are not reported to the dispatcher.
     */
    @Override
    public void subscribeScreen(String uid, MediaStreamType mediaStreamType) {
        AcLog.d(TAG, "subscribeScreen: uid=" + uid + ", type=" + mediaStreamType);
        mRtcEngine.subscribeScreen(uid, mediaStreamType);
    }

    /**
     * Notifies the dispatcher that the media type's numeric value is now subscribed;
     * unsubscribeStream does the same with false.
     */
    @Override
    public void subscribeStream(String uid, MediaStreamType mediaStreamType) {
        AcLog.d(TAG, "subscribeStream: uid=" + uid + ", type=" + mediaStreamType);
        mRtcEngine.subscribeStream(uid, mediaStreamType);
        notifyStreamSubStateChanged(uid, mediaStreamType.value, true);
    }

    /**
     * FRONT maps to the front camera and every other value to the back one. After switching, a
     * JSON object with camera_id set to the id's value is sent as an SEI message on the main
     * stream, with 10 as the last argument and bytes taken in the platform default charset. Only
     * the switch result is returned; the SEI result is just logged.
     */
    @Override
    public int switchCamera(CameraId cameraId) {
        com.ss.bytertc.engine.data.CameraId rtcCameraId = (cameraId == CameraId.FRONT) ?
                com.ss.bytertc.engine.data.CameraId.CAMERA_ID_FRONT :
                com.ss.bytertc.engine.data.CameraId.CAMERA_ID_BACK;

        int ret = mRtcEngine.switchCamera(rtcCameraId);
        Map<String, Object> seiMap = Collections.singletonMap("camera_id", cameraId.value);
        final String seiMsg = JsonUtil.convertJsonStr(seiMap);
        int seiRet = mRtcEngine.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN,
                seiMsg.getBytes(), 10);


        AcLog.d(TAG, "switchCamera: cameraId:" + cameraId.name() + ", seiRet:"
                + seiRet + ", ret:" + ret);
        return ret;
    }

    /**
     * Screen counterpart of unsubscribeStream, with no dispatcher notification.
     */
    @Override
    public void unsubscribeScreen(String uid, MediaStreamType mediaStreamType) {
        AcLog.d(TAG, "unsubscribeScreen: uid=" + uid + ", type=" + mediaStreamType);
        mRtcEngine.unsubscribeScreen(uid, mediaStreamType);
    }

    @Override
    public void unsubscribeStream(String uid, MediaStreamType mediaStreamType) {
        AcLog.d(TAG, "unsubscribeStream: uid=" + uid + ", type=" + mediaStreamType);
        mRtcEngine.unsubscribeStream(uid, mediaStreamType);
        notifyStreamSubStateChanged(uid, mediaStreamType.value, false);
    }

    /**
     * Unlike setRemoteVideoCanvas, this takes the room id as an argument. renderMode is converted
     * through RtcUtil and rotation through VideoRotation.fromId.
     */
    @Override
    public void updateRemoteVideoCanvas(String roomId, String uid, @VideoRenderMode int renderMode, int rotation) {
        AcLog.d(TAG, "updateRemoteVideoCanvas roomId: " + roomId + ", userId: " + uid + ", renderMode: " + renderMode);
        RemoteVideoRenderConfig remoteVideoRenderConfig = new RemoteVideoRenderConfig(
                RtcUtil.toRtcRenderMode(renderMode),
                0,
                VideoRotation.fromId(rotation));
        mRtcEngine.updateRemoteStreamVideoCanvas(roomId, uid, StreamIndex.STREAM_INDEX_MAIN, remoteVideoRenderConfig);
    }

    /**
     * The engine result is only logged, not returned.
     */
    @Override
    public void updateToken(String token) {
        int ret = mRtcEngine.updateToken(token);
        AcLog.v(TAG, "updateToken: " + token + ", ret=" + ret);
    }

    /**
     * Single path through which subscribe state changes reach the dispatcher.
     */
    private void notifyStreamSubStateChanged(String uid, int mediaStreamType, boolean isSub) {
        mEngineEventDispatcher.notifyStreamSubStateChanged(uid, mediaStreamType, isSub);
    }

    /**
     * Static call, so it works even before init.
     */
    @Override
    public String getVersion() {
        return RTCEngine.getSdkVersion();
    }

    /**
     * Publishes directly without starting capture or changing pushStatus, unlike enableLocalAudio
     * and enableLocalVideo.
     */
    @Override
    public int publishStream(StreamType streamType) {
        return mRtcEngine.publishStream(RtcUtil.toRtcStreamType(streamType));
    }

    /**
     * Fills the given frame from the engine. This is the counterpart of registering an observer
     * with the pull strategy, which switches rendering to external.
     */
    @Override
    public int pullExternalAudioFrame(AudioFrame audioFrame) {
        return mRtcEngine.pullExternalAudioFrame(audioFrame);
    }

    /**
     * Mirror of publishStream, leaving capture and pushStatus untouched.
     */
    @Override
    public int unpublishStream(StreamType streamType) {
        return mRtcEngine.unpublishStream(RtcUtil.toRtcStreamType(streamType));
    }
}
