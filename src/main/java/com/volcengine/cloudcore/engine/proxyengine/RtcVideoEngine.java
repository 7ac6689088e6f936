/*
 * Adapts a proxy RTC implementation, loaded by class name at construction, to the ICoreEngine
 * interface used by the rest of the engine. Calls from the app are forwarded to the SimpleRTCVideo
 * instance, mostly as subscribe and unsubscribe requests for audio, video or both. Two handler
 * objects passed to it in init receive its callbacks, report monitoring events and relay the
 * callbacks to the ICoreEngineListener on the main thread. An engine-level status value and a
 * per-user stream status map record progress, and they gate start, message sending and the
 * started, resumed and paused notifications. init must run before start and before any callback
 * arrives, because the callbacks read mRtcInitInfo; closeEngine and release each reset a different
 * part of the shared state.
 */
package com.volcengine.cloudcore.engine.proxyengine;

import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.VeConsumer;
import com.volcengine.cloudcore.engine.CoreConfig;
import com.volcengine.cloudcore.engine.bytertcengine.RtcInitInfo;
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
import com.volcengine.common.innerapi.MonitorService;
import com.volcengine.common.rtcproxy.SimpleRTCVideo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>RTC engine that loads the real proxy implementation via reflection.
 * 通过反射加载真实的 rtc engine 实现。
 * </>
 */
public class RtcVideoEngine implements ICoreEngine {

    /**
     * Media-type codes passed to the proxy's pauseAll and resumeAll by pauseStream and
     * resumeStream. They differ from the RTC_MEDIA_STREAM_TYPE values used for subscriptions, so
     * the two sets must not be mixed.
     */
    private static final int PAUSE_MEDIA_TYPE_AUDIO = 0;
    private static final int PAUSE_MEDIA_TYPE_BOTH = 2;
    private static final int PAUSE_MEDIA_TYPE_VIDEO = 1;

    /**
     * Fully qualified class name that the constructor instantiates and isProxySDKExist probes. It
     * must name a class that implements SimpleRTCVideo and has an accessible no-argument
     * constructor.
     */
    private static final String rtcVideoName = "com.volcengine.proxy.SimpleRtcVideoImpl";

    /**
     * Assigned only in the constructor, which throws if loading fails. Every forwarding method
     * below calls into this instance.
     */
    private SimpleRTCVideo mSimpleRTCVideo;

    private static final String TAG = "RtcVideoEngine";

    //上层定义的模式为 0~2;
    private int RENDER_MODE_HIDDEN = 1;
    /**
     * Values the proxy receives for render mode. adaptRenderMode maps the caller's 0 to 2 (FIT), 1
     * to 3 (FILL) and 2 to 1 (HIDDEN).
     */
    private int RENDER_MODE_FIT = 2;
    private int RENDER_MODE_FILL = 3;

    /**
     * Engine status. init sets it to 1, onUserJoined adds 2, and onRoomStateChange adds 4 for the
     * configured room; closeEngine and release reset it to 0. start requires it to equal exactly
     * 1, and isPrepared tests it against 7, the three values together.
     */
    private int mStatus;
    /**
     * Taken from CoreConfig in init. Callbacks compare roomIds against room_id, and onRoomError
     * and resumeStream read pod_user_id, so these paths need init to have run first.
     */
    RtcInitInfo mRtcInitInfo;
    ICoreEngineListener mCoreEngineListener;
    /**
     * Set to the video index of the latest successful (state 0) subscribe. This class only writes
     * it.
     */
    int currentVideoIndex;

    /**
     * Stream-type codes for the proxy's subscribeStream and unsubscribeStream. muteAudio and
     * resume use the audio code, muteVideo and resume use the video code, and pause uses both.
     */
    private final int RTC_MEDIA_STREAM_TYPE_AUDIO = 1;
    private final int RTC_MEDIA_STREAM_TYPE_VIDEO = 2;
    private final int RTC_MEDIA_STREAM_TYPE_BOTH = 3;

    /**
     * Per-uid mute choices from muteAudio. resume and resumeStream consult this map so that a
     * resumed stream does not re-subscribe audio the caller muted. ConcurrentHashMap rejects null
     * keys, so a null uid throws NullPointerException on put or get.
     */
    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<>();
    final Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<>();
    /**
     * Last volume set per uid through setRemoteAudioPlaybackVolume, returned by
     * getRemoteAudioPlaybackVolume. Empty uids are not stored.
     */
    private final Map<String, Integer> mRemoteAudioPlaybackVolumes = new ConcurrentHashMap<>();
    /**
     * Read by getStreamInfo, isPublishedStream and isStreamEmpty, and cleared by both closeEngine
     * and release.
     */
    private final Map<String, StreamInfo> mStreamInfoState = new ConcurrentHashMap<>();
    /**
     * Per-uid flag that decides whether a stream status of 5 or 7 counts as a start or a resume.
     * With no entry, the next such status is a start, and notifyStreamStatusChanged then stores
     * false so that later ones are resumes. Only closeEngine clears it.
     */
    private final Map<String, Boolean> mFirstSubScribeState = new ConcurrentHashMap<>();

    /**
     * Per-uid stream status. Only a successful onStreamSubscribed creates an entry, setting or
     * clearing 2 and 4. onFirstRemoteVideoFrameRendered adds 1, pause adds 8 and resume removes 8,
     * but these three change only entries that already exist.
     */
    final Map<String, Integer> mStreamStatusState = new ConcurrentHashMap<>();

    public RtcVideoEngine() {
        // Any load or instantiation failure is rethrown as a RuntimeException. isProxySDKExist
        // lets callers test for the class without triggering this exception.
        try {
            mSimpleRTCVideo = (SimpleRTCVideo) Class.forName(rtcVideoName).newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        mStatus = 0;
    }

    /**
     * Receives media callbacks from the proxy and is registered in init. Each callback hands its
     * work to runOnMainThread, so nothing reaches the listener, and no per-user state changes,
     * while no listener is set. Most callbacks also drop events whose roomId differs from the
     * configured room.
     */
    private final SimpleRTCVideo.SimpleRtcVideoHandler mRtcVideoHandler = new SimpleRTCVideo.SimpleRtcVideoHandler() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            AcLog.d(TAG, "onConnectionStateChanged state:" + state + "  reason: " + reason);
            // Connection, network-type and playback-device callbacks pass straight through without
            // the room filter.
            runOnMainThread(listener -> listener.onConnectionStateChanged(state, reason));
        }

        @Override
        public void onFirstRemoteAudioFrame(String roomId, String uid) {
            AcLog.d(TAG, "onFirstRemoteAudioFrame: uid=" + uid + ",roomId" + roomId);
            // The room check runs on the main thread inside the posted task, not before posting.
            runOnMainThread(listener -> {
                if (!isSDKRoom(roomId)) {
                    return;
                }
                listener.onFirstRemoteAudioFrame(uid);
            });
        }

        @Override
        public void onFirstRemoteVideoFrameDecoded(String roomId, String uid, int width, int height) {
            AcLog.d(TAG, "onFirstRemoteVideoFrameDecoded" + roomId + "," + uid + ","
                    + width + "," + height);
            runOnMainThread(listener -> {
                if (!isSDKRoom(roomId)) {
                    return;
                }
                // The elapsed play time from the monitor service is reported twice, as both
                // event_time and cost, before the listener learns of the first decoded frame.
                long cost = SDKContext.getMonitorService().getPlayElapsedTime();
                SDKContext.getMonitorService().reportCategory("event_onFirstFrameDecoded",
                        MapUtil.createMap(
                                Pair.create("width", width), Pair.create("height", height),
                                Pair.create("event_time", cost),
                                Pair.create("cost", cost)
                        ));
                listener.onFirstRemoteVideoFrameDecoded(uid, width, height);
            });
        }

        @Override
        public void onNetworkTypeChanged(int networkType) {
            AcLog.d(TAG, "onNetworkTypeChanged:" + networkType);
            runOnMainThread(listener -> listener.onNetworkTypeChanged(networkType));
        }

        @Override
        public void onSEIMessageReceived(String roomId, String uid, ByteBuffer byteBuffer) {
            AcLog.d(TAG, "onFirstRemoteVideoFrameDecoded" + roomId + ",userId:" + uid);
            runOnMainThread(coreEngineListener -> {
                if (!isSDKRoom(roomId)) {
                    return;
                }
                if (TextUtils.equals(roomId, mRtcInitInfo.room_id)) {
                    // This rewinds to 0 and copies up to the limit, so bytes before the current
                    // position are included.
                    byteBuffer.position(0);
                    byte[] bytes = new byte[byteBuffer.limit()];
                    byteBuffer.get(bytes);
                    coreEngineListener.onSEImessageReceived(uid, bytes);
                }
            });
        }

        @Override
        public void onVideoFramePlayStateChanged(String roomId, String uid, int state) {
            AcLog.d(TAG, "onVideoFramePlayStateChanged" + roomId + ",user" + uid + ",state"
                    + state);
            runOnMainThread(coreEngineListener -> {
                        if (!isSDKRoom(roomId)) {
                            return;
                        }
                        SDKContext.getMonitorService().reportCategory("event_onVideoFramePlayStateChanged",
                                MapUtil.createMap(
                                        Pair.create("uid", uid),
                                        Pair.create("firstFramePlayState", state)
                                )
                        );
                        coreEngineListener.onVideoFramePlayStateChanged(uid, state);
                    }
            );
        }

        @Override
        public void onAudioPlaybackDeviceChanged(int device) {
            runOnMainThread(listener -> listener.onAudioPlaybackDeviceChanged(device));
        }

        @Override
        public void onFirstRemoteVideoFrameRendered(String roomId, String uid, int width, int height) {
            runOnMainThread(listener -> {
                if (!isSDKRoom(roomId)) {
                    return;
                }
                // Only a uid that already has an entry, meaning one with a successful subscribe,
                // gets 1 added and a status notification. If the updated value is 7 or 5, a start
                // or resume follows. For a uid with no entry, the log shows null->null and only
                // the listener call happens.
                Integer status = mStreamStatusState.get(uid);
                if (!TextUtils.isEmpty(uid) && status != null) {
                    int tmp = StatusUtil.addStatus(status, 1);
                    mStreamStatusState.put(uid, tmp);
                    notifyStreamStatusChanged(uid, tmp);
                }
                AcLog.d(TAG, "onFirstRemoteVideoFrameRender uid: " + uid
                        + " status: " + status
                        + "->" + mStreamStatusState.get(uid));

                listener.onFirstRemoteVideoFrameRendered(uid, width, height);
            });
        }

        @Override
        public void onRemoteVideoSizeChanged(String roomId, String uid, int width, int height, int rotation) {
            runOnMainThread(coreEngineListener -> {
                        if (!isSDKRoom(roomId)) {
                            return;
                        }
                        // Only the dimensions are reported to the monitor service; the rotation
                        // goes to the listener alone.
                        SDKContext.getMonitorService().reportCategory("event_onRemoteVideoSizeChanged",
                                MapUtil.createMap(
                                        Pair.create("streamWidth", width),
                                        Pair.create("streamHeight", height)
                                )
                        );

                        coreEngineListener.onRemoteVideoSizeChanged(uid, width, height, rotation);
                    }
            );
        }


    };

    /**
     * Receives room-level callbacks and is registered in init alongside mRtcVideoHandler. Several
     * callbacks report to the monitor service before posting, so those reports are sent even when
     * no listener is set. Listener calls and the status updates in onUserJoined and
     * onRoomStateChange happen only through runOnMainThread.
     */
    private final SimpleRTCVideo.SimpleRoomEventHandler mSimpleRoomEventHandler = new SimpleRTCVideo.SimpleRoomEventHandler() {

        @Override
        public void onLeaveRoom() {
            AcLog.d(TAG, "onLeaveRoom");
            // Leaving the room only logs and reports an event. mStatus, the per-user maps and the
            // listener are untouched.
            SDKContext.getMonitorService().reportOnlyEvent("event_onLeaveRoom");
        }

        @Override
        public void onRoomMessageSendResult(long msgId, int error) {
            if (error != 0) {
                MonitorService monitor = SDKContext.getMonitorService();
                // Room and user send failures share the key event_onUserMessageSendResult. When
                // checkReportStateInTime returns true for it, the metric from either path is
                // skipped, but the error is still logged every time.
                boolean reportedRecently = monitor.checkReportStateInTime("event_onUserMessageSendResult", 10);
                if (!reportedRecently) {
                    monitor.reportMetric("event_onUserMessageSendResult",
                            MapUtil.createMap(
                                    Pair.create("msgid", msgId),
                                    Pair.create("originErrCode", error),
                                    Pair.create("errCode", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.first),
                                    Pair.create("errMsg", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.second),
                                    Pair.create("level", "warning")
                            ));
                }
                AcLog.e(TAG, "onMessageSendResult: msgid " + msgId + " error: " + error);
            }
        }

        @Override
        public void onRoomWarning(int warning) {
            AcLog.d(TAG, "onRoomWarning" + warning);
            // Warnings are only logged and reported; the listener never sees them.
            SDKContext.getMonitorService().reportCategory("event_onRTCWarning",
                    MapUtil.createMap(
                            Pair.create("originErrCode", warning)));
        }

        @Override
        public void onRoomStats(int txQuality, int rxQuality) {

        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            // The join is reported before posting, but the 2 is added to mStatus inside the posted
            // task. A join that arrives while no listener is set therefore never counts toward
            // isPrepared.
            SDKContext.getMonitorService().reportCategory("event_onUserJoined",
                    MapUtil.createMap(Pair.create("userInfo", uid), Pair.create("elapsed", elapsed)));
            runOnMainThread(coreEngineListener -> {
                AcLog.d(TAG, "onUserJoined" + uid);
                addStatus(2);
                // SimpleUserInfo gets an empty second field.
                coreEngineListener.onRemoteJoin(new SimpleUserInfo(uid, ""), elapsed);
            });
        }

        @Override
        public void onUserLeave(String uid, int reason) {
            AcLog.d(TAG, "onUserLeave: " + uid + ", " + reason);
            SDKContext.getMonitorService().reportCategory("event_onUserLeave",
                    Collections.singletonMap("reason", reason));
            // A user leaving does not remove the 2 added on join, and it does not remove any
            // per-user status.
            runOnMainThread(listener -> listener.onRemoteLeave(uid, reason));
        }

        @Override
        public void onUserMessageReceived(String uid, String message) {
            AcLog.d(TAG, "onUserMessageReceived" + message);
            runOnMainThread(listener -> {
                // The lambda reads mCoreEngineListener when it runs rather than using its
                // argument. A listener cleared by release between posting and running is skipped,
                // and a listener set in between receives the event.
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onEvent(uid, message);
                }
            });
        }

        @Override
        public void onUserMessageSendResult(long msgId, int error) {
            if (error != 0) {
                MonitorService monitor = SDKContext.getMonitorService();
                boolean reportedRecently = monitor.checkReportStateInTime("event_onUserMessageSendResult", 10);
                if (!reportedRecently) {
                    monitor.reportMetric("event_onUserMessageSendResult",
                            MapUtil.createMap(
                                    Pair.create("msgid", msgId),
                                    Pair.create("originErrCode", error),
                                    Pair.create("errCode", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.first),
                                    Pair.create("errMsg", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.second),
                                    Pair.create("level", "warning")
                            ));
                }
                AcLog.e(TAG, "onMessageSendResult: msgid " + msgId + " error: " + error);
            }
        }

        @Override
        public void onUserPublishScreen(String uid, int mediaStreamType) {
            AcLog.d(TAG, "onUserPublishScreen,uid " + uid + ",MediaStreamType" + mediaStreamType);
            runOnMainThread(coreEngineListener -> {
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onUserPublishScreen(uid, StreamType.valueOf(mediaStreamType));
                }
            });
        }

        @Override
        public void onUserPublishStream(String uid, int mediaStreamType) {
            AcLog.d(TAG, "onUserPublishStream" + uid + "MediaStreamType " + mediaStreamType);
            runOnMainThread(listener ->  {
                SDKContext.getMonitorService().reportCategory("event_onUserPublishStream",
                        MapUtil.createMap(Pair.create("uid", uid), Pair.create("mediaStreamType", mediaStreamType)));
                listener.onUserPublishStream(uid, StreamType.valueOf(mediaStreamType));
            });
        }

        @Override
        public void onUserUnPublishStream(String uid, int mediaStreamType, int reason) {
            AcLog.d(TAG, "onUserUnPublishStream: uid = [" + uid + "], type = [" + mediaStreamType + "], reason = [" + reason + "]");
            SDKContext.getMonitorService().reportCategory("event_onUserUnPublishStream",
                    MapUtil.createMap(
                            Pair.create("uid", uid),
                            Pair.create("mediaStreamType", mediaStreamType),
                            Pair.create("streamRemoveReason", reason)));
            // The StreamType is converted and the monitor report sent on the callback thread,
            // before posting. onUserUnPublishScreen does both inside the posted task instead.
            StreamType streamType = StreamType.valueOf(mediaStreamType);
            runOnMainThread(listener -> listener.onUserUnPublishStream(uid, streamType));
        }

        @Override
        public void onRemoteStreamStats(int streamIndex, int rtt, int videoStreamBitrate, int decodeFrameRate, int width,
                int height, int stallCount, float lossRate, int lastMileDelay,
                String uid, int rxVideoKBitrate, int videoFrameRate,
                long lastSendBitrate, int receivedResolutionHeight) {
            // lastSendBitrate is narrowed from long to int, and the four trailing StreamStats
            // arguments are always zero here.
            runOnMainThread(listener -> listener.onStreamStatus(new StreamStats(uid, rtt, videoStreamBitrate,
                    decodeFrameRate, width, height, stallCount, lossRate, lastMileDelay, rxVideoKBitrate,
                    videoFrameRate, (int) lastSendBitrate, receivedResolutionHeight, streamIndex,

                    0, 0, 0, 0
            )));
        }


        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer byteBuffer) {
            runOnMainThread(listener -> {
                if (mCoreEngineListener != null) {
                    // The little-endian order affects only later multi-byte reads of this buffer.
                    // The copy takes the bytes from the current position to the limit, unlike the
                    // SEI handler, which rewinds to 0 first.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    byte[] buffer = new byte[byteBuffer.limit() - byteBuffer.position()];
                    byteBuffer.get(buffer);
                    mCoreEngineListener.onRoomBinaryMessageReceived(uid, buffer);
                }
            });
        }

        @Override
        public void onRoomError(int error) {
            runOnMainThread(listener -> {
                // Maps the raw room error to a reported code and level using the pod user's stream
                // status. No entry with -1011 gives ERROR_START_CONNECTION_ENDED at level error.
                // An entry without 1 (no first frame rendered) with -1011 gives the same code as a
                // warning. An entry with 1 and -1004 gives ERROR_GAME_STOPPED_DUPLICATE_START as a
                // warning. Any other case keeps ERROR_STREAM_GENERAL at level error.
                Pair<Integer, String> integerStringPair = ErrorCode.ERROR_STREAM_GENERAL;
                String level = "error";
                Integer status = mStreamStatusState.get(mRtcInitInfo.pod_user_id);
                AcLog.d(TAG, "onError status" + status + " error:" + error);
                if (status == null && error == -1011) {
                    integerStringPair = ErrorCode.ERROR_START_CONNECTION_ENDED;
                    level = "error";
                } else if (status != null && error == -1011 && !StatusUtil
                        .isStatusEnabled(status, 1)) {
                    integerStringPair = ErrorCode.ERROR_START_CONNECTION_ENDED;
                    level = "warning";
                } else if (status != null && error == -1004 && StatusUtil
                        .isStatusEnabled(status, 1)) {
                    integerStringPair = ErrorCode.ERROR_GAME_STOPPED_DUPLICATE_START;
                    level = "warning";
                }

                SDKContext.getMonitorService().reportError("event_onRTCError", integerStringPair.first, integerStringPair.second,
                        error, "rtc error", level);

                listener.onError(integerStringPair.first, integerStringPair.second);
            });
        }

        @Override
        public void onRoomMessageReceived(String uid, String message) {
            runOnMainThread(listener -> {
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onRoomMessageReceived(uid, message);
                }
            });
        }

        @Override
        public void onRoomStateChange(String roomId, String uid, int state, String extraInfo) {
            runOnMainThread(listener -> {
                AcLog.v(TAG, "onRoomStateChanged: roomId = [" + roomId + "], "
                        + "uid = [" + uid + "], "
                        + "state = [" + state + "], "
                        + "extraInfo = [" + extraInfo + "]");
                if (!isSDKRoom(roomId)) {
                    return;
                }
                // Both values default to 0 and stay 0 if extraInfo fails to parse or lacks either
                // key. The exception is printed, not rethrown.
                int joinType = 0;
                int elapsed = 0;
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    joinType = jsonObject.getInt("join_type");
                    elapsed = jsonObject.getInt("elapsed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKContext.getMonitorService().reportCategory("event_onJoinRoomResult",
                        MapUtil.createMap(
                                Pair.create("elapsed", elapsed),
                                Pair.create("state", state),
                                Pair.create("joinType", joinType)));
                // A non-zero state is forwarded to the listener as an error code with the message
                // RTCError; 0 means a successful local join.
                if (state != 0) {
                    listener.onError(state, "RTCError");
                } else {
                    listener.onLocalJoin();
                }

                // The 4 is added to mStatus after both a successful and a failed join result for
                // the configured room.
                if (TextUtils.equals(roomId, mRtcInitInfo.room_id)) {
                    addStatus(4);
                }
            });
        }

        @Override
        public void onStreamSubscribed(int state, String uid, boolean isScreen, boolean isSubAudio,
                boolean isVideo, int videoIndex) {
            runOnMainThread(listener -> {
                SDKContext.getMonitorService().reportCategory("event_onStreamSubscribed",
                            MapUtil.createMap(Pair.create("uid", uid), Pair.create("subscribeState",state))
                    );
                SimpleStreamSubscribeInfo simpleStreamSubscribeInfo =
                        new SimpleStreamSubscribeInfo(state, isScreen, isVideo, isSubAudio, videoIndex);

                // tmpStatus keeps the old value for the log line. The stored status, the video
                // index and the notification change only when the state is 0. After a failed
                // subscribe they stay as they were, but the listener still receives the subscribe
                // info.
                Integer status = mStreamStatusState.get(uid);
                int tmpStatus = status == null ? 0 : status;
                if (simpleStreamSubscribeInfo.getState() == 0) {
                    currentVideoIndex = simpleStreamSubscribeInfo.getVideoIndex();
                    status = status == null ? 0 : status;
                    // stream status bits: 2 = audio subscribed, 4 = video subscribed
                    if (simpleStreamSubscribeInfo.isSubAudio()) {
                        status = StatusUtil.addStatus(status, 2);
                    } else {
                        status = StatusUtil.deleteStatus(status, 2);
                    }

                    if (simpleStreamSubscribeInfo.isSubVideo()) {
                        status = StatusUtil.addStatus(status, 4);
                    } else {
                        status = StatusUtil.deleteStatus(status, 4);
                    }
                    notifyStreamStatusChanged(uid, status);
                    mStreamStatusState.put(uid, status);
                }
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onStreamSubscribed(uid, simpleStreamSubscribeInfo);
                }
                AcLog.d(TAG, "onStreamSubscribed userid:" + uid +
                        " state:" + simpleStreamSubscribeInfo.getState() +
                        " status:" + tmpStatus + "->" + status +
                        " isSubAudio:" + simpleStreamSubscribeInfo.isSubAudio() +
                        " isSubVideo:" + simpleStreamSubscribeInfo.isSubVideo() +
                        " isScreen:" + simpleStreamSubscribeInfo.isScreen() +
                        " videoIndex:" + simpleStreamSubscribeInfo.getVideoIndex()
                );
            });
        }

        @Override
        public void onUserBinaryMessageReceived(String uid, ByteBuffer byteBuffer) {
            runOnMainThread(listener -> {
                if (mCoreEngineListener != null) {
                    // Copies the same way as onRoomBinaryMessageReceived, but delivers through
                    // onBinaryEvent.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    byte[] buffer = new byte[byteBuffer.limit() - byteBuffer.position()];
                    byteBuffer.get(buffer);
                    mCoreEngineListener.onBinaryEvent(uid, buffer);
                }
            });
        }

        @Override
        public void onUserUnPublishScreen(String uid, int mediaStreamType, int reason) {
            runOnMainThread(listener -> {
                // Reported under the stream-unpublish event name and delivered as
                // onUserUnPublishStream, so screen and stream removals look alike downstream.
                SDKContext.getMonitorService().reportCategory("event_onUserUnPublishStream",
                        MapUtil.createMap(
                                Pair.create("uid", uid),
                                Pair.create("mediaStreamType", mediaStreamType),
                                Pair.create("streamRemoveReason", reason)));
                AcLog.d(TAG, "onUserUnpublishScreen" + uid + "MediaStreamType " + mediaStreamType);
                listener.onUserUnPublishStream(uid, StreamType.valueOf(mediaStreamType));
            });
        }
    };

    // maps the caller's render mode (0~2) to the proxy implementation's value
    private int adaptRenderMode(int renderMode) {
        // For example, setupVideoView with mode 1 hands RENDER_MODE_FILL, which is 3, to the
        // proxy. Anything outside 0 to 2 throws IllegalArgumentException before the proxy is
        // called.
        switch (renderMode) {
            case 1:
                return RENDER_MODE_FILL;
            case 0:
                return RENDER_MODE_FIT;
            case 2:
                return RENDER_MODE_HIDDEN;
            default:
                throw new IllegalArgumentException("invalid render mode: " + renderMode);
        }
    }

    /**
     * Combines a value into mStatus through StatusUtil and logs the old and new values. The room
     * callbacks use it for 2 and 4.
     */
    final void addStatus(int status) {
        int old = mStatus;
        mStatus = StatusUtil.addStatus(mStatus, status);
        AcLog.v(TAG, "addStatus: " + old + "-->" + mStatus);
    }

    /**
     * Factory that constructs the engine, which throws if the proxy class is missing, and runs
     * init. The returned engine has status 1 and is ready for start.
     */
    public static RtcVideoEngine create(CoreConfig coreConfig) {

        RtcVideoEngine rtcVideoEngine = new RtcVideoEngine();
        rtcVideoEngine.init(coreConfig);
        return rtcVideoEngine;
    }

    /**
     * Builds the extra JSON for the proxy. It starts from the debug parameters in RtcInitInfo, or
     * a fresh object if they are absent. It adds rtc.expected_idc when expected_rtc_idc is
     * non-empty, then merges in the byte_rtc_config object from the engine_config configuration,
     * or an empty object when that key is missing. When the debug parameters exist, the put writes
     * into the same object that RtcInitInfo holds.
     */
    private JSONObject getRtcExtra(CoreConfig coreConfig) {
        JSONObject rtcDebugParam = coreConfig.getRtcInitInfo().rtcDebugParam;
        if (rtcDebugParam == null) {
            rtcDebugParam = new JSONObject();
        }
        if (!TextUtils.isEmpty(coreConfig.getRtcInitInfo().expected_rtc_idc)) {
            try {
                rtcDebugParam.put("rtc.expected_idc", coreConfig.getRtcInitInfo().expected_rtc_idc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject engineConfig = SDKContext.getConfigService().getConfigJson("engine_config");
        JSONObject serverExtra = engineConfig.optJSONObject("byte_rtc_config");
        if (serverExtra == null) {
            serverExtra = new JSONObject();
        }
        return JsonUtil.merge(rtcDebugParam, serverExtra);
    }


    private boolean isAudioMutedByUser(String uid) {
        Boolean isMuted = mAudioMuteState.get(uid);
        // A uid with no entry counts as not muted.
        return isMuted != null && isMuted;
    }

    /**
     * Maps a stream status to a listener call. Exactly 7 or 5 is a start on its first occurrence
     * per uid and a resume afterwards, exactly 9 is a pause, and any other value only logs. For
     * example, a uid reaching 7 for the first time gets onStreamStarted, and its
     * mFirstSubScribeState entry becomes false; a later 5 then gives onStreamResumed. With no
     * listener set, nothing is called or recorded, and the log shows a null callback.
     */
    final void notifyStreamStatusChanged(String userId, int status) {
        String funcName = null;
        if (mCoreEngineListener != null) {
            if (status == 7 || status == 5) {
                Boolean first = mFirstSubScribeState.get(userId);
                if (first != null && !first) {
                    // resume
                    funcName = "onStreamResumed";
                    mCoreEngineListener.onStreamResumed(userId);
                } else {
                    //start
                    funcName = "onStreamStarted";
                    mCoreEngineListener.onStreamStarted(userId);
                    mFirstSubScribeState.put(userId, false);
                }
            } else if (status == 9) {
                //pause
                funcName = "onStreamPaused";
                mCoreEngineListener.onStreamPaused(userId);
            }
        }
        AcLog.d(TAG, "notifyStreamStatusChanged: userId = " + userId + ", "
                + "status = " + status + ", "
                + "callback = " + funcName);
    }


    private void removeStatus(int status) {
        int old = mStatus;
        mStatus = StatusUtil.deleteStatus(mStatus, status);
        AcLog.v(TAG, "removeStatus: " + old + "-->" + mStatus);
    }

    /**
     * Delivers a callback to the listener on the main thread. The listener is captured at the time
     * of the call, so when none is set the work is dropped entirely. On the main thread the work
     * runs inline; otherwise it is queued through the executor service's main executor with the
     * captured listener.
     */
    final void runOnMainThread(VeConsumer<ICoreEngineListener> runnable) {
        ICoreEngineListener listener = mCoreEngineListener;
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.accept(listener);
            } else {
                SDKContext.getExecutorsService().executeMain(() -> runnable.accept(listener));
            }
        }
    }

    /**
     * Overwrites mStatus outright, unlike addStatus. init uses it with 1, and closeEngine and
     * release use it with 0.
     */
    private void setStatus(int status) {
        int old = mStatus;
        mStatus = status;
        AcLog.v(TAG, "setStatus: " + old + "-->" + mStatus);
    }

    @Override
    public void setRemoteAudioPlaybackVolume(String uid, int volume) {
        // The proxy is always called, but the cached value for getRemoteAudioPlaybackVolume is
        // kept only for a non-empty uid.
        mSimpleRTCVideo.setRemoteAudioPlaybackVolume(uid, volume);
        writeRemoteAudioPlaybackVolume(uid, volume);
    }


    private void writeRemoteAudioPlaybackVolume(String uid, int volume) {
        if (!TextUtils.isEmpty(uid)) {
            mRemoteAudioPlaybackVolumes.put(uid, volume);
        }
    }

    @Override
    public void updateVideoRenderMode(String uid, String streamTag, int renderMode, int viewType) {
        mSimpleRTCVideo.updateVideoRenderMode(uid, streamTag, renderMode, viewType);
    }

    @Override
    public void setVideoEncoderConfig(List<LocalVideoStreamDescription> list) {

    }

    @Override
    public void muteAudio(String uid, boolean mute) {
        AcLog.d(TAG, "muteAudio: uid = [" + uid + "], "
                + "mute = [" + mute + "]");
        if (mSimpleRTCVideo != null) {
            // The mute state is recorded before the proxy call. Muting unsubscribes audio and
            // unmuting subscribes it again; resume and resumeStream later read this state.
            mAudioMuteState.put(uid, mute);
            if (mute) {
                mSimpleRTCVideo.unsubscribeStream(uid, RTC_MEDIA_STREAM_TYPE_AUDIO);
            } else {
                mSimpleRTCVideo.subscribeStream(uid, RTC_MEDIA_STREAM_TYPE_AUDIO);
            }
        }
    }

    @Override
    public void muteVideo(String uid, boolean mute) {
        AcLog.d(TAG, "muteVideo: uid = [" + uid + "], "
                + "mute = [" + mute + "]");
        // Recorded before the null check. Muting then unsubscribes video, and unmuting subscribes
        // it.
        mVideoMuteState.put(uid, mute);
        if (mSimpleRTCVideo != null) {
            if (mute) {
                mSimpleRTCVideo.unsubscribeStream(uid, RTC_MEDIA_STREAM_TYPE_VIDEO);
            } else {
                mSimpleRTCVideo.subscribeStream(uid, RTC_MEDIA_STREAM_TYPE_VIDEO);
            }
        }
    }

    @Override
    public int pause(String uid) {
        AcLog.d(TAG, "pause");
        // An empty or null uid returns -2 before any state changes.
        if (checkUserIdError(uid)) {
            return -2;
        }

        Integer status = mStreamStatusState.get(uid);
        if (status != null) {
            // Marks a tracked uid as paused by adding 8. An untracked uid is still unsubscribed
            // from audio and video, but no entry is created for it.
            int tmp = StatusUtil.addStatus(status, 8);
            mStreamStatusState.put(uid, tmp);
            AcLog.d(TAG, "pause: " + uid + ": " + status + "-->" + tmp);
        }

        int ret = -1;
        if (mSimpleRTCVideo != null) {
            mSimpleRTCVideo.unsubscribeStream(uid, RTC_MEDIA_STREAM_TYPE_BOTH);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int pauseStream(StreamType streamType) {
        int ret = -1;
        if (mSimpleRTCVideo != null) {
            // Each StreamType maps to the matching PAUSE_MEDIA_TYPE code. Any other value does
            // nothing, yet the method still returns 0.
            switch (streamType) {
                case AUDIO:
                    mSimpleRTCVideo.pauseAll(PAUSE_MEDIA_TYPE_AUDIO);
                    break;
                case VIDEO:
                    mSimpleRTCVideo.pauseAll(PAUSE_MEDIA_TYPE_VIDEO);
                    break;
                case BOTH:
                    mSimpleRTCVideo.pauseAll(PAUSE_MEDIA_TYPE_BOTH);
                    break;
                default:
                    break;
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Resets the status and detaches the listener, so runOnMainThread drops later callbacks.
     * Unlike closeEngine, it does not close the proxy engine and does not clear the stream status
     * and first-subscribe maps; it does clear the stored playback volumes.
     */
    public void release() {
        setStatus(0);
        mCoreEngineListener = null;
        mStreamInfoState.clear();
        mVideoMuteState.clear();
        mAudioMuteState.clear();
        mRemoteAudioPlaybackVolumes.clear();
    }

    @Override
    public int resume(String uid) {
        AcLog.d(TAG, "resume: " + uid);
        if (checkUserIdError(uid)) {
            return -2;
        }

        Integer status = mStreamStatusState.get(uid);
        if (status != null) {
            // No status notification is sent from here. notifyStreamStatusChanged runs only from
            // the subscribe and first-frame callbacks.
            int tmp = StatusUtil.deleteStatus(status, 8);
            mStreamStatusState.put(uid, tmp);
            AcLog.d(TAG, "resume: " + uid + ": " + status + "-->" + tmp);
        }

        int ret = -1;
        if (mSimpleRTCVideo != null) {
            // Video is re-subscribed unconditionally, but audio only if the caller had not muted
            // it through muteAudio. A pause and resume cycle therefore keeps a user's audio mute.
            mSimpleRTCVideo.subscribeStream(uid, RTC_MEDIA_STREAM_TYPE_VIDEO);
            if (!isAudioMutedByUser(uid)) {
                mSimpleRTCVideo.subscribeStream(uid, RTC_MEDIA_STREAM_TYPE_AUDIO);
            }
            ret = 0;
        }
        return ret;
    }

    @Override
    public int resumeStream(StreamType streamType) {
        int ret = -1;
        if (mSimpleRTCVideo != null) {
            switch (streamType) {
                case AUDIO:
                    mSimpleRTCVideo.resumeAll(PAUSE_MEDIA_TYPE_AUDIO);
                    break;
                case VIDEO:
                    mSimpleRTCVideo.resumeAll(PAUSE_MEDIA_TYPE_VIDEO);
                    break;
                case BOTH:
                    // For BOTH, the audio mute recorded for the pod user decides whether audio
                    // resumes as well. StreamType values without a case here fall through and
                    // still return 0.
                    if (isAudioMutedByUser(mRtcInitInfo.pod_user_id)) {
                        mSimpleRTCVideo.resumeAll(PAUSE_MEDIA_TYPE_VIDEO);
                    } else {
                        mSimpleRTCVideo.resumeAll(PAUSE_MEDIA_TYPE_BOTH);
                    }
                    break;
            }
            ret = 0;
        }
        return ret;
    }

    @Override
    public int sendBinaryMessage(String userId, byte[] bytes, int reliableType) {
        // Returns 0 only when the engine is prepared and the proxy returns a positive message id;
        // an unprepared engine or a non-positive id gives -1. Unlike sendMessage, the arguments
        // are not checked here.
        int ret = -1;
        if (mSimpleRTCVideo != null) {
            if (isPrepared()) {
                long messageId = mSimpleRTCVideo.sendBinaryMessage(userId, bytes, reliableType);
                if (messageId > 0) {
                    ret = 0;
                }
            }
        }
        return ret;
    }

    @Override
    public int sendMessage(String userid, String message, int reliableType) {
        // An empty message or user id gives -1 before the proxy is touched. When the engine is not
        // prepared, the message is logged and dropped.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(userid)) {
            return -1;
        }

        int ret = -1;
        if (mSimpleRTCVideo != null) {
            if (isPrepared()) {
                long id = mSimpleRTCVideo.sendMessage(userid, message, reliableType);
                if (id > 0) {
                    ret = 0;
                }
            } else {
                AcLog.w(TAG, "sendMessage abort:" + message);
            }
        }
        return ret;
    }

    @Override
    public void setAudioPlaybackDevice(int device) {
        // Only logs; the device is not passed to the proxy, and getAudioPlaybackDevice always
        // returns 0.
        AcLog.d(TAG, "setAudioPlaybackDevice: " + device);
    }

    @Override
    public void setLocalMirrorMode(MirrorMode mirrorMode) {

    }

    @Override
    public int setAudioSourceType(int streamIndex, int sourceType) {
        return 0;
    }

    @Override
    public void setCoreEngineListener(ICoreEngineListener listener) {
        mCoreEngineListener = listener;
    }

    @Override
    public void setLocalVideoView(SurfaceView view, RenderMode mode) {

    }

    @Override
    public void setRuntimeParameters(JSONObject jsonObject) {

    }

    @Override
    public void setStreamSubState(String userId, int streamType, boolean subscribed) {

    }

    @Override
    public int setVideoSourceType(int streamIndex, int sourceType) {
        return 0;
    }

    @Override
    public void setupVideoView(String userId, View surfaceView, int renderMode) {
        // Converts from the caller's 0 to 2 range first, so an out-of-range mode throws before the
        // proxy sees the view.
        renderMode = adaptRenderMode(renderMode);
        mSimpleRTCVideo.setupVideoView(userId, surfaceView, renderMode);
    }

    @Override
    public void subscribeScreen(String userId, StreamType streamType) {

    }

    @Override
    public void subscribeStream(String userId, StreamType streamType) {
        if (mSimpleRTCVideo != null) {
            // Passes StreamType.value directly as the proxy's stream-type code.
            mSimpleRTCVideo.subscribeStream(userId, streamType.value);
        }
    }

    @Override
    public int unpublishStream(StreamType streamType) {
        return 0;
    }

    @Override
    public void unsubscribeScreen(String userId, StreamType streamType) {

    }

    @Override
    public void unsubscribeStream(String userId, StreamType streamType) {
        if (mSimpleRTCVideo != null) {
            mSimpleRTCVideo.unsubscribeStream(userId, streamType.value);
        }
    }

    @Override
    public void updateToken(String token) {

    }

    /**
     * Stores RtcInitInfo and hands every connection field, the merged extra JSON and both handlers
     * to the proxy. It then sets mStatus to 1 and always returns true. Calling it again replaces
     * mRtcInitInfo and resets mStatus to 1, dropping any 2 or 4.
     */
    public boolean init(CoreConfig coreConfig) {
        AcLog.d(TAG,"init"+ coreConfig.toString());

        mRtcInitInfo = coreConfig.getRtcInitInfo();
        mSimpleRTCVideo.init(mRtcInitInfo.pod_id, mRtcInitInfo.rtc_app_id,
                mRtcInitInfo.client_user_id, mRtcInitInfo.pod_user_id,
                mRtcInitInfo.room_id, mRtcInitInfo.token,
                mRtcInitInfo.expected_rtc_idc, getRtcExtra(coreConfig),
                mRtcInitInfo.autoSubscribeStream,
                mRtcInitInfo.rtc_business_id, mRtcInitInfo.streamType,
                mRtcVideoHandler, mSimpleRoomEventHandler
        );
        setStatus(1);
        return true;
    }

    @Override
    public boolean isAudioMuted(String uid) {
        Boolean status = mAudioMuteState.get(uid);
        return status != null && status;
    }

    @Override
    public boolean isPlaying(String uid) {
        // An empty or null uid reads as not playing without touching the map. Otherwise, playing
        // means the stored status has 4 enabled.
        final Integer status = TextUtils.isEmpty(uid) ? null : mStreamStatusState.get(uid);
        if (status == null) {
            return false;
        }
        return StatusUtil.isStatusEnabled(status, 4);
    }

    @Override
    public boolean isVideoMuted(String uid) {
        Boolean muted = mVideoMuteState.get(uid);
        return muted != null && muted;
    }

    @Override
    public int start() {
        int ret;
        // The proxy starts only when mStatus equals exactly 1, that is after init and before any
        // join value is added; otherwise the method returns -4 without calling it. For example,
        // start gives -4 after closeEngine sets 0, and after init it returns the proxy's result.
        if (mStatus == 1) {
            ret = mSimpleRTCVideo.start();
        } else {
            ret = -4;
        }
        AcLog.d(TAG, "start: ret=" + ret);
        return ret;
    }

    private boolean checkUserIdError(String uid) {
        return TextUtils.isEmpty(uid);
    }


    /**
     * Probes for the proxy class without instantiating it, so callers can learn whether the
     * constructor would throw. Class.forName also initializes the class when it is found.
     */
    public static boolean isProxySDKExist() {
        Class rtcProxyClass = null;
        try {
            rtcProxyClass = Class.forName(rtcVideoName);
        } catch (ClassNotFoundException ignored) {
        }
        return rtcProxyClass != null;
    }

    /**
     * Room filter used by most callbacks. TextUtils.equals treats two nulls as equal.
     */
    final boolean isSDKRoom(String roomId) {
        return TextUtils.equals(roomId, mRtcInitInfo.room_id);
    }

    @Override
    public void closeEngine() {
        // Closes the proxy and resets the status and the per-user maps. Because the
        // first-subscribe flags are cleared, a later stream reports a start again. The listener
        // and the stored volumes are kept.
        if (mSimpleRTCVideo != null) {
            mSimpleRTCVideo.closeEngine();
        }
        setStatus(0);
        mStreamInfoState.clear();
        mStreamStatusState.clear();
        mFirstSubScribeState.clear();
        mAudioMuteState.clear();
        mVideoMuteState.clear();
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    @Override
    public int getAudioPlaybackDevice() {
        return 0;
    }

    @Override
    public ICoreEngineListener getCoreEngineListener() {
        return mCoreEngineListener;
    }

    @Override
    public int getLocalAudioCaptureVolume() {
        return 0;
    }

    @Override
    public int getLocalAudioPlaybackVolume() {
        return 0;
    }

    @Override
    public StreamInfo getStreamInfo(String uid) {
        // Empty uids are screened first because ConcurrentHashMap throws on a null key.
        return TextUtils.isEmpty(uid) ? null : mStreamInfoState.get(uid);
    }

    @Override
    public int getRemoteAudioPlaybackVolume(String uid) {
        Integer volume = TextUtils.isEmpty(uid) ? null : mRemoteAudioPlaybackVolumes.get(uid);
        // An unknown or empty uid yields 0, the same as a volume explicitly set to 0.
        return volume == null ? 0 : volume;
    }

    @Override
    public String getVersion() {
        return mSimpleRTCVideo.getSdkVersion();
    }

    @Override
    public boolean hasEngineStatus(int status) {
        // Tests mStatus through StatusUtil against a value such as 1, 2 or 4.
        return StatusUtil.isStatusEnabled(mStatus, status);
    }

    @Override
    public boolean isEnableLocalAudio() {
        return false;
    }

    @Override
    public boolean isEnableLocalVideo() {
        return false;
    }

    @Override
    public boolean isInit() {
        // True from init until closeEngine or release resets mStatus to 0.
        return StatusUtil.isStatusEnabled(mStatus, 1);
    }

    @Override
    public boolean isPrepared() {
        // Tests against 7, the init, remote-join and room-join values together, so both
        // message-sending methods need all three.
        return StatusUtil.isStatusEnabled(mStatus, 7);
    }

    @Override
    public boolean isPublishedStream(String userId) {
        return !TextUtils.isEmpty(userId) && mStreamInfoState.containsKey(userId);
    }

    @Override
    public boolean isStreamEmpty() {
        return mStreamInfoState.isEmpty();
    }

    @Override
    public int publishStream(StreamType streamType) {
        return 0;
    }

    /**
     * Neither push method forwards frames; both return 0 without calling the proxy.
     */
    @Override
    public int pushExternalAudioFrame(int streamIndex, VeAudioFrame frame) {
        return 0;
    }

    @Override
    public int pushExternalVideoFrame(int streamIndex, VeVideoFrame frame) {
        return 0;
    }

    @Override
    public void registerAudioFrameObserver(boolean pullStrategy, AudioFrameObserver observer) {

    }

    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        return 0;
    }

    @Override
    public int setLocalAudioPlaybackVolume(int volume) {
        return 0;
    }

    @Override
    public int switchCamera(CameraId cameraId) {
        // Returns 1 without calling the proxy or touching any camera.
        return 1;
    }
}
