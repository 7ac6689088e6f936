/*
 * Adapts a native real-time media engine (LMEngine) to the ICoreEngine interface. The constructor
 * builds the engine from remote and debug configuration, and start() joins the single room
 * described by LlamaInitInfo. Publish, subscribe, pause and send calls are forwarded to the engine
 * with fixed integer codes. Engine callbacks arrive on mCGEngineListener, which keeps shared state
 * current (a bit-flag engine status, per-user stream status bits, subscription maps and cached
 * remote stream keys) and relays events to the ICoreEngineListener on the main thread through
 * runOnMainThread. closeEngine() clears the listener and every map and destroys the engine on an
 * I/O thread; nothing assigns mLlamaEngine again, so a closed instance keeps returning its
 * no-engine results.
 */
package com.volcengine.cloudcore.engine.llamaengine;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.bytedance.llama.cllama.engine.ILMAudioFrameObserver;
import com.bytedance.llama.cllama.engine.ILMEngineEventHandler;
import com.bytedance.llama.cllama.engine.LMAudioCaptureConfig;
import com.bytedance.llama.cllama.engine.LMAudioEncoderConfig;
import com.bytedance.llama.cllama.engine.LMAudioFrame;
import com.bytedance.llama.cllama.engine.LMAudioFrameInfo;
import com.bytedance.llama.cllama.engine.LMEngine;
import com.bytedance.llama.cllama.engine.LMEngineConfig;
import com.bytedance.llama.cllama.engine.LMLocalAudioPropertiesInfo;
import com.bytedance.llama.cllama.engine.LMLocalStreamKey;
import com.bytedance.llama.cllama.engine.LMMediaStreamInfo;
import com.bytedance.llama.cllama.engine.LMRemoteStreamKey;
import com.bytedance.llama.cllama.engine.LMRoom;
import com.bytedance.llama.cllama.engine.LMRoomConfig;
import com.bytedance.llama.cllama.engine.LMRoomStats;
import com.bytedance.llama.cllama.engine.LMServerConfig;
import com.bytedance.llama.cllama.engine.LMSubscribeConfig;
import com.bytedance.llama.cllama.engine.LMVideoCanvas;
import com.bytedance.llama.cllama.engine.LMVideoCaptureConfig;
import com.bytedance.llama.cllama.engine.LMVideoEncoderConfig;
import com.bytedance.llama.cllama.engine.LMVideoFrame;
import com.bytedance.llama.cllama.engine.LMVideoFrameInfo;
import com.bytedance.llama.cllama.engine.LocalAudioStats;
import com.bytedance.llama.cllama.engine.LocalVideoStats;
import com.bytedance.llama.cllama.engine.RemoteAudioStats;
import com.bytedance.llama.cllama.engine.RemoteStreamStats;
import com.bytedance.llama.cllama.engine.RemoteVideoStats;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.AudioSourceType;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamIndex;
import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoSourceType;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.VeConsumer;
import com.volcengine.cloudcore.engine.CoreConfig;
import com.volcengine.cloudcore.engine.coreengine.AudioFrameObserver;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngineListener;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.engine.coreengine.enginestatus.StatusUtil;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Llama 引擎实现
 */
@SuppressLint(value = "[ByDesign9.3]LogSensitiveInfo")
public class CoreLlamaEngine implements ICoreEngine {
    private static final String TAG = "CoreLlamaEngine";

    /**
     * Fixed table from profile id to StreamInfo, read by getStreamInfo. Ids 1–8 use 720x1280 and
     * ids 9–16 use 1080x1920. Within each block, odd ids take 30 and even ids take 60 as the third
     * value, and each pair of ids steps the last value through 4000, 5000, 6000 and 8000. Example:
     * id 11 is the second pair of the second block, so it gives 1080x1920, 30, 5000. Any other id
     * yields null from the lookup. The map is wrapped unmodifiable so the shared static table
     * cannot be altered.
     */
    private static final Map<Integer, StreamInfo> STREAM_PROFILE_MAP = Collections.unmodifiableMap(new HashMap<Integer, StreamInfo>() {{
        // 720x1280
        put(1, StreamInfo.create(720, 1280, 30, 4000));
        put(2, StreamInfo.create(720, 1280, 60, 4000));
        put(3, StreamInfo.create(720, 1280, 30, 5000));
        put(4, StreamInfo.create(720, 1280, 60, 5000));
        put(5, StreamInfo.create(720, 1280, 30, 6000));
        put(6, StreamInfo.create(720, 1280, 60, 6000));
        put(7, StreamInfo.create(720, 1280, 30, 8000));
        put(8, StreamInfo.create(720, 1280, 60, 8000));

        // 1080x1920
        put(9, StreamInfo.create(1080, 1920, 30, 4000));
        put(10, StreamInfo.create(1080, 1920, 60, 4000));
        put(11, StreamInfo.create(1080, 1920, 30, 5000));
        put(12, StreamInfo.create(1080, 1920, 60, 5000));
        put(13, StreamInfo.create(1080, 1920, 30, 6000));
        put(14, StreamInfo.create(1080, 1920, 60, 6000));
        put(15, StreamInfo.create(1080, 1920, 30, 8000));
        put(16, StreamInfo.create(1080, 1920, 60, 8000));
    }});
    /**
     * Supplies the Android context at construction and the local user id that start() uses when
     * joining the room.
     */
    private final CoreConfig mCoreConfig;
    /**
     * Holds the caller's remote-audio observer. It is read on each frame callback, so setting or
     * clearing it takes effect on the next frame without locking.
     */
    private final AtomicReference<AudioFrameObserver> mAudioFrameObserverRef;
    /**
     * Room, pod, token and server details fixed at construction. start(), pause and resume,
     * subscribe and token updates all use its room_id and podUserId.
     */
    private final LlamaInitInfo mLlamaInitInfo;
    /**
     * The engine_config.llama_config object from the config service, or an empty object when that
     * key is absent, so every opt* lookup falls back to its default.
     */
    private final JSONObject mLlamaRemoteConfig;
    /**
     * Created lazily by requireAudioEncoderConfig and null until local audio is enabled or
     * published; afterwards updateAudioEncoderConfigIfNeeded edits this same instance in place.
     */
    private volatile LMAudioEncoderConfig mAudioEncoderConfig;
    /**
     * Created lazily by requireVideoEncoderConfig or replaced by setVideoEncoderConfig; pushed
     * video frames can later change its width and height in place.
     */
    private volatile LMVideoEncoderConfig mVideoEncoderConfig;
    /**
     * One cached playback volume shared by the local and the per-user remote setters and getters.
     * It is updated even when no engine exists or the engine call fails.
     */
    private int mLocalAudioPlaybackVolume = 100;
    /**
     * Last value passed to setLocalAudioCaptureVolume and returned unchanged by the getter; it
     * starts at 0 before any call.
     */
    private int mLocalAudioCaptureVolume = 0;
    /**
     * Camera chosen by switchCamera and read by enableLocalVideo to build the capture config, so a
     * switch made before capture starts still applies.
     */
    private CameraId mCameraId = CameraId.BACK;
    /**
     * Null when creation failed or once closeEngine has run. Most methods copy it to a local
     * first, so a concurrent close cannot null it between the check and the call.
     */
    private volatile LMEngine mLlamaEngine;
    /**
     * Receives all relayed events. runOnMainThread takes a snapshot of it at dispatch time, and
     * closeEngine sets it to null.
     */
    private ICoreEngineListener mCoreEngineListener;
    /**
     * Cache of remote stream keys by user id. getRemoteStreamKey fills it and the constructor
     * seeds it with the pod user, so repeated calls hand the engine the same key object.
     */
    private final Map<String, LMRemoteStreamKey> mRemoteStreamKeys;
    /**
     * Sink for engine callbacks. Each callback logs or reports its event, keeps the per-user maps
     * and engine status bits current, and relays to the listener on the main thread; several
     * callbacks only log.
     */
    private final ILMEngineEventHandler mCGEngineListener = new ILMEngineEventHandler() {
        // A single stats object reused for every local stats report. Its fields are overwritten on
        // the main thread and the same instance is passed to the listener each time, so a listener
        // that keeps it will see later values.
        private final LocalStreamStats mLocalStreamStats
                = new LocalStreamStats(new LocalStreamStats.LocalVideoStreamStats(),
                new LocalStreamStats.LocalAudioStreamStats());

        // Maps a per-user stream status to listener calls. A status of 7 or 5 (1+2+4 or 1+4, both
        // including the rendered flag 1 and the video flag 4) means playing: the first time for a
        // uid it raises onStreamStarted, and later it raises onStreamResumed. A status of 9 (1+8,
        // rendered plus the pause flag) raises onStreamPaused. Every other value is only logged.
        private void notifyStreamStatusChanged(String uid, int status) {
            // Read fresh here rather than taken from the dispatching lambda, so a close between
            // posting and running suppresses the call while the log line still appears.
            final ICoreEngineListener engineListener = mCoreEngineListener;
            String callbackName = null;
            if (engineListener != null) {
                if (status == 7
                        || status == 5) {
                    // A null record (uid never seen) or a true record both give onStreamStarted.
                    // Storing false makes every later playing status give onStreamResumed until
                    // closeEngine clears the map.
                    Boolean subscribeSuccess = mFirstSubScribeState.get(uid);
                    if (subscribeSuccess == null || subscribeSuccess) {
                        engineListener.onStreamStarted(uid);
                        callbackName = "onStreamStarted";
                        mFirstSubScribeState.put(uid, false);
                    } else {
                        engineListener.onStreamResumed(uid);
                        callbackName = "onStreamResumed";
                    }
                } else if (status == 9) {
                    engineListener.onStreamPaused(uid);
                    callbackName = "onStreamPaused";
                }
            }
            AcLog.d(TAG, "notifyStreamStatusChanged: userId:" + uid + ", status:" + status + ", callback:" + callbackName);
        }

        @Override
        public void onConnectionStateChanged(LMRemoteStreamKey streamKey, int state, int reason) {
            AcLog.d(TAG, "onConnectionStateChanged: key:" + streamKey.userId
                    + ", state:" + LlamaUtil.getConnectionState(state)
                    + ", reason:" + LlamaUtil.getConnectionReason(reason));
            // State and reason are relayed as raw engine ints; only the log uses their readable
            // names.
            runOnMainThread(l -> l.onConnectionStateChanged(state, reason));
        }

        @Override
        public void onError(String roomId, int errorType, int errorCode) {
            String error = LlamaUtil.getError(errorCode);
            AcLog.e(TAG, "onError: roomId:" + roomId + ", errorType:" + errorType + ", errorCode:" + error);
            // Only engine code -1001 maps to the authentication-failure pair; every other code
            // becomes the general stream error. The raw code and the server eip and port go only
            // into the monitor report.
            Pair<Integer, String> errorInfo = errorCode == -1001
                    ? ErrorCode.ERROR_MEDIA_PROVIDER_AUTHENTICATION_FAIL
                    : ErrorCode.ERROR_STREAM_GENERAL;
            SDKContext.getMonitorService().reportError("event_onError",
                    errorInfo.first, errorInfo.second, errorCode,
                    "llama error:" + error
                            + " eip:" + mLlamaInitInfo.eip + ", port:" + mLlamaInitInfo.port, "error");
            // The listener receives only the mapped code and message, not the engine's errorType
            // or raw code.
            runOnMainThread(l -> l.onError(errorInfo.first, errorInfo.second));
        }

        @Override
        public void onFirstLocalAudioFrameCaptured(LMAudioFrameInfo lmAudioFrameInfo) {
        }

        @Override
        public void onFirstLocalVideoFrameCaptured(LMVideoFrameInfo lmVideoFrameInfo) {
            AcLog.d(TAG, "onFirstLocalVideoFrameCaptured: size:" + lmVideoFrameInfo.width + "x" + lmVideoFrameInfo.height
                    + ", rotation:" + LlamaUtil.getVideoRotation(lmVideoFrameInfo.rotation));
            SDKContext.getMonitorService().reportOnlyEvent("event_onFirstCapture");
            // Reported once to monitoring as event_onFirstCapture, then relayed without the frame
            // size or rotation.
            runOnMainThread(ICoreEngineListener::onFirstLocalVideoFrameCaptured);
        }

        @Override
        public void onFirstRemoteAudioFrame(LMRemoteStreamKey streamKey, LMAudioFrameInfo lmAudioFrameInfo) {
            final String uid = streamKey.userId;
            AcLog.d(TAG, "onFirstRemoteAudioFrame: uid:" + uid);
            runOnMainThread(l -> l.onFirstRemoteAudioFrame(uid));
        }

        @Override
        public void onFirstRemoteVideoFrameDecoded(LMRemoteStreamKey streamKey, LMVideoFrameInfo lmVideoFrameInfo) {
            String uid = streamKey.userId;
            AcLog.d(TAG, "onFirstRemoteVideoFrameDecoded: uid:" + uid + ", size:" + lmVideoFrameInfo.width + "x"
                    + lmVideoFrameInfo.height);
            runOnMainThread(l -> l.onFirstRemoteVideoFrameDecoded(uid, lmVideoFrameInfo.width, lmVideoFrameInfo.height));
        }

        @Override
        public void onFirstRemoteVideoFrameRendered(LMRemoteStreamKey streamKey, LMVideoFrameInfo lmVideoFrameInfo) {
            String uid = streamKey.userId;
            AcLog.d(TAG, "onFirstRemoteVideoFrameRendered: uid:" + uid + ", size:" + lmVideoFrameInfo.width + "x"
                    + lmVideoFrameInfo.height);
            // The per-user status gains flag 1 only if a successful subscribe has already created
            // an entry. Example: after onStreamSubscribed stored 6 (audio and video), rendering
            // makes 7 and notifyStreamStatusChanged raises onStreamStarted. With no entry, only
            // the raw frame callback below fires.
            if (!TextUtils.isEmpty(uid)) {
                Integer status = mStreamStatusState.get(uid);
                if (status != null) {
                    status = StatusUtil.addStatus(status, 1);
                    mStreamStatusState.put(uid, status);
                    // Copied to a final local because the lambda runs later and Java lambdas
                    // cannot capture the reassigned status variable.
                    final int statusAtomic = status;
                    runOnMainThread(l -> notifyStreamStatusChanged(uid, statusAtomic));
                }
            }
            // The raw first-frame callback is relayed every time, posted after any status
            // notification queued above.
            runOnMainThread(l -> l.onFirstRemoteVideoFrameRendered(uid, lmVideoFrameInfo.width, lmVideoFrameInfo.height));
        }

        @Override
        public void onLeaveRoom(LMRoomStats lmRoomStats) {
            // Clears the in-room flag 4, which was set when the room state first reported 0; the
            // listener is not told about the leave.
            removeStatus(4);
            AcLog.d(TAG, "onLeaveRoom: stats:" + lmRoomStats.roomId);
        }

        @Override
        public void onLocalAudioPropertiesReport(LMLocalAudioPropertiesInfo[] lmLocalAudioPropertiesInfos) {
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            AcLog.d(TAG, "onLocalAudioStateChanged: state:" + LlamaUtil.getLocalAudioState(state)
                    + ", error:" + LlamaUtil.getLocalAudioError(error));
            // Engine state and error ids are converted with fromId into the SDK enums before
            // relay.
            runOnMainThread(l -> l.onLocalAudioStateChanged(LocalAudioStreamState.fromId(state), LocalAudioStreamError.fromId(error)));
        }

        @Override
        public void onLocalStreamStats(com.bytedance.llama.cllama.engine.LocalStreamStats localStreamStats) {
            // The fields are copied inside the main-thread lambda, so the shared stats object is
            // written only on the main thread. When no listener is set, runOnMainThread skips the
            // copy entirely.
            final LocalStreamStats.LocalVideoStreamStats videoStreamStats = mLocalStreamStats.mLocalVideoStreamStats;
            final LocalStreamStats.LocalAudioStreamStats audioStreamStats = mLocalStreamStats.mLocalAudioStreamStats;
            runOnMainThread(l -> {
                LocalVideoStats localVideoStats = localStreamStats.videoStats;
                videoStreamStats.sentKBitrate = localVideoStats.sentKBitrate;
                videoStreamStats.inputFrameRate = localVideoStats.inputFrameRate;
                videoStreamStats.sentFrameRate = localVideoStats.sentFrameRate;
                videoStreamStats.encoderOutputFrameRate = localVideoStats.encoderOutputFrameRate;
                videoStreamStats.rendererOutputFrameRate = localVideoStats.rendererOutputFrameRate;
                videoStreamStats.statsInterval = localVideoStats.statsInterval;
                videoStreamStats.videoLossRate = localVideoStats.videoLossRate;
                videoStreamStats.rtt = localVideoStats.rtt;
                videoStreamStats.encodedBitrate = localVideoStats.encodedBitrate;
                videoStreamStats.encodedFrameWidth = localVideoStats.encodedFrameWidth;
                videoStreamStats.encodedFrameHeight = localVideoStats.encodedFrameHeight;
                videoStreamStats.encodedFrameCount = localVideoStats.encodedFrameCount;
                videoStreamStats.codecType = localVideoStats.codecType;

                LocalAudioStats localAudioStats = localStreamStats.audioStats;
                audioStreamStats.audioLossRate = localAudioStats.audioLossRate;
                audioStreamStats.sendKBitrate = localAudioStats.sendKBitrate;
                audioStreamStats.recordSampleRate = localAudioStats.recordSampleRate;
                audioStreamStats.statsInterval = localAudioStats.statsInterval;
                audioStreamStats.rtt = localAudioStats.rtt;
                audioStreamStats.numChannels = localAudioStats.numChannels;
                audioStreamStats.sentSampleRate = localAudioStats.sentSampleRate;
                l.onLocalStreamStatus(mLocalStreamStats);
            });
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            String localState = LlamaUtil.getLocalVideoState(state);
            String localError = LlamaUtil.getLocalVideoError(error);
            AcLog.d(TAG, "onLocalVideoStateChanged: state:" + localState + ", error:" + localError);
            SDKContext.getMonitorService().reportCategory("event_onLocalStateChanged",
                    MapUtil.createMap(Pair.create("key_local_video_state", localState),
                            Pair.create("key_local_video_error", localError)));
            runOnMainThread(l -> l.onLocalVideoStateChanged(LocalVideoStreamState.from(state), LocalVideoStreamError.from(error)));
        }

        @Override
        public void onLogReport(String tag, String logMsg) {
            // A null message is dropped before any parsing.
            if (logMsg == null) {
                return;
            }
            // Stays null if logMsg is not valid JSON, and such reports are then dropped. If parsing
            // succeeds but reading a field throws, the parsed object is still reported.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(logMsg);
                // Entries naming the data-channel send-result callback or the data-channel send
                // API return early and never reach the monitor service.
                if (jsonObject.has("sdk_callback_name") && TextUtils.equals(jsonObject.getString("sdk_callback_name"), "onDataChannelMessageSendResult")) {
                    return;
                }
                if (jsonObject.has("sdk_api_name") && TextUtils.equals(jsonObject.getString("sdk_api_name"), "sendDataChannelMessage")) {
                    return;
                }
            } catch (Exception e) {
                AcLog.w(TAG, "onLogReport:" + Log.getStackTraceString(e));
            }
            if (jsonObject != null) {
                SDKContext.getMonitorService().onEvent(tag, jsonObject);
            }
        }

        @Override
        public void onNetworkDetectionResult(int networkDetectionLinkType, int quality, int rtt, double lostRate, int bitrate, int jitter) {
            AcLog.d(TAG, "onNetworkDetectionResult: networkDetectionLinkType:" + networkDetectionLinkType
                    + ", quality:" + quality
                    + ", rtt:" + rtt
                    + ", lostRate:" + lostRate
                    + ", bitrate:" + bitrate
                    + ", jitter:" + jitter);
        }

        @Override
        public void onNetworkDetectionStopped(int reason) {
            AcLog.d(TAG, "onNetworkDetectionStopped: reason:" + reason);
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            AcLog.d(TAG, "onNetworkTypeChanged: type:" + LlamaUtil.getNetworkType(type));
            runOnMainThread(l -> l.onNetworkTypeChanged(type));
        }

        @Override
        public void onRemoteAudioStateChanged(LMRemoteStreamKey streamKey, int state, int reason) {
            AcLog.d(TAG, "onRemoteAudioStateChanged: key:" + streamKey.userId
                    + ", state:" + LlamaUtil.getRemoteAudioState(state)
                    + ", reason:" + LlamaUtil.getRemoteAudioStateReason(reason));
        }

        @Override
        public void onRemoteStreamStats(LMRemoteStreamKey streamKey, RemoteStreamStats lmRemoteStreamStats) {
            final String uid = streamKey.userId;
            runOnMainThread(l -> {
                RemoteVideoStats remoteVideoStats = lmRemoteStreamStats.videoStats;
                RemoteAudioStats remoteAudioStats = lmRemoteStreamStats.audioStats;
                // A new StreamStats is built for each report, video fields first and then audio.
                // The kilobit rates and the frozen rate are narrowed with an int cast, and the uid
                // from the stream key is attached so listeners can tell users apart.
                StreamStats remoteStreamStatus = new StreamStats(uid,
                        (int) remoteVideoStats.receivedKBitrate,
                        remoteVideoStats.rtt,
                        remoteVideoStats.decoderOutputFrameRate,
                        remoteVideoStats.rendererOutputFrameRate,
                        remoteVideoStats.height,
                        remoteVideoStats.width,
                        remoteVideoStats.videoLossRate,
                        remoteVideoStats.stallCount,
                        remoteVideoStats.stallDuration,
                        (int) remoteVideoStats.frozenRate,
                        remoteVideoStats.e2eDelay,
                        remoteVideoStats.codecType,

                        (int) remoteAudioStats.receivedKBitrate,
                        remoteAudioStats.jitterBufferDelay,
                        remoteAudioStats.rtt,
                        remoteAudioStats.audioLossRate,
                        remoteAudioStats.stallDuration
                );
                l.onStreamStatus(remoteStreamStatus);
            });
        }

        @Override
        public void onUserMessageSendResult(LMLocalStreamKey lmLocalStreamKey, long messageId, int errorCode) {
            // Successful sends (code 0) are silent. Only failures are logged, and nothing is
            // relayed to the listener.
            if (errorCode != 0) {
                AcLog.w(TAG, "onUserMessageSendResult: key:" + lmLocalStreamKey.userId + ", msgId:" + messageId + ", result:" + LlamaUtil.getMessageSendResult(errorCode));
            }
        }

        @Override
        public void onRemoteVideoSizeChanged(LMRemoteStreamKey streamKey, final LMVideoFrameInfo info) {
            final String uid = streamKey.userId;
            AcLog.d(TAG, "onRemoteVideoSizeChanged:" + uid
                    + ", size:" + info.width + "x" + info.height
                    + ", rotation:" + LlamaUtil.getVideoRotation(info.rotation));
            // The new dimensions are reported to monitoring before relay, and the rotation is
            // converted to the SDK's own value for the listener.
            SDKContext.getMonitorService().reportCategory("event_onRemoteVideoSizeChanged",
                    MapUtil.createMap(Pair.create("streamWidth", info.width),
                            Pair.create("streamHeight", info.height)));
            runOnMainThread(l -> l.onRemoteVideoSizeChanged(uid, info.width, info.height, LlamaUtil.toVeVideoRotation(info.rotation)));
        }

        @Override
        public void onRemoteVideoStateChanged(LMRemoteStreamKey streamKey, int state, int reason) {
            AcLog.d(TAG, "onRemoteVideoStateChanged: key:" + streamKey.userId
                    + ", state:" + LlamaUtil.getRemoteVideoState(state)
                    + ", reason:" + LlamaUtil.getRemoteVideoStateReason(reason));
        }

        @Override
        public void onRoomStateChangedWithReason(LMLocalStreamKey streamKey, int state, int reason) {
            String uid = streamKey.userId;
            String reasonStr = LlamaUtil.getRoomStateReason(reason);
            String roomState = LlamaUtil.getRoomState(state);
            // Read before this callback changes anything, so the error branch below judges by the
            // in-room state as it was before the callback.
            boolean currInRoom = hasEngineStatus(4);
            AcLog.d(TAG, "onRoomStateChanged: key:" + uid
                    + ", room:" + streamKey.roomId
                    + ", inRoom: " + currInRoom
                    + ", state:" + roomState
                    + ", reason:" + reasonStr);
            if (state == 0) { // 首次进入房间
                addStatus(4);
                runOnMainThread(ICoreEngineListener::onLocalJoin);
            } else if (state == 2) {
                // State 2 is always relayed as the token-expired error, with the readable reason
                // appended to its message.
                Pair<Integer, String> tokenExpiredErrorPair = ErrorCode.ERROR_REMOTE_STOPPED_TOKEN_EXPIRED;
                runOnMainThread(l -> l.onError(tokenExpiredErrorPair.first, tokenExpiredErrorPair.second + ":" + reasonStr));
            } else if (state != 1 || !currInRoom) { // 其余状态下若不在房间中，只通知错误
                // State 1 while already in the room is the only combination that raises nothing.
                // For example, state 1 with flag 4 unset relays the general stream error, and
                // state 3 always does.
                Pair<Integer, String> errorPair = ErrorCode.ERROR_STREAM_GENERAL;
                runOnMainThread(l -> l.onError(errorPair.first, errorPair.second + ":" + reasonStr));
            }
            // Every state is reported to monitoring as event_onJoinRoomResult, including the
            // silent case.
            Map<String, Object> map = new HashMap<>(4);
            map.put("state", roomState);
            map.put("reason", reasonStr);
            SDKContext.getMonitorService().reportCategory("event_onJoinRoomResult", map);
        }

        @Override
        public void onRoomStats(LMRoomStats lmRoomStats) {

        }

        @Override
        public void onSEIMessageReceived(LMRemoteStreamKey streamKey, byte[] data) {
            final String uid = streamKey.userId;
            runOnMainThread(l -> l.onSEImessageReceived(uid, data));
        }

        @Override
        public void onStreamSubscribed(LMRemoteStreamKey streamKey, int state, LMSubscribeConfig lmSubscribeConfig) {
            String uid = streamKey.userId;
            // Subscription flags are stored for every subscribe result, failed ones included;
            // isAudioMuted and isVideoMuted read them.
            mVideoSubscribedState.put(uid, lmSubscribeConfig.sub_video);
            mAudioSubscribedState.put(uid, lmSubscribeConfig.sub_audio);
            // Only state 0 updates the per-user status: flag 2 follows sub_audio and flag 4
            // follows sub_video. Example: with no entry and both subscribed, 0 becomes 6, which
            // notifies nothing until the first rendered frame adds 1. Unsubscribing video from 7
            // leaves 3, which is also silent.
            if (state == 0) {
                Integer status = mStreamStatusState.get(uid);
                if (status == null) {
                    status = 0;
                }
                int currStatus = status;
                if (lmSubscribeConfig.sub_audio) {
                    status = StatusUtil.addStatus(status, 2);
                } else {
                    status = StatusUtil.deleteStatus(status, 2);
                }
                if (lmSubscribeConfig.sub_video) {
                    status = StatusUtil.addStatus(status, 4);
                } else {
                    status = StatusUtil.deleteStatus(status, 4);
                }
                mStreamStatusState.put(uid, status);
                final int statusAtomic = status;
                runOnMainThread(l -> notifyStreamStatusChanged(uid, statusAtomic));
                AcLog.d(TAG, "onStreamSubscribed: userid:" + uid
                        + ", state:" + LlamaUtil.getSubscribeState(state)
                        + ", status:" + currStatus + "->" + statusAtomic
                        + ", isSubAudio:" + lmSubscribeConfig.sub_audio
                        + ", isSubVideo:" + lmSubscribeConfig.sub_video);
            } else {
                AcLog.d(TAG, "onStreamSubscribed: userid:" + uid
                        + ", state:" + LlamaUtil.getSubscribeState(state)
                        + ", isSubAudio:" + lmSubscribeConfig.sub_audio
                        + ", isSubVideo:" + lmSubscribeConfig.sub_video);
            }

            // Relayed for every state with the raw state and the video and audio flags; the other
            // two fields are fixed at false and 0.
            runOnMainThread(l -> l.onStreamSubscribed(uid, new SimpleStreamSubscribeInfo(state, false,
                    lmSubscribeConfig.sub_video, lmSubscribeConfig.sub_audio, 0)));
        }

        @Override
        public void onTokenWillExpire(LMLocalStreamKey streamKey) {
            AcLog.w(TAG, "onTokenWillExpire: key:" + streamKey.userId);
            runOnMainThread(ICoreEngineListener::onTokenWillExpire);
        }

        @Override
        public void onUserBinaryMessageReceived(LMRemoteStreamKey streamKey, byte[] data) {
            final String uid = streamKey.userId;
            runOnMainThread(l -> l.onBinaryEvent(uid, data));
        }

        @Override
        public void onVideoFrameSendStateChanged(int state) {
            AcLog.d(TAG, "onVideoFrameSendStateChanged: state:" + state);
        }

        /**
         * 用户进入房间
         */
        @Override
        public void onUserJoined(LMRemoteStreamKey streamKey, int elapsed) {
            String uid = streamKey.userId;
            AcLog.d(TAG, "onUserJoined: key:" + uid + ", elapsed:" + elapsed);
            // Flag 2 marks that at least one remote user is present. It is added only on the
            // change from an empty set, and a repeated join of the same uid leaves the set
            // unchanged.
            if (mRemoteUserIds.isEmpty()) {
                addStatus(2);
            }
            mRemoteUserIds.add(uid);
            SDKContext.getMonitorService()
                    .reportCategory("event_onUserJoined", Collections.singletonMap("uid", uid));
            runOnMainThread(l -> l.onRemoteJoin(new SimpleUserInfo(streamKey.roomId, uid), elapsed));
        }

        @Override
        public void onUserLeave(LMRemoteStreamKey streamKey, int reason) {
            String uid = streamKey.userId;
            String reasonStr = LlamaUtil.getUserLeaveReason(reason);
            AcLog.d(TAG, "onUserLeave: key:" + uid + ", reason:" + reasonStr);
            // Flag 2 is removed once the last known uid leaves. The uid's publish info and both
            // subscription flags are dropped, but its status bits and first-subscribe mark stay
            // until closeEngine.
            mRemoteUserIds.remove(uid);
            if (mRemoteUserIds.isEmpty()) {
                removeStatus(2);
            }
            mStreamInfoState.remove(uid);
            mVideoSubscribedState.remove(uid);
            mAudioSubscribedState.remove(uid);
            Map<String, Object> map = new HashMap<>(4);
            map.put("uid", uid);
            map.put("reason", reasonStr);
            SDKContext.getMonitorService().reportCategory("event_onUserLeave", map);
            runOnMainThread(l -> l.onRemoteLeave(uid, reason));
        }

        @Override
        public void onUserMessageReceived(LMRemoteStreamKey streamKey, String message) {
            final String uid = streamKey.userId;
            if (!hasEngineStatus(2)) {
                // 收到远端消息时补上远端用户在房间中的状态
                addStatus(2);
            }
            // Text messages are relayed with the sender uid whether or not that sender was seen in
            // onUserJoined, and the uid is not added to mRemoteUserIds.
            runOnMainThread(l -> l.onEvent(uid, message));
        }

        @Override
        public void onUserPublishStream(LMRemoteStreamKey streamKey, int streamType, LMMediaStreamInfo info) {
            final String uid = streamKey.userId;
            StreamType type = LlamaUtil.toVeStreamType(streamType);
            AcLog.i(TAG, "onUserPublishStream: key:" + uid + ", streamType:" + type
                    + ", info:" + info);
            SDKContext.getMonitorService().reportCategory("event_onUserPublishStream",
                    MapUtil.createMap(Pair.create("uid", uid),
                            Pair.create("mediaStreamType", type.name())));
            // Screen streams are only relayed. Only camera streams are recorded in
            // mStreamInfoState, which backs isPublishedStream and isStreamEmpty.
            if (info.isScreen) {
                runOnMainThread(l -> l.onUserPublishScreen(uid, type));
            } else { // camera publish
                mStreamInfoState.put(uid, LlamaUtil.toVeStreamInfo(type, info));
                runOnMainThread(l -> l.onUserPublishStream(uid, type));
            }
        }

        @Override
        public void onUserUnPublishStream(LMRemoteStreamKey streamKey, int streamType, int reason) {
            final String uid = streamKey.userId;
            StreamType type = LlamaUtil.toVeStreamType(streamType);
            AcLog.d(TAG, "onUserUnPublishStream: key:" + uid + ", streamType:" + type
                    + ", reason:" + reason);
            // Any unpublish drops the uid's stream info and both subscription flags, whatever the
            // stream type, so isPublishedStream turns false even when only one type was
            // unpublished.
            mStreamInfoState.remove(uid);
            mVideoSubscribedState.remove(uid);
            mAudioSubscribedState.remove(uid);
            SDKContext.getMonitorService().reportCategory("event_onUserUnPublishStream",
                    MapUtil.createMap(Pair.create("uid", uid),
                            Pair.create("mediaStreamType", type.name()),
                            Pair.create("streamRemoveReason", reason)));
            runOnMainThread(l -> l.onUserUnPublishStream(uid, type));
        }

        @Override
        public void onVideoFramePlayStateChanged(LMRemoteStreamKey streamKey, String metaData, int state) {
            String uid = streamKey.userId;
            String playState = LlamaUtil.getVideoPlayState(state);
            AcLog.d(TAG, "onVideoFramePlayStateChanged: key:" + uid
                    + ", metaData:" + metaData
                    + ", state:" + playState);
            Map<String, Object> map = new HashMap<>(2);
            map.put("uid", uid);
            map.put("firstFramePlayState", playState);
            SDKContext.getMonitorService().reportCategory("event_onVideoFramePlayStateChanged", map);
            // The play state is relayed raw; the log and the monitor report use its readable name.
            runOnMainThread(l -> l.onVideoFramePlayStateChanged(uid, state));
        }

        @Override
        public void onAudioRouteChanged(int audioRouteType) {
            AcLog.d(TAG, "onAudioRouteChanged: route:" + LlamaUtil.getAudioRoute(audioRouteType));
        }
    };
    /**
     * Installed by registerAudioFrameObserver when an observer is given. It forwards remote frames
     * to that observer and ignores recorded local frames.
     */
    private final ILMAudioFrameObserver mLlamaAudioFrameObserver = new ILMAudioFrameObserver() {
        // Handed to toVeStreamKey together with the engine key on every frame, so one instance
        // serves all callbacks.
        private final StreamKey mStreamKey = new StreamKey();

        @Override
        public void onRecordAudioFrame(LMAudioFrame lmAudioFrame) {
            // no impl
        }

        @Override
        public void onRemoteAudioFrame(LMRemoteStreamKey streamKey, LMAudioFrame lmAudioFrame) {
            // The observer is read once per frame; when none is set, the frame is dropped before
            // any conversion.
            AudioFrameObserver observer = mAudioFrameObserverRef.get();
            if (observer != null) {
                VeAudioFrame frame = LlamaUtil.toVeAudioFrame(lmAudioFrame);
                observer.onRemoteUserAudioFrame(LlamaUtil.toVeStreamKey(mStreamKey, streamKey), frame, false);
                // The converted frame goes to releaseVeAudioFrame as soon as the observer returns,
                // so the observer should not hold on to it after the call.
                LlamaUtil.releaseVeAudioFrame(frame);
            }
        }
    };
    /**
     * Camera stream info per remote uid. onUserPublishStream sets it, and unpublish, leave or
     * close clears it.
     */
    private final Map<String, StreamInfo> mStreamInfoState;
    /**
     * Per-user stream status bits: 1 after the first rendered frame, 2 and 4 for audio and video
     * subscribed, 8 while paused. An entry exists only after a successful subscribe.
     */
    private final Map<String, Integer> mStreamStatusState;
    /**
     * Per-user mark that onStreamStarted has already fired, so later playing states report
     * onStreamResumed instead.
     */
    private final Map<String, Boolean> mFirstSubScribeState;
    /**
     * Remote user ids currently in the room; whether it is empty drives engine flag 2. It is a
     * concurrent set because callbacks may arrive off the main thread.
     */
    private final Set<String> mRemoteUserIds;
    /**
     * Video subscription per uid, written by subscribe callbacks and setStreamSubState. A missing
     * record counts as muted in isVideoMuted.
     */
    private final Map<String, Boolean> mVideoSubscribedState;
    private final Map<String, Boolean> mAudioSubscribedState; // 记录是否媒体流是否已订阅
    /**
     * Audio mute chosen through muteAudio, kept apart from subscription so that resume with BOTH
     * can leave muted audio paused.
     */
    private final Map<String, Boolean> mAudioMuteState;
    /**
     * Engine status bits: 1 created, 2 remote user present, 4 in room, 8 local video, 16 local
     * audio. It is written only through the synchronized setters and is volatile so readers see
     * writes without locking.
     */
    private volatile int mEngineStatus;

    private CoreLlamaEngine(CoreConfig coreConfig) {
        // All maps are concurrent because engine callbacks and API calls reach them from different
        // threads.
        mStreamInfoState = new ConcurrentHashMap<>();
        mStreamStatusState = new ConcurrentHashMap<>();
        mFirstSubScribeState = new ConcurrentHashMap<>();
        mRemoteUserIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
        mRemoteStreamKeys = new ConcurrentHashMap<>();
        mVideoSubscribedState = new ConcurrentHashMap<>();
        mAudioSubscribedState = new ConcurrentHashMap<>();
        mAudioMuteState = new ConcurrentHashMap<>();
        mCoreConfig = coreConfig;
        mAudioFrameObserverRef = new AtomicReference<>();
        mLlamaInitInfo = coreConfig.getLlamaInitInfo();
        // The result of getConfigJson is dereferenced directly, so the config service must return
        // an object for engine_config. A missing llama_config falls back to an empty object.
        JSONObject llamaConfig = SDKContext.getConfigService().getConfigJson("engine_config").optJSONObject("llama_config");
        mLlamaRemoteConfig = llamaConfig != null ? llamaConfig : new JSONObject();
        StringBuilder logBuilder = new StringBuilder();
        // video.hw_decode defaults to true. When true the engine config receives 2 as its third
        // argument, otherwise 1.
        boolean isHwDecode = mLlamaRemoteConfig.optBoolean("video.hw_decode", true);
        LMEngineConfig lmEngineConfig = new LMEngineConfig(LlamaUtil.getLogDir(), 1, isHwDecode
                ? 2
                : 1);
        logBuilder.append("hw_decode").append("=")
                .append(isHwDecode)
                .append(" ");
        // The last argument is an empty string and the handler is always mCGEngineListener. A null
        // result leaves the status at 0 and makes create() return null.
        mLlamaEngine = LMEngine.createEngine(
                coreConfig.getContext(),
                lmEngineConfig,
                mCGEngineListener,
                "");
        // Each runtime parameter is sent as its own JSON object: boe and enable_isc only when
        // true, enable_p2p only when turned off, and enable_tcp with its value whenever the remote
        // config contains the key. Each one sent is also added to the init log.
        if (mLlamaEngine != null) {
            setStatus(1);
            // debugParam is dereferenced directly, so LlamaInitInfo must carry a non-null debug
            // object.
            JSONObject debugParam = mLlamaInitInfo.debugParam;
            if (debugParam.optBoolean("boe", false)) {
                mLlamaEngine.setRuntimeParameters("{\"enable_boe\": \"true\"}");
                logBuilder.append("enable_boe").append("=").append(true).append(" ");
            }
            if (debugParam.optBoolean("enable_isc", false)) {
                mLlamaEngine.setRuntimeParameters("{\"enable_isc\": \"true\"}");
                logBuilder.append("enable_isc").append("=").append(true).append(" ");
            }
            if (!debugParam.optBoolean("enable_p2p", true)) {
                mLlamaEngine.setRuntimeParameters("{\"enable_p2p\": \"false\"}");
                logBuilder.append("enable_p2p").append("=").append(false).append(" ");
            }
            if (mLlamaRemoteConfig.has("enable_tcp")) {
                boolean enable = mLlamaRemoteConfig.optBoolean("enable_tcp", false);
                mLlamaEngine.setRuntimeParameters("{\"enable_tcp\": \""
                        + enable
                        + "\"}");
                logBuilder.append("enable_tcp").append("=").append(enable).append(" ");
            }
        }
        AcLog.d(TAG, "initParam: " + logBuilder);
        // 预先为云端用户创建远端流 key
        String podUserId = mLlamaInitInfo.podUserId;
        // Stored directly with the init room id, so sends and canvases for the pod user reuse this
        // key object until closeEngine clears the map.
        mRemoteStreamKeys.put(podUserId, new LMRemoteStreamKey(mLlamaInitInfo.room_id, podUserId));
    }

    /**
     * Factory and only entry point, since the constructor is private. It returns the instance only
     * when the native engine was created, otherwise null.
     */
    public static CoreLlamaEngine create(CoreConfig coreConfig) {
        CoreLlamaEngine coreLlamaEngine = new CoreLlamaEngine(coreConfig);
        if (coreLlamaEngine.isInit()) {
            return coreLlamaEngine;
        } else {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent flag updates do not lose each other's read-modify-write;
     * StatusUtil.addStatusOne merges the flag.
     */
    private synchronized void addStatus(int flag) {
        int oldStatus = mEngineStatus;
        mEngineStatus = StatusUtil.addStatusOne(oldStatus, flag);
        AcLog.v(TAG, "addStatus:" + oldStatus + "-->" + mEngineStatus);
    }

    /**
     * Double-checked lookup: the lock-free get serves the common case, and the synchronized
     * recheck keeps one key per uid even if two threads miss at once. New keys use the room id
     * from init info.
     */
    private LMRemoteStreamKey getRemoteStreamKey(final String uid) {
        LMRemoteStreamKey lmRemoteStreamKey = mRemoteStreamKeys.get(uid);
        if (lmRemoteStreamKey == null) {
            synchronized (this) {
                lmRemoteStreamKey = mRemoteStreamKeys.get(uid);
                if (lmRemoteStreamKey == null) {
                    lmRemoteStreamKey = new LMRemoteStreamKey(mLlamaInitInfo.room_id, uid);
                    mRemoteStreamKeys.put(uid, lmRemoteStreamKey);
                }
            }
        }
        return lmRemoteStreamKey;
    }

    /**
     * An unknown uid counts as not muted.
     */
    private boolean isAudioMutedByUser(String uid) {
        Boolean mute = mAudioMuteState.get(uid);
        return mute != null && mute;
    }

    /**
     * 记录订阅状态并通知监听者
     */
    private void notifyStreamSubStateChanged(String uid, int streamType, boolean isSubscribe) {
        // BOTH writes both maps and VIDEO or AUDIO writes only its own; any other value writes
        // nothing. The listener is called synchronously on the caller's thread, not through
        // runOnMainThread.
        if (streamType == StreamType.BOTH.value) {
            mVideoSubscribedState.put(uid, isSubscribe);
            mAudioSubscribedState.put(uid, isSubscribe);
        } else if (streamType == StreamType.VIDEO.value) {
            mVideoSubscribedState.put(uid, isSubscribe);
        } else if (streamType == StreamType.AUDIO.value) {
            mAudioSubscribedState.put(uid, isSubscribe);
        }
        ICoreEngineListener listener = mCoreEngineListener;
        if (listener != null) {
            listener.onSDKSubscribeStateChanged(uid, streamType, isSubscribe);
        }
    }

    /**
     * Pauses every subscribed stream in the init room, not only the uid's, passing 2 for BOTH, 0
     * for AUDIO and 1 for VIDEO. Only BOTH and VIDEO count as a pause: they raise onStreamPaused
     * directly and add flag 8 to the uid's status, so 7 becomes 15. Returns the engine result, or
     * -1 with nothing changed when no engine exists.
     */
    private int pauseInternal(String uid, StreamType type) {
        boolean changePauseFlag = false;
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            switch (type) {
                case BOTH: {
                    ret = engine.pauseAllSubscribedStream(mLlamaInitInfo.room_id, 2);
                    changePauseFlag = true;
                    break;
                }
                case AUDIO: {
                    ret = engine.pauseAllSubscribedStream(mLlamaInitInfo.room_id, 0);
                    break;
                }
                case VIDEO: {
                    ret = engine.pauseAllSubscribedStream(mLlamaInitInfo.room_id, 1);
                    changePauseFlag = true;
                    break;
                }
            }
            ICoreEngineListener listener = mCoreEngineListener;
            // Raised on the caller's thread whatever the engine returned.
            if (changePauseFlag && listener != null) {
                listener.onStreamPaused(uid);
            }
        }
        // The status changes only when the uid already has an entry from a successful subscribe.
        if (changePauseFlag) {
            Integer status = mStreamStatusState.get(uid);
            if (status != null) {
                int currStatus = StatusUtil.addStatus(status, 8);
                mStreamStatusState.put(uid, currStatus);
                AcLog.d(TAG, "pauseInternal:" + uid + ", type:" + type.name()
                        + ":" + status + "-->" + currStatus
                        + ", ret:" + ret);
            }
        } else {
            AcLog.d(TAG, "pauseInternal: uid:" + uid + ", type:" + type
                    + ", ret:" + ret);
        }
        return ret;
    }

    /**
     * Synchronized counterpart of addStatus; StatusUtil.deleteStatusOne clears the flag.
     */
    private synchronized void removeStatus(int flag) {
        int oldStatus = mEngineStatus;
        mEngineStatus = StatusUtil.deleteStatusOne(oldStatus, flag);
        AcLog.v(TAG, "removeStatus:" + oldStatus + "-->" + mEngineStatus);
    }

    /**
     * Builds the default audio encoder config once and caches it. Later calls and enableLocalAudio
     * see the same instance, including edits made from pushed frames.
     */
    private LMAudioEncoderConfig requireAudioEncoderConfig() {
        LMAudioEncoderConfig audioEncoderConfig = mAudioEncoderConfig;
        if (audioEncoderConfig == null) {
            audioEncoderConfig = new LMAudioEncoderConfig(
                    4,
                    1,
                    2,
                    1,
                    1
            );
            mAudioEncoderConfig = audioEncoderConfig;
        }
        return audioEncoderConfig;
    }

    /**
     * Same lazy caching for video: it uses createDefaultEncoderConfig unless setVideoEncoderConfig
     * stored a config first.
     */
    private LMVideoEncoderConfig requireVideoEncoderConfig() {
        LMVideoEncoderConfig llamaVideoEncoderConfig = mVideoEncoderConfig;
        if (llamaVideoEncoderConfig == null) {
            llamaVideoEncoderConfig = createDefaultEncoderConfig();
            mVideoEncoderConfig = llamaVideoEncoderConfig;
        }
        return llamaVideoEncoderConfig;
    }

    /**
     * Mirror of pauseInternal. BOTH passes 2, or 1 (the VIDEO code) while muteAudio(uid, true) is
     * in effect, so audio stays paused. AUDIO passes 0 and VIDEO passes 1. BOTH and VIDEO raise
     * onStreamResumed and clear flag 8, so 15 goes back to 7.
     */
    private int resumeInternal(String uid, StreamType streamType) {
        boolean changeResumeFlag = false;
        int ret = -1;
        if (mLlamaEngine != null) {
            switch (streamType) {
                case BOTH: {
                    if (isAudioMutedByUser(uid)) { // 当音频被业务层显示调用 mute 后，不影响音频状态
                        ret = mLlamaEngine.resumeAllSubscribedStream(mLlamaInitInfo.room_id, 1);
                    } else {
                        ret = mLlamaEngine.resumeAllSubscribedStream(mLlamaInitInfo.room_id, 2);
                    }
                    changeResumeFlag = true;
                    break;
                }

                case AUDIO: {
                    ret = mLlamaEngine.resumeAllSubscribedStream(mLlamaInitInfo.room_id, 0);
                    break;
                }

                case VIDEO: {
                    ret = mLlamaEngine.resumeAllSubscribedStream(mLlamaInitInfo.room_id, 1);
                    changeResumeFlag = true;
                    break;
                }
            }
            ICoreEngineListener listener = mCoreEngineListener;
            if (changeResumeFlag && listener != null) {
                listener.onStreamResumed(uid);
            }
        }
        if (changeResumeFlag) {
            Integer status = mStreamStatusState.get(uid);
            if (status != null) {
                int currStatus = StatusUtil.deleteStatus(status, 8);
                mStreamStatusState.put(uid, currStatus);
                AcLog.d(TAG, "resumeInternal:" + uid + ":, type:" + streamType + ", "
                        + status + "-->" + currStatus + ", ret:" + ret);
            }
        } else {
            AcLog.d(TAG, "resumeInternal: uid:" + uid + ", type:" + streamType +
                    ", ret:" + ret);
        }
        return ret;
    }

    /**
     * Takes one snapshot of the listener and drops the event when there is none. On the main
     * looper the consumer runs inline, keeping order with the caller; on other threads it is
     * posted to the main executor with the snapshot, so a later closeEngine does not stop events
     * already posted.
     */
    private void runOnMainThread(VeConsumer<ICoreEngineListener> consumer) {
        final ICoreEngineListener listener = mCoreEngineListener;
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                consumer.accept(listener);
            } else {
                SDKContext.getExecutorsService().executeMain(() -> consumer.accept(listener));
            }
        }
    }

    /**
     * Overwrites every bit: 1 after creation and 0 on close.
     */
    private synchronized void setStatus(int status) {
        int oldStatus = mEngineStatus;
        mEngineStatus = status;
        AcLog.v(TAG, "setStatus:" + oldStatus + "-->" + mEngineStatus);
    }

    /**
     * Edits only an existing config, so before audio is enabled or published the config is null
     * and pushed frames change nothing. When the frame's channel count, sample rate or format,
     * converted to engine values, differs from the config, the shared config is updated in place
     * and true tells the caller to push it to the engine again.
     */
    private boolean updateAudioEncoderConfigIfNeeded(VeAudioFrame frame) {
        LMAudioEncoderConfig config = mAudioEncoderConfig;
        if (config != null) {
            int channels = LlamaUtil.toLlamaAudioChannel(frame.channel);
            int sampleRateHz = LlamaUtil.toLlamaAudioSampleRate(frame.sampleRate);
            int sampleFormat = LlamaUtil.toLlamaAudioFrameType(frame.frameType);
            if (config.mChannels != channels
                    || config.mSampleRateHz != sampleRateHz
                    || config.mSampleFormat != sampleFormat) {
                config.mChannels = channels;
                config.mSampleRateHz = sampleRateHz;
                config.mSampleFormat = sampleFormat;
                return true;
            }
        }
        return false;
    }

    /**
     * Only width and height follow the pushed frame; frame rate and bitrates keep their configured
     * values. Example: with a 640x360 config, a 720x1280 frame changes the config to 720x1280 and
     * returns true.
     */
    private boolean updateVideoEncoderConfigIfNeeded(VeVideoFrame frame) {
        LMVideoEncoderConfig config = mVideoEncoderConfig;
        if (config != null) {
            if (config.mWidth != frame.width ||
                    config.mHeight != frame.height) {
                config.mWidth = frame.width;
                config.mHeight = frame.height;
                return true;
            }
        }
        return false;
    }

    @Override
    public void closeEngine() {
        // The listener is cleared first, so runOnMainThread drops any callbacks that arrive during
        // teardown.
        mCoreEngineListener = null;
        mStreamInfoState.clear();
        mStreamStatusState.clear();
        mFirstSubScribeState.clear();
        mRemoteUserIds.clear();
        mVideoSubscribedState.clear();
        mAudioSubscribedState.clear();
        mAudioMuteState.clear();
        // The observer is taken out atomically so the frame adapter stops forwarding at once. The
        // engine-side unregister below must run while mLlamaEngine is still set, because
        // registerAudioFrameObserver uses that field directly.
        AudioFrameObserver observer = mAudioFrameObserverRef.getAndSet(null);
        LMEngine engine = mLlamaEngine;
        if (observer != null && engine != null) {
            registerAudioFrameObserver(false, null);
        }
        // Nulled before the asynchronous destroy, so every API call after this returns its
        // no-engine result and isInit turns false.
        mLlamaEngine = null;
        if (engine != null) {
            // 在 IO 线程中销毁引擎
            SDKContext.getExecutorsService().executeIO(() -> {
                // Destruction is timed, and a warning is logged above 500 ms; destroyEngine is
                // called on the class, not on the captured instance.
                long start = SystemClock.uptimeMillis();
                LMEngine.destroyEngine();
                long cost = SystemClock.uptimeMillis() - start;
                if (cost > 500L) {
                    AcLog.w(TAG, "closeEngine: cost " + cost + "ms");
                }
            });
        }
        // Cleared after the engine reference is dropped, which removes the pre-seeded pod key as
        // well; getRemoteStreamKey recreates keys on demand.
        mRemoteStreamKeys.clear();
        mLMVideoCanvas = null;
        setStatus(0);
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        // Enabling sets flag 16 before the publish and keeps it whatever the result. It then
        // selects source type 1 for index 0 and builds a capture config from the encoder config,
        // so capture and encoding share channels, rate, format and duration. Capture starts, the
        // encoder config is applied, and the stream is published with code 2. Disabling clears
        // flag 16, stops capture and unpublishes. Returns the publish or unpublish result, or -1
        // without an engine.
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            if (enable) {
                addStatus(16);
                setAudioSourceType(0, 1);
                LMAudioEncoderConfig config = requireAudioEncoderConfig();
                LMAudioCaptureConfig captureConfig = new LMAudioCaptureConfig();
                captureConfig.channels = config.mChannels;
                captureConfig.sampleRate = config.mSampleRateHz;
                captureConfig.bitsPerSample = config.mSampleFormat;
                captureConfig.audioFrameDuration = config.mDurationMs;
                engine.setAudioCaptureConfig(captureConfig);
                engine.startAudioCapture();
                engine.setAudioEncoderConfig(config);
                ret = engine.publishStream(2);
            } else {
                removeStatus(16);
                engine.stopAudioCapture();
                ret = engine.unpublishStream(2);
            }
        }
        AcLog.d(TAG, "enableLocalAudio:" + enable + ", ret:" + ret);
        return ret;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        // Same order for video, with flag 8 and publish code 1. Capture size and frame rate come
        // from the encoder config and the camera from mCameraId, so without a prior
        // setVideoEncoderConfig capture runs at 640x360 and 15.
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            if (enable) {
                addStatus(8);
                setVideoSourceType(0, 1);
                LMVideoEncoderConfig config = requireVideoEncoderConfig();
                LMVideoCaptureConfig captureConfig = new LMVideoCaptureConfig();
                captureConfig.width = config.mWidth;
                captureConfig.height = config.mHeight;
                captureConfig.fps = config.mFps;
                captureConfig.cameraId = LlamaUtil.toLlamaCameraId(mCameraId);
                engine.setVideoCaptureConfig(captureConfig);
                engine.startVideoCapture();
                engine.setVideoEncoderConfig(config);
                ret = engine.publishStream(1);
            } else {
                removeStatus(8);
                engine.stopVideoCapture();
                ret = engine.unpublishStream(1);
            }
        }
        AcLog.d(TAG, "enableLocalVideo: enable:" + enable + ", ret:" + ret);
        return ret;
    }

    @Override
    public int getAudioPlaybackDevice() {
        // Not supported here: always returns -1 and logs a warning.
        AcLog.w(TAG, "getAudioPlaybackDevice: unsupported");
        return -1;
    }

    @Override
    public ICoreEngineListener getCoreEngineListener() {
        return mCoreEngineListener;
    }

    @Override
    public int getLocalAudioCaptureVolume() {
        return mLocalAudioCaptureVolume;
    }

    @Override
    public int getLocalAudioPlaybackVolume() {
        return mLocalAudioPlaybackVolume;
    }

    /**
     * Ignores userId and returns the single shared playback volume.
     */
    @Override
    public int getRemoteAudioPlaybackVolume(String userId) {
        return mLocalAudioPlaybackVolume;
    }

    @Override
    public StreamInfo getStreamInfo(String userId) {
        // Ignores userId: every user gets the profile chosen by the init info's
        // videoStreamProfileId, or null when that id is not in the table.
        final LlamaInitInfo initInfo = mLlamaInitInfo;
        return initInfo == null
                ? null
                : STREAM_PROFILE_MAP.get(initInfo.videoStreamProfileId);
    }

    @Override
    public String getVersion() {
        return LMEngine.getSDKVersion();
    }

    @Override
    public boolean hasEngineStatus(int flag) {
        // Lock-free read of the volatile status word.
        return StatusUtil.isStatusEnabledOne(mEngineStatus, flag);
    }

    @Override
    public boolean isEnableLocalAudio() {
        // Flag 16 is set by enableLocalAudio(true) or by a successful audio publish.
        return StatusUtil.isStatusEnabledOne(mEngineStatus, 16);
    }

    @Override
    public boolean isEnableLocalVideo() {
        return StatusUtil.isStatusEnabledOne(mEngineStatus, 8);
    }

    @Override
    public boolean isInit() {
        // False when creation failed or once closeEngine has run.
        return mLlamaEngine != null;
    }

    @Override
    public boolean isPlaying(String userId) {
        // An empty or unknown uid counts as not playing; otherwise flag 4, which is set when video
        // is subscribed, decides.
        Integer status = TextUtils.isEmpty(userId) ? null : mStreamStatusState.get(userId);
        if (status == null) {
            return false;
        }
        return StatusUtil.isStatusEnabledOne(status, 4);
    }

    @Override
    public boolean isPrepared() {
        // Tests the combined value 7, which covers flags 1, 2 and 4 (created, remote user present,
        // in room). StatusUtil.isStatusEnabledOne defines how a multi-bit argument is judged.
        return StatusUtil.isStatusEnabledOne(mEngineStatus, 7);
    }

    @Override
    public boolean isPublishedStream(String userId) {
        // True only for camera streams recorded by onUserPublishStream.
        return !TextUtils.isEmpty(userId) && mStreamInfoState.containsKey(userId);
    }

    @Override
    public boolean isStreamEmpty() {
        // True when no remote camera stream is recorded.
        return mStreamInfoState.isEmpty();
    }

    @Override
    public boolean isVideoMuted(String userId) {
        // Muted here means not subscribed, so a missing record and a false record both return
        // true.
        Boolean subscribed = mVideoSubscribedState.get(userId);
        return subscribed == null || !subscribed;
    }

    @Override
    public boolean isAudioMuted(String userId) {
        // Same rule as isVideoMuted, applied to the audio subscription map.
        Boolean subscribed = mAudioSubscribedState.get(userId);
        return subscribed == null || !subscribed;
    }

    @Override
    public int pause(String userId) {
        // Pauses with BOTH, so the listener hears onStreamPaused and the uid gains flag 8.
        return pauseInternal(userId, StreamType.BOTH);
    }

    @Override
    public void muteAudio(String uid, boolean isMuted) {
        // The mute choice is recorded only while an engine exists. It triggers an audio
        // unsubscribe or subscribe for the uid, and resume with BOTH consults it later.
        if (mLlamaEngine != null) {
            mAudioMuteState.put(uid, isMuted);
            if (isMuted) {
                unsubscribeStream(uid, StreamType.AUDIO);
            } else {
                subscribeStream(uid, StreamType.AUDIO);
            }
            AcLog.d(TAG, "muteAudio: uid:" + uid + ", mute:" + isMuted);
        }
    }

    @Override
    public void muteVideo(String userId, boolean isMuted) {
        // Video muting is not recorded separately; it only unsubscribes or subscribes the video
        // stream.
        if (isMuted) {
            unsubscribeStream(userId, StreamType.VIDEO);
        } else {
            subscribeStream(userId, StreamType.VIDEO);
        }
    }

    @Override
    public int pauseStream(StreamType streamType) {
        // Always targets the pod user from init info.
        return pauseInternal(mLlamaInitInfo.podUserId, streamType);
    }

    @Override
    public int publishStream(StreamType streamType) {
        // Applies the cached or default encoder config before each publish. Unlike the enableLocal
        // methods, it does not start capture, and it adds flags 8 and 16 only when the engine
        // returns 0. The codes are 1 for video, 2 for audio and 3 for both.
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        boolean isSuccess;
        if (engine != null) {
            switch (streamType) {
                case VIDEO:
                    engine.setVideoEncoderConfig(requireVideoEncoderConfig());
                    ret = engine.publishStream(1);
                    isSuccess = ret == 0;
                    if (isSuccess) {
                        addStatus(8);
                    }
                    break;
                case AUDIO:
                    engine.setAudioEncoderConfig(requireAudioEncoderConfig());
                    ret = engine.publishStream(2);
                    isSuccess = ret == 0;
                    if (isSuccess) {
                        addStatus(16);
                    }
                    break;
                case BOTH:
                    engine.setVideoEncoderConfig(requireVideoEncoderConfig());
                    engine.setAudioEncoderConfig(requireAudioEncoderConfig());
                    ret = engine.publishStream(3);
                    isSuccess = ret == 0;
                    if (isSuccess) {
                        addStatus(16);
                        addStatus(8);
                    }
                    break;
            }
        }
        AcLog.d(TAG, "publishStream: streamType:" + streamType + ", ret:" + ret);
        return ret;
    }

    @Override
    public int resume(String userId) {
        return resumeInternal(userId, StreamType.BOTH);
    }

    @Override
    public int resumeStream(StreamType streamType) {
        // Always targets the pod user from init info, with the same per-type rules as resume.
        return resumeInternal(mLlamaInitInfo.podUserId, streamType);
    }

    @Override
    public int pushExternalAudioFrame(int index, VeAudioFrame frame) {
        LMEngine engine = mLlamaEngine;
        // Returns -1 without an engine, otherwise the engine's result.
        if (engine == null) {
            return -1;
        }
        if (updateAudioEncoderConfigIfNeeded(frame)) {
            AcLog.w(TAG, "pushExternalAudioFrame: audio encoder config updated!");
            engine.setAudioEncoderConfig(mAudioEncoderConfig);
        }
        // Copies dataSize bytes out of the frame's buffer into a fresh array for the engine;
        // timestamp_us is passed through unchanged.
        byte[] data = new byte[frame.dataSize];
        frame.dataBuffer.get(data);
        return engine.pushExternalAudioFrame(data, frame.timestamp_us);
    }

    @Override
    public int pushExternalVideoFrame(int index, VeVideoFrame frame) {
        // Each failure has its own code: -1 for a null frame, -2 without an engine, -3 when
        // conversion yields null. The encoder size is updated only after conversion has succeeded.
        if (frame == null) {
            return -1;
        }
        LMEngine engine = mLlamaEngine;
        if (engine == null) {
            return -2;
        }
        LMVideoFrame videoFrame = LlamaUtil.toLMVideoFrame(frame);
        if (videoFrame == null) {
            return -3;
        }
        if(updateVideoEncoderConfigIfNeeded(frame)){
            AcLog.w(TAG, "pushExternalVideoFrame: video encoder config updated!");
            engine.setVideoEncoderConfig(mVideoEncoderConfig);
        }
        return engine.pushExternalVideoFrame(videoFrame);
    }

    @Override
    public void registerAudioFrameObserver(boolean enablePull, AudioFrameObserver observer) {
        AcLog.d(TAG, "registerAudioFrameObserver: usePullStrategy:" + enablePull
                + ", observer:" + (observer == null ? "null" : observer.hashCode()));
        // The observer reference is stored before the engine calls, and mLlamaEngine is used
        // without a null check, so this must run while the engine exists. A null observer selects
        // render type 1 and unregisters; any other observer selects 0 and installs the shared
        // frame adapter.
        mAudioFrameObserverRef.set(observer);
        if (observer == null) {
            mLlamaEngine.setAudioRenderType(1);
            mLlamaEngine.registerAudioFrameObserver(null);
        } else {
            mLlamaEngine.setAudioRenderType(0);
            mLlamaEngine.registerAudioFrameObserver(mLlamaAudioFrameObserver);
        }
    }

    @Override
    public int sendBinaryMessage(String userId, byte[] data, int handle) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // The engine returns a message id: any positive id becomes 0 and anything else -2,
            // while -1 means no engine. The key is the cached one for userId.
            ret = engine.sendUserBinaryMessage(getRemoteStreamKey(userId), data, handle) > 0L
                    ? 0
                    : -2;
        }
        return ret;
    }

    @Override
    public int sendMessage(String userId, String message, int handle) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // Same id-to-result rule as sendBinaryMessage. The full message text, id and result
            // are written to the log.
            long msgId = engine.sendUserMessage(getRemoteStreamKey(userId), message, handle);
            ret = msgId > 0L ? 0 : -2;
            AcLog.f(TAG, "sendMessage: uid:" + userId
                    + ", message:" + message
                    + ", id:" + msgId
                    + ", ret:" + ret);
        }
        return ret;
    }

    /**
     * 这里暂时只处理只有一路端上流的情况
     */
    @Override
    public int setAudioSourceType(int index, @AudioSourceType int type) {
        // index only appears in the log; the type is converted with toLlamaAudioSourceType.
        int ret = -1;

        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            ret = engine.setAudioSourceType(LlamaUtil.toLlamaAudioSourceType(type));
        }
        AcLog.d(TAG, "setAudioSourceType: index:" + index + ", type:" + type + ", ret:" + ret);
        return ret;
    }

    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        LMEngine engine = mLlamaEngine;
        // The value is cached even when no engine exists or the call fails, so the getter reports
        // the requested volume.
        int ret = engine == null
                ? -1
                : engine.setLocalAudioCaptureVolume(volume);
        AcLog.d(TAG, "setLocalAudioCaptureVolume: volume:" + volume + ", ret:" + ret);
        mLocalAudioCaptureVolume = volume;
        return ret;
    }

    @Override
    public int setLocalAudioPlaybackVolume(int volume) {
        LMEngine engine = mLlamaEngine;
        // Uses the engine's remote playback volume call, the same one setRemoteAudioPlaybackVolume
        // uses, and stores into the same shared field.
        int ret = engine == null
                ? -1
                : engine.setRemoteAudioPlaybackVolume(volume);
        AcLog.d(TAG, "setLocalAudioPlaybackVolume: volume:" + volume + ", ret:" + ret);
        mLocalAudioPlaybackVolume = volume;
        return ret;
    }

    @Override
    public void setLocalMirrorMode(MirrorMode mirrorType) {
        LMEngine engine = mLlamaEngine;
        // Passes the mode's id straight through; the result is only logged.
        int ret = engine == null
                ? -1
                : engine.setLocalVideoCanvasMirrorMode(mirrorType.id);
        AcLog.d(TAG, "setLocalMirrorMode: mode:" + mirrorType + ", ret:" + ret);
    }

    @Override
    public void setLocalVideoView(SurfaceView view, RenderMode mode) {
        // The local canvas is always built with render mode 3. mLlamaEngine is used without a null
        // check, so the engine must exist.
        LMVideoCanvas canvas = new LMVideoCanvas(view, 3);
        mLlamaEngine.setLocalVideoCanvas(canvas);
    }

    @Override
    public void setAudioPlaybackDevice(int device) {
        AcLog.w(TAG, "setAudioPlaybackDevice: device:" + device + ", unsupported");
    }

    @Override
    public void setCoreEngineListener(ICoreEngineListener listener) {
        // Plain assignment; runOnMainThread drops any event dispatched while no listener is set.
        mCoreEngineListener = listener;
    }

    @Override
    public void setRemoteAudioPlaybackVolume(String userId, int volume) {
        LMEngine engine = mLlamaEngine;
        // userId only appears in the log: the engine call is global, and the shared volume field
        // is overwritten.
        int ret = engine == null
                ? -1
                : engine.setRemoteAudioPlaybackVolume(volume);
        AcLog.d(TAG, "setRemoteAudioPlaybackVolume: uid:" + userId + ", volume:" + volume + ", ret:" + ret);
        mLocalAudioPlaybackVolume = volume;
    }

    @Override
    public void setRuntimeParameters(JSONObject jsonObject) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // The whole object is sent as one JSON string; the result is only logged.
            ret = engine.setRuntimeParameters(jsonObject.toString());
        }
        AcLog.d(TAG, "setRuntimeParameters: params:" + jsonObject + ", ret:" + ret);
    }

    @Override
    public void setStreamSubState(String uid, int streamType, boolean isSubscribe) {
        // Lets callers record subscription state without calling the engine; the listener is still
        // notified synchronously.
        notifyStreamSubStateChanged(uid, streamType, isSubscribe);
    }

    @Override
    public void setVideoEncoderConfig(List<LocalVideoStreamDescription> descriptions) {
        LMEngine engine = mLlamaEngine;
        // Only the first description is used, and only while an engine exists. The new config
        // replaces the cached one, so later enable or publish calls and pushed frames work from
        // it. The last two constructor values are fixed at 2 and 1, the same as in the default
        // config.
        if (engine != null && descriptions != null && !descriptions.isEmpty()) {
            LocalVideoStreamDescription description = descriptions.get(0);
            LMVideoEncoderConfig config = new LMVideoEncoderConfig(
                    description.width,
                    description.height,
                    description.frameRate,
                    description.maxKbps,
                    description.minKbs,
                    2,
                    1
            );
            mVideoEncoderConfig = config;
            int ret = engine.setVideoEncoderConfig(config);
            AcLog.d(TAG, "setVideoEncoderConfig: descriptions:" + descriptions
                    + ", ret:" + ret);
        }
    }

    @Override
    public int setVideoSourceType(@StreamIndex int streamIndex, @VideoSourceType int sourceType) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // streamIndex only appears in the log; the source type is converted before it reaches
            // the engine.
            ret = engine.setVideoSourceType(LlamaUtil.toLlamaVideoSourceType(sourceType));
        }
        AcLog.d(TAG, "setVideoSourceType: index:" + streamIndex + ", type:" + sourceType
                + ", ret:" + ret);
        return ret;
    }

    @Override
    public void setupVideoView(String userId, View renderView, @VideoRenderMode int renderMode) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            LMVideoCanvas canvas;
            // Only a SurfaceView or null is accepted, and null builds a canvas without a view. Any
            // other view throws IllegalArgumentException, but this check runs only when an engine
            // exists.
            if (renderView instanceof SurfaceView || renderView == null) {
                canvas = new LMVideoCanvas((SurfaceView) renderView, LlamaUtil.toLlamaRenderMode(renderMode));
            } else {
                throw new IllegalArgumentException("Unsupported renderViewType:" + renderView);
            }
            ret = engine.setRemoteVideoCanvas(getRemoteStreamKey(userId), canvas);
            // Kept so updateVideoRenderMode can edit this canvas and apply it again. Only the
            // latest call is remembered, whatever its userId.
            mLMVideoCanvas = canvas;
        }
        AcLog.d(TAG, "setupVideoView: uid:" + userId + ", renderView:" + renderView + ", renderMode:" + renderMode + ", ret:"
                + ret);
    }

    @Override
    public void subscribeScreen(String userId, StreamType streamType) {
        AcLog.w(TAG, "subscribeScreen: uid:" + userId + ", type:" + streamType + ", unsupported");
    }

    @Override
    public void subscribeStream(String uid, StreamType streamType) {
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // Subscribes the given uid, but the subscription record below is written for the pod
            // user from init info, whatever uid was passed. It is written even if the engine call
            // fails.
            int ret = engine.subscribeStream(getRemoteStreamKey(uid),
                    LlamaUtil.toLlamaStreamType(streamType));
            AcLog.d(TAG, "subscribeStream: uid:" + uid + ", type:" + streamType + ", ret:" + ret);
            notifyStreamSubStateChanged(mLlamaInitInfo.podUserId, streamType.value, true);
        }
    }

    @Override
    public int start() {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        long start = SystemClock.uptimeMillis();
        String log = "";
        if (engine != null) {
            // auto_sub (default true) decides whether the init stream type is subscribed on join.
            // Example: an init type of VIDEO with no auto_sub key subscribes video but not audio,
            // while auto_sub false subscribes nothing.
            final boolean autoSubscribe = mLlamaRemoteConfig.optBoolean("auto_sub", true);
            boolean isSubAudio = false;
            boolean isSubVideo = false;
            switch (mLlamaInitInfo.streamType) {
                case AUDIO: {
                    isSubAudio = autoSubscribe;
                    break;
                }
                case VIDEO: {
                    isSubVideo = autoSubscribe;
                    break;
                }
                case BOTH: {
                    isSubAudio = autoSubscribe;
                    isSubVideo = autoSubscribe;
                    break;
                }
            }
            String currUserId = mCoreConfig.getLocalUserId();
            LMRoomConfig roomConfig = new LMRoomConfig(false, isSubAudio, isSubVideo);
            LMLocalStreamKey streamKey = new LMLocalStreamKey(mLlamaInitInfo.room_id, currUserId);
            // An SDK value debug.llama.prejoin overrides the remote pre_join_room flag, which
            // defaults to true. When pre-join is off, an empty string replaces the pre-join data
            // sent to the server.
            boolean isPreJoin = SDKContext.getBoolean("debug.llama.prejoin", mLlamaRemoteConfig.optBoolean("pre_join_room", true));
            // Uses a tolerance of 14000 and an empty ab_label when the remote config lacks them.
            int tolerance = mLlamaRemoteConfig.optInt("pending_tolerance", 14000);
            String abLabel = mLlamaRemoteConfig.optString("ab_label", "");
            // One room holding the local user, the init token and the pod user as the only listed
            // remote user. The second argument is an empty string and two slots are null.
            LMServerConfig serverConfig = new LMServerConfig(
                    mLlamaInitInfo.port,
                    "",
                    mLlamaInitInfo.accountId,
                    mLlamaInitInfo.productId,
                    mLlamaInitInfo.gameId,
                    mLlamaInitInfo.appId,
                    SDKContext.getDid(),
                    mLlamaInitInfo.podId,
                    new LMRoom[]{
                            new LMRoom(mLlamaInitInfo.room_id,
                                    currUserId,
                                    mLlamaInitInfo.token,
                                    "llama",
                                    new String[]{
                                            mLlamaInitInfo.podUserId
                                    }
                            )
                    },
                    null,
                    tolerance,
                    mLlamaInitInfo.eip,
                    null,
                    abLabel,
                    isPreJoin ? mLlamaInitInfo.preJoinRoomData : ""
            );
            ret = engine.joinRoom(
                    streamKey,
                    roomConfig,
                    serverConfig
            );
            // Only a successful join records the auto-subscribe state for the pod user and the
            // init stream type; the join report is sent either way.
            if (ret == 0) {
                notifyStreamSubStateChanged(mLlamaInitInfo.podUserId, mLlamaInitInfo.streamType.value, autoSubscribe);
            }
            Map<String, Object> map = new HashMap<>(8);
            map.put("userInfo", currUserId);
            map.put("roomConfig", SDKContext.getJsonConverter().toJson(roomConfig));
            map.put("pre_join_room", isPreJoin);
            map.put("result", ret);
            SDKContext.getMonitorService().reportCategory("event_joinRoom", map);
            // The log records only whether the token and pre-join data are non-empty, not their
            // values.
            log = "ip:" + serverConfig.ip
                    + ", port:" + serverConfig.port
                    + ", tokenValid:" + !TextUtils.isEmpty(mLlamaInitInfo.token)
                    + ", preJoin:" + isPreJoin
                    + ", dataValid:" + !TextUtils.isEmpty(mLlamaInitInfo.preJoinRoomData)
                    + ", subAudio:" + isSubAudio
                    + ", subVideo:" + isSubVideo
                    + ", tolerance:" + tolerance
                    + ", abLabel:" + abLabel;
        }
        long cost = SystemClock.uptimeMillis() - start;
        AcLog.d(TAG, "start:" + log + ", ret:" + ret + ", cost:" + cost + "ms");
        return ret;
    }

    @Override
    public int switchCamera(CameraId cameraId) {
        // Stored before the engine check, so a later enableLocalVideo opens this camera even when
        // no engine exists now.
        mCameraId = cameraId;
        LMEngine engine = mLlamaEngine;
        int ret = -1;
        int seiRet = -1;
        if (engine != null) {
            // FRONT maps to 0 and every other id to 1. On success the camera choice is also sent
            // as an SEI message holding a JSON object with camera_id set to the id's value, with
            // 10 as the second argument; the SEI result is only logged.
            ret = engine.switchCamera(cameraId == CameraId.FRONT ? 0 : 1);
            if (ret == 0) {
                seiRet = engine.sendSEIMessage(JsonUtil.convertJsonStr(Collections.singletonMap("camera_id", cameraId.value)).getBytes(), 10);
            }
        }
        AcLog.d(TAG, "switchCamera:" + cameraId.name() + ", ret:" + ret + ", seiRet:" + seiRet);
        return ret;
    }

    @Override
    public int unpublishStream(StreamType streamType) {
        // Unlike publishStream, this clears flags 8 and 16 whatever the engine returns; codes 1, 2
        // and 3 match those used for publishing.
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            switch (streamType) {
                case VIDEO:
                    ret = engine.unpublishStream(1);
                    removeStatus(8);
                    break;
                case AUDIO:
                    ret = engine.unpublishStream(2);
                    removeStatus(16);
                    break;
                case BOTH:
                    ret = engine.unpublishStream(3);
                    removeStatus(16);
                    removeStatus(8);
                    break;
            }
        }
        AcLog.d(TAG, "unpublishStream: streamType:" + streamType + ", ret:" + ret);
        return ret;
    }

    @Override
    public void unsubscribeScreen(String userId, StreamType streamType) {
        AcLog.w(TAG, "unsubscribeScreen: uid:" + userId + ", type:" + streamType + ", unsupported");
    }

    @Override
    public void unsubscribeStream(String uid, StreamType streamType) {
        LMEngine engine = mLlamaEngine;
        if (engine != null) {
            // As in subscribeStream, the record is marked unsubscribed for the pod user, whatever
            // uid was passed.
            int ret = engine.unsubscribeStream(getRemoteStreamKey(uid),
                    LlamaUtil.toLlamaStreamType(streamType));
            AcLog.d(TAG, "unsubscribeStream: uid:" + uid + ", type:" + streamType + ", ret:" + ret);
            notifyStreamSubStateChanged(mLlamaInitInfo.podUserId, streamType.value, false);
        }
    }

    @Override
    public void updateToken(String token) {
        LMEngine engine = mLlamaEngine;
        // The room id comes from init info; the log shows only whether the token is non-empty.
        int ret = engine == null
                ? -1
                : engine.updateToken(mLlamaInitInfo.room_id, token);
        AcLog.d(TAG, "updateToken: tokenValid:" + !TextUtils.isEmpty(token) + ", ret:" + ret);
    }

    /**
     * Last remote canvas built by setupVideoView; closeEngine clears it.
     */
    private LMVideoCanvas mLMVideoCanvas;

    @Override
    public void updateVideoRenderMode(String roomId, String uid, @VideoRenderMode int renderMode, int videoRotation) {
        int ret = -1;
        LMEngine engine = mLlamaEngine;
        LMVideoCanvas canvas = mLMVideoCanvas;
        // Returns -1 without an engine and -2 when setupVideoView has not stored a canvas.
        // Otherwise the stored canvas is edited in place and applied again for uid. roomId only
        // appears in the log, and the result is only logged.
        if (engine == null) {
            ret = -1;
        } else if (canvas == null) {
            ret = -2;
        } else {
            canvas.renderMode = LlamaUtil.toLlamaRenderMode(renderMode);
            canvas.renderRotation = LlamaUtil.toLlamaVideoRotation(videoRotation);
            ret = engine.setRemoteVideoCanvas(getRemoteStreamKey(uid), canvas);
        }
        AcLog.d(TAG, "updateVideoRenderMode: roomId:" + roomId
                + ", userId:" + uid + ", renderMode:" + renderMode
                + ", videoRotation:" + videoRotation
                + ", ret:" + ret);
    }

    /**
     * Default used when nothing has set a video encoder config. In setVideoEncoderConfig's
     * argument order this is 640x360 at frame rate 15, with 4000 and 1000 in the max and min kbps
     * slots; the last two values match that method's fixed ones.
     */
    private LMVideoEncoderConfig createDefaultEncoderConfig() {
        return new LMVideoEncoderConfig(
                640,
                360,
                15,
                4000,
                1000,
                2,
                1
        );
    }
}
