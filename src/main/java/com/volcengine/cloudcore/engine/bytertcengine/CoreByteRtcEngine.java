/*
 * Adapts a wrapped RTC engine to the ICoreEngine interface. An inner IEngineListener receives the
 * engine's callbacks, updates shared bookkeeping, and forwards them to the ICoreEngineListener the
 * caller sets. mStatus holds engine-wide flags combined through StatusUtil: 1 after init, 2 while
 * remote users are present, 4 after a successful room join, 8 for local video and 16 for local
 * audio. mStreamStatusState keeps per-user stream flags, and onStreamStarted, onStreamResumed and
 * onStreamPaused are derived from them. Instances come from create; start joins the room only
 * while mStatus equals 1, and closeEngine leaves the room, clears all maps and destroys the
 * engine.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.IAudioFrame;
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
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.CoreConfig;
import com.volcengine.cloudcore.engine.coreengine.AudioFrameObserver;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngineListener;
import com.volcengine.cloudcore.engine.coreengine.bean.AudioVolume;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.engine.coreengine.enginestatus.StatusUtil;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;
import com.volcengine.common.SDKContext;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * desc   : RTC SDK 抽象实现类，将 RTC SDK 回调统一转化为ICoreEngine接口回调上层
 */
@SuppressLint("[ByDesign9.3]LogSensitiveInfo")
public final class CoreByteRtcEngine implements ICoreEngine {
    private static final String TAG = "CoreByteRtcEngine";
    /**
     * Milliseconds between pulls in startAudioPullLoop; it matches the 10 ms of audio held by the
     * 480-sample frame pulled each time.
     */
    private static final int PULL_AUDIO_INTERVAL = 10;

    /**
     * Mode passed to the last accepted registerAudioFrameObserver call; it goes along with every
     * remote user frame, and release reuses it when it unregisters the observer.
     */
    private boolean mUsePullStrategy;
    private ICoreEngineListener mCoreEngineListener;
    /**
     * Cached value for getLocalAudioPlaybackVolume; it starts at 100 and
     * setLocalAudioPlaybackVolume overwrites it whatever the engine returns.
     */
    private int mLocalAudioPlaybackVolume = 100;
    /**
     * Cached capture volume, starting at 0; it changes only when the engine accepts a new value.
     */
    private int mLocalAudioCaptureVolume = 0;

    /**
     * Where a handler below updates local state, it does so before forwarding to
     * mCoreEngineListener. Once release clears the listener, engine events still update the maps
     * but reach nobody.
     */
    private final IEngineListener mInternalEngineListener = new IEngineListener() {

        @Override
        public void onAudioPlaybackDeviceChanged(int audioPlaybackDevice) {
            AcLog.v(TAG, "onAudioPlaybackDeviceChanged: device = " + audioPlaybackDevice);
            // The device is recorded even without a listener, so getAudioPlaybackDevice reflects
            // changes the engine reports as well as those accepted by setAudioPlaybackDevice.
            mAudioPlaybackDevice = audioPlaybackDevice;

            if (mCoreEngineListener != null) {
                mCoreEngineListener.onAudioPlaybackDeviceChanged(audioPlaybackDevice);
            }
        }

        @Override
        public void onBinaryEvent(String uid, byte[] eventData) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onBinaryEvent(uid, eventData);
            }
        }

        @Override
        public void onConnectionStateChanged(int connectState, int disconnectReason) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onConnectionStateChanged(connectState, disconnectReason);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            // The error is mapped using the pod user's stream status, whose flag 1
            // onFirstRemoteVideoFrameRendered adds. With no status entry, -1011 gives
            // ERROR_START_CONNECTION_ENDED at level error. With an entry lacking flag 1, -1011
            // gives the same pair as a warning. -1004 with flag 1 gives
            // ERROR_GAME_STOPPED_DUPLICATE_START as a warning. Every other case stays
            // ERROR_STREAM_GENERAL at level error.
            Pair<Integer, String> pair = ErrorCode.ERROR_STREAM_GENERAL;
            Integer status = mStreamStatusState.get(mRtcInitInfo.pod_user_id);
            AcLog.d(TAG, "onError status:" + status + " error:" + errorCode);

            String level = "warning";
            if (status == null && errorCode == -1011) {
                pair = ErrorCode.ERROR_START_CONNECTION_ENDED;
                level = "error";
            } else if (status != null && errorCode == -1011 && !StatusUtil.isStatusEnabled(status, 1)) {
                pair = ErrorCode.ERROR_START_CONNECTION_ENDED;
            } else if (status != null && errorCode == -1004 && StatusUtil.isStatusEnabled(status, 1)) {
                pair = ErrorCode.ERROR_GAME_STOPPED_DUPLICATE_START;
            } else {
                level = "error";
            }

            // Checked after the branches, so -1009 always ends as
            // ERROR_REMOTE_STOPPED_TOKEN_EXPIRED at level error, whatever the stream status is.
            if (errorCode == -1009) {
                pair = ErrorCode.ERROR_REMOTE_STOPPED_TOKEN_EXPIRED;
                level = "error";
            }

            // The monitor receives both the mapped pair and the raw code and message; the listener
            // receives only the mapped pair.
            SDKContext.getMonitorService().reportError("event_onRTCError", pair.first,
                    pair.second, errorCode, msg, level);

            if (mCoreEngineListener != null) {
                mCoreEngineListener.onError(pair.first, pair.second);
            }
        }

        @Override
        public void onEvent(String uid, String data) {
            // Any event adds flag 2 to mStatus, the same flag onRemoteJoin adds for the first
            // remote user. onRemoteLeave removes it again once no remote user is left.
            addStatus(2);
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onEvent(uid, data);
            }
        }

        @Override
        public void onFirstLocalVideoFrameCaptured() {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onFirstLocalVideoFrameCaptured();
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String userId) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onFirstRemoteAudioFrame(userId);
            }
        }

        @Override
        public void onFirstRemoteVideoFrameDecoded(String userId, int width, int height) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onFirstRemoteVideoFrameDecoded(userId, width, height);
            }
        }

        @Override
        public void onFirstRemoteVideoFrameRendered(String userId, int width, int height) {
            // Flag 1 is added only for users that already have a stream status, which
            // onStreamSubscribed creates on a state-0 subscription. A first frame from an unknown
            // or empty user id changes nothing and sends no status notification.
            Integer preStatus = mStreamStatusState.get(userId);
            if (!TextUtils.isEmpty(userId) && preStatus != null) {
                int status = StatusUtil.addStatus(preStatus, 1);
                mStreamStatusState.put(userId, status);
                notifyStreamStatusChanged(userId, status);
            }

            AcLog.d(TAG, "onFirstRemoteVideoFrameRender uid: " + userId + " status: " +
                    preStatus + "->" + mStreamStatusState.get(userId));
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onFirstRemoteVideoFrameRendered(userId, width, height);
            }
        }

        @Override
        public void onLeaveRoom() {
            // Clears the flag that onRoomStateChanged adds on a successful join; the init flag and
            // the others stay. Nothing is forwarded to the listener.
            removeStatus(4);
            AcLog.d(TAG, "onLeaveRoom");
        }

        @Override
        public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onLocalAudioStateChanged(state, error);
            }
        }

        @Override
        public void onLocalAudioPropertiesReport(List<AudioVolume> infos) {
            // local volume reports are ignored
        }

        @Override
        public void onLocalStreamStats(LocalStreamStats stats) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onLocalStreamStatus(stats);
            }
        }

        @Override
        public void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onLocalVideoStateChanged(state, error);
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onRemoteAudioPropertiesReport(List<AudioVolume> infos) {
            for (AudioVolume info : infos) {
                // Scales the 0–255 report to 0–100 with rounding. For example, 255 gives 100.5,
                // stored as 100, and 128 gives about 50.7, stored as 50.
                int volume = (int) (info.volume * 100.0f / 255 + 0.5f);
                String userId = info.uid;
                // The scaled value is cached so getRemoteAudioPlaybackVolume can answer between
                // reports.
                writeRemoteAudioPlaybackVolume(userId, volume);
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onRemoteAudioPlaybackVolumeChanged(userId, volume);
                }
            }
        }

        @Override
        public void onRemoteJoin(SimpleUserInfo userInfo, int elapsed) {
            // mRemoteUserIds is a set, so a repeated join by the same uid leaves the size
            // unchanged. Flag 2 is therefore added only when the first distinct remote user
            // arrives.
            mRemoteUserIds.add(userInfo.getUid());

            if (mRemoteUserIds.size() == 1) {
                addStatus(2);
            }
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onRemoteJoin(userInfo, elapsed);
            }
        }

        @Override
        public void onRemoteLeave(String userId, int reason) {
            // Flag 2 is dropped only after the last remote user leaves. The leaving user's stream
            // info goes too, so isPublishedStream and isStreamEmpty stop counting that user.
            mRemoteUserIds.remove(userId);

            if (mRemoteUserIds.isEmpty()) {
                removeStatus(2);
            }

            mStreamInfoState.remove(userId);
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onRemoteLeave(userId, reason);
            }
        }

        @Override
        public void onRemoteVideoSizeChanged(String userId, int width, int height, int rotation) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onRemoteVideoSizeChanged(userId, width, height, rotation);
            }
        }

        @Override
        public void onRoomBinaryMessageReceived(String userId, byte[] message) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onRoomBinaryMessageReceived(userId, message);
            }
        }

        @Override
        public void onRoomMessageReceived(String userId, String message) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onRoomMessageReceived(userId, message);
            }
        }

        @Override
        public void onRoomStateChanged(String roomId, String userId, int state, int reserved, int elapsed) {
            // Only state 0 counts as a successful join: it adds flag 4 and reports onLocalJoin.
            // Any other state is only logged, under the label errorcode.
            if (state == 0) {
                addStatus(4);
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onLocalJoin();
                }
            }
            AcLog.i(TAG, "onRoomStateChanged channel:" + roomId + " uid:" + userId + " elapsed:" + elapsed + " errorcode:" + state);
        }

        @Override
        public void onSDKSubscribeStateChanged(String userId, int state, boolean subscribe) {
            // Maps the numeric type onto the per-user subscription maps that isAudioMuted and
            // isVideoMuted read. Values other than BOTH, VIDEO and AUDIO leave the maps untouched
            // but are still forwarded. setStreamSubState also enters here.
            if (state == StreamType.BOTH.value) {
                mVideoSubscribedState.put(userId, subscribe);
                mAudioSubscribedState.put(userId, subscribe);
            } else if (state == StreamType.VIDEO.value) {
                mVideoSubscribedState.put(userId, subscribe);
            } else if (state == StreamType.AUDIO.value) {
                mAudioSubscribedState.put(userId, subscribe);
            }
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onSDKSubscribeStateChanged(userId, state, subscribe);
            }
        }

        @Override
        public void onSEImessageReceived(String userId, byte[] message) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onSEImessageReceived(userId, message);
            }
        }

        @Override
        public void onStreamAdd(StreamInfo streamInfo) {
            AcLog.d(TAG, "onStreamAdd: " + streamInfo.userId + ", isScreen=" + streamInfo.isScreen);
            // Screen streams are never stored, so mStreamInfoState tracks only each user's main
            // stream. Unlike removal, an added stream is not forwarded to the listener.
            if (!streamInfo.isScreen) {
                mStreamInfoState.put(streamInfo.userId, streamInfo);
            }
        }

        @Override
        public void onStreamRemove(StreamInfo streamInfo) {
            // Removal of a screen stream is ignored completely: it neither updates state nor is
            // forwarded.
            if (!streamInfo.isScreen) {
                mStreamInfoState.remove(streamInfo.userId);
                if (mCoreEngineListener != null) {
                    mCoreEngineListener.onStreamRemove(streamInfo);
                }

                AcLog.d(TAG, "onStreamRemove: remove:" + streamInfo.userId + ", left:" + mStreamInfoState.keySet());
            }
        }

        @Override
        public void onStreamStats(StreamStats stats) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onStreamStatus(stats);
            }
        }

        @Override
        public void onStreamSubscribed(String userId, SimpleStreamSubscribeInfo subscribeInfo) {
            // Only non-screen subscriptions touch the subscription maps and stream status; screen
            // subscriptions are just logged and forwarded.
            if (!subscribeInfo.isScreen()) {
                mVideoSubscribedState.put(userId, subscribeInfo.isSubVideo());
                mAudioSubscribedState.put(userId, subscribeInfo.isSubAudio());
            }
            if (!subscribeInfo.isScreen()) {
                Integer preStatus = mStreamStatusState.get(userId);
                // curStatus keeps the previous value only for the log line below.
                int curStatus = 0;
                if (preStatus != null) {
                    curStatus = preStatus;
                }
                // State 0 rebuilds the status, starting from the previous entry or from 0 when the
                // user has none. Flag 2 is added or deleted to follow the audio subscription and
                // flag 4 to follow the video one. Any other state leaves the stored status as it
                // was.
                if (subscribeInfo.getState() == 0) {
                    if (preStatus == null) {
                        preStatus = 0;
                    }
                    int status = preStatus;
                    if (subscribeInfo.isSubAudio()) {
                        status = StatusUtil.addStatus(status, 2);
                    } else {
                        status = StatusUtil.deleteStatus(status, 2);
                    }
                    if (subscribeInfo.isSubVideo()) {
                        status = StatusUtil.addStatus(status, 4);
                    } else {
                        status = StatusUtil.deleteStatus(status, 4);
                    }
                    // The listener is notified before the new status is stored.
                    // notifyStreamStatusChanged decides from the value alone whether to report a
                    // start, a resume or a pause.
                    notifyStreamStatusChanged(userId, status);
                    mStreamStatusState.put(userId, status);
                }

                AcLog.d(TAG, "onStreamSubscribed userid:" + userId + " state:" + subscribeInfo.getState() + " status:" + curStatus
                        + "->" + mStreamStatusState.get(userId) + " isSubAudio:" + subscribeInfo.isSubAudio() + " isSubVideo:"
                        + subscribeInfo.isSubVideo() + " isScreen:" + subscribeInfo.isScreen() + " videoIndex:" + subscribeInfo.getVideoIndex());
            } else {
                AcLog.d(TAG, "onStreamSubscribed userid:" + userId + " state:" + subscribeInfo.getState()
                        + " isSubAudio:" + subscribeInfo.isSubAudio() + " isSubVideo:"
                        + subscribeInfo.isSubVideo() + " isScreen:" + subscribeInfo.isScreen() + " videoIndex:" + subscribeInfo.getVideoIndex());
            }
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onStreamSubscribed(userId, subscribeInfo);
            }
        }

        @Override
        public void onSubscribe(String userId, boolean subscribe) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onSubscribe(userId, subscribe);
            }
        }

        @Override
        public void onTokenWillExpire() {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onTokenWillExpire();
            }
        }

        @Override
        public void onUnSubscribe(String userId, boolean subscribe) {
            // Any unsubscribe marks both audio and video as unsubscribed, whatever the subscribe
            // argument says, so isAudioMuted and isVideoMuted then return true.
            mVideoSubscribedState.put(userId, false);
            mAudioSubscribedState.put(userId, false);
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onUnSubscribe(userId, subscribe);
            }
        }

        @Override
        public void onUserPublishScreen(String userId, StreamType streamType) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onUserPublishScreen(userId, streamType);
            }
        }

        @Override
        public void onUserPublishStream(String userId, StreamType streamType) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onUserPublishStream(userId, streamType);
            }
        }

        @Override
        public void onUserUnPublishStream(String userId, StreamType streamType) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onUserUnPublishStream(userId, streamType);
            }
        }

        @Override
        public void onVideoFramePlayStateChanged(String userId, int state) {
            if (mCoreEngineListener != null) {
                mCoreEngineListener.onVideoFramePlayStateChanged(userId, state);
            }
        }

        @Override
        public void onDataChannelStateChanged(String state) {
            // Data channel changes are only logged and never forwarded.
            AcLog.i(TAG, "data_channel state changed " + state);
        }

    };

    /**
     * Flag that keeps AudioPullThread running. It is volatile because startAudioPullLoop and
     * stopAudioDataLoop set it from the caller's thread while the loop reads it on its own thread.
     */
    private volatile boolean isPullingAudioFrame = false;
    /**
     * Adapter handed to the engine by registerAudioFrameObserver. Each callback reads the current
     * observer once and, if one is set, converts the frame to a VeAudioFrame. It passes the frame
     * on and releases it through RtcUtil after the observer returns.
     */
    private final IAudioFrameObserver mIAudioFrameObserver = new IAudioFrameObserver() {
        // A single StreamKey instance is passed to RtcUtil.toVeStreamKey for every remote user
        // frame instead of creating one per frame.
        private final StreamKey mStreamKey = new StreamKey();

        @Override
        public void onMixedAudioFrame(IAudioFrame audioFrame) {
            AudioFrameObserver observer = mAudioFrameObserverRef.get();
            if (observer != null) {
                VeAudioFrame veAudioFrame = RtcUtil.toVeAudioFrame(audioFrame);
                observer.onMixedAudioFrame(veAudioFrame);
                RtcUtil.releaseVeAudioFrame(veAudioFrame);
            }
        }

        @Override
        public void onPlaybackAudioFrame(IAudioFrame audioFrame) {
            AudioFrameObserver observer = mAudioFrameObserverRef.get();
            if (observer != null) {
                VeAudioFrame veAudioFrame = RtcUtil.toVeAudioFrame(audioFrame);
                observer.onPlaybackAudioFrame(veAudioFrame);
                RtcUtil.releaseVeAudioFrame(veAudioFrame);
            }
        }

        @Override
        public void onRecordAudioFrame(IAudioFrame audioFrame) {
            AudioFrameObserver observer = mAudioFrameObserverRef.get();
            if (observer != null) {
                VeAudioFrame veAudioFrame = RtcUtil.toVeAudioFrame(audioFrame);
                observer.onRecordAudioFrame(veAudioFrame);
                RtcUtil.releaseVeAudioFrame(veAudioFrame);
            }
        }

        @Override
        public void onRemoteUserAudioFrame(RemoteStreamKey remoteStreamKey, IAudioFrame audioFrame) {
            AudioFrameObserver observer = mAudioFrameObserverRef.get();
            if (observer != null) {
                VeAudioFrame veAudioFrame = RtcUtil.toVeAudioFrame(audioFrame);
                // The mode from the last accepted registration travels with each remote user
                // frame.
                observer.onRemoteUserAudioFrame(RtcUtil.toVeStreamKey(mStreamKey, remoteStreamKey),
                        veAudioFrame, mUsePullStrategy);
                RtcUtil.releaseVeAudioFrame(veAudioFrame);
            }
        }
    };

    /**
     * Non-screen stream info per user. onStreamAdd fills it, and onStreamRemove, onRemoteLeave and
     * release empty it.
     */
    private final Map<String, StreamInfo> mStreamInfoState = new ConcurrentHashMap<>();
    /**
     * Per-user stream flags: 1 after the first rendered video frame, 2 and 4 from audio and video
     * subscription, and 8 from pause. notifyStreamStatusChanged, isPlaying and onError read them.
     */
    private final Map<String, Integer> mStreamStatusState = new ConcurrentHashMap<>();
    /**
     * Per-user marker of whether onStreamStarted was already sent. Absent or true means the next
     * status of 5 or 7 reports a start; false means it reports a resume.
     */
    private final Map<String, Boolean> mFirstSubScribeState = new ConcurrentHashMap<>();
    /**
     * Distinct remote user ids, used only to decide when flag 2 of mStatus is added or removed.
     */
    private final Set<String> mRemoteUserIds = new HashSet<>();
    /**
     * Per-user video subscription, written by the subscribe callbacks; a missing entry reads as
     * muted in isVideoMuted.
     */
    private final Map<String, Boolean> mVideoSubscribedState = new ConcurrentHashMap<>();
    /**
     * Per-user audio subscription, read by isAudioMuted; a missing entry reads as muted.
     */
    private final Map<String, Boolean> mAudioSubscribedState = new ConcurrentHashMap<>();
    /**
     * Mute choice per user, set through muteAudio. resume reapplies it, so resuming a stream does
     * not unmute audio the caller muted.
     */
    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<>();

    /**
     * Engine-wide flags, read and written both by caller methods and by engine callbacks.
     */
    private volatile int mStatus = 0;
    private final IByteRtcEngine mByteRtcEngine;
    /**
     * -1 until init succeeds. After that, setAudioPlaybackDevice and onAudioPlaybackDeviceChanged
     * update it.
     */
    private int mAudioPlaybackDevice = -1;

    /**
     * Current AudioFrameObserver. registerAudioFrameObserver sets and clears it, and every frame
     * callback reads it.
     */
    private final AtomicReference<AudioFrameObserver> mAudioFrameObserverRef = new AtomicReference<>();
    private final RtcInitInfo mRtcInitInfo;
    /**
     * Result of the wrapped engine's init; create discards the instance when it is false.
     */
    private final boolean mInitSuccess;

    private void addStatus(int status) {
        mStatus = StatusUtil.addStatus(mStatus, status);
    }

    /**
     * Returns null when the wrapped engine fails to initialize, so callers must check the result
     * before use.
     */
    public static CoreByteRtcEngine create(CoreConfig config) {
        final CoreByteRtcEngine engine = new CoreByteRtcEngine(config);
        return engine.mInitSuccess ? engine : null;
    }

    /**
     * An absent entry counts as not muted.
     */
    private boolean isAudioMutedByUser(final String userId) {
        Boolean audioMute = mAudioMuteState.get(userId);
        return audioMute != null && audioMute;
    }

    /**
     * The wrapper is built and initialized before any flag is set. Only on success is the internal
     * listener attached and flag 1 added, so a failed instance stays at status 0.
     */
    private CoreByteRtcEngine(final CoreConfig config) {
        mByteRtcEngine = new ByteRtcEngineWrapper(config.getRtcInitInfo());
        mRtcInitInfo = config.getRtcInitInfo();
        mInitSuccess = mByteRtcEngine.init(config.getEngineProvider());
        if (mInitSuccess) {
            if (StatusUtil.isStatusEnabled(mStatus, 1)) {
                throw new IllegalStateException("CoreEngine has not been released");
            }
            mAudioPlaybackDevice = 3;
            mByteRtcEngine.setEngineListener(mInternalEngineListener);
            addStatus(1);
        }
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        // The flag changes before the engine call and regardless of its result, so
        // isEnableLocalAudio reports the requested state even if the engine rejects it.
        if (enable) {
           addStatus(16);
        } else {
            removeStatus(16);
        }
        return mByteRtcEngine.enableLocalAudio(enable);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        // Same rule for video: flag 8 follows the request, not the engine's result.
        if (enable) {
            addStatus(8);
        } else {
            removeStatus(8);
        }
        return mByteRtcEngine.enableLocalVideo(enable);
    }

    @Override
    public String getVersion() {
        return mByteRtcEngine.getVersion();
    }

    @Override
    public ICoreEngineListener getCoreEngineListener() {
        return mCoreEngineListener;
    }

    @Override
    public int getLocalAudioPlaybackVolume() {
        return mLocalAudioPlaybackVolume;
    }

    @Override
    public int setLocalAudioPlaybackVolume(int volume) {
        // The engine's return value is ignored; the cached volume is updated and 0 is returned in
        // every case.
        mByteRtcEngine.setLocalPlaybackVolume(volume);
        mLocalAudioPlaybackVolume = volume;
        return 0;
    }

    @Override
    public int getLocalAudioCaptureVolume() {
        return mLocalAudioCaptureVolume;
    }

    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        // Unlike playback volume, the cache changes only when the engine returns 0, and the
        // engine's code is passed back.
        int ret = mByteRtcEngine.setLocalAudioCaptureVolume(volume);
        if (ret == 0) {
            mLocalAudioCaptureVolume = volume;
        }
        return ret;
    }

    /**
     * Maps a whole status value to a listener callback. 7 or 5 reports a start the first time for
     * the user and a resume after that, 9 reports a pause, and any other value is only logged.
     * With no listener set, nothing is sent and the first-start marker is not consumed.
     */
    private void notifyStreamStatusChanged(String userId, int streamStatus) {
        String callback = null;
        if (mCoreEngineListener != null) {
            if (streamStatus == 7 || streamStatus == 5) {
                Boolean bFirstSub = mFirstSubScribeState.get(userId);
                if (bFirstSub == null || bFirstSub) {
                    mCoreEngineListener.onStreamStarted(userId);
                    callback = "onStreamStarted";
                    mFirstSubScribeState.put(userId, false);
                } else {
                    mCoreEngineListener.onStreamResumed(userId);
                    callback = "onStreamResumed";
                }
            } else if (streamStatus == 9) {
                mCoreEngineListener.onStreamPaused(userId);
                callback = "onStreamPaused";
            }
        }

        AcLog.d(TAG, "notifyStreamStatusChanged: userId = " + userId + ", status = " + streamStatus +
                ", callback = " + callback);
    }

    @Override
    public StreamInfo getStreamInfo(String userId) {
        // Empty ids give null without a lookup.
        return TextUtils.isEmpty(userId) ? null : mStreamInfoState.get(userId);
    }

    @Override
    public int getRemoteAudioPlaybackVolume(String userId) {
        // Returns 0 for an empty id or an uncached user. Values are either scaled from reports or
        // stored as passed to setRemoteAudioPlaybackVolume.
        return readRemoteAudioPlaybackVolume(userId);
    }

    @Override
    public boolean hasEngineStatus(int status) {
        return StatusUtil.isStatusEnabled(mStatus, status);
    }

    @Override
    public boolean isEnableLocalAudio() {
        return StatusUtil.isStatusEnabled(mStatus, 16);
    }

    @Override
    public boolean isEnableLocalVideo() {
        return StatusUtil.isStatusEnabled(mStatus, 8);
    }

    @Override
    public boolean isInit() {
        return StatusUtil.isStatusEnabled(mStatus, 1);
    }

    @Override
    public boolean isStreamEmpty() {
        return mStreamInfoState.isEmpty();
    }

    @Override
    public boolean isPublishedStream(String userId) {
        return !TextUtils.isEmpty(userId) && mStreamInfoState.containsKey(userId);
    }

    @Override
    public boolean isPrepared() {
        // Checks the value 7 through StatusUtil; sendMessage and sendBinaryMessage refuse to send
        // unless it holds.
        return StatusUtil.isStatusEnabled(mStatus, 7);
    }

    @Override
    public void setCoreEngineListener(ICoreEngineListener eventListener) {
        mCoreEngineListener = eventListener;
    }

    private void removeStatus(int status) {
        int preStatus = this.mStatus;
        mStatus = StatusUtil.deleteStatus(mStatus, status);
        AcLog.v(TAG, "removeStatus: " + preStatus + "-->" + mStatus);
    }


    private int readRemoteAudioPlaybackVolume(final String userId) {
        Integer value = null;
        if (!TextUtils.isEmpty(userId)) {
            value = mRemoteAudioPlaybackVolumes.get(userId);
        }
        return value == null ? 0 : value;
    }

    /**
     * Replaces all flags at once. leaveRoom uses it to keep only the init value 1, and release
     * uses it to reset to 0.
     */
    private void setStatus(int status) {
        int preStatus = mStatus;
        mStatus = status;
        AcLog.v(TAG, "setStatus: " + preStatus + "-->" + mStatus);
    }

    /**
     * Only clears the flag; the pull thread notices on its next loop check and exits.
     */
    private void stopAudioDataLoop() {
        isPullingAudioFrame = false;
    }

    /**
     * A call while the flag is already set returns without starting a second thread. The thread
     * runs until stopAudioDataLoop clears the flag.
     */
    private void startAudioPullLoop() {
        if (isPullingAudioFrame) {
            return;
        }
        isPullingAudioFrame = true;

        new Thread("AudioPullThread") {
            @Override
            public void run() {
                // set audio pull thread priority
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                // Buffer of 480 mono samples at two bytes each, 960 bytes in all. At 48000 Hz that
                // is 10 ms of audio, matching PULL_AUDIO_INTERVAL. The same frame object is reused
                // for every pull.
                AudioFrame audioFrame = new AudioFrame(new byte[480 * 2 * 1 /* CHANNEL */],
                        480, AudioSampleRate.AUDIO_SAMPLE_RATE_48000, AudioChannel.AUDIO_CHANNEL_MONO);
                long lastPullTimeMs = 0;

                while (mByteRtcEngine != null && isPullingAudioFrame) {
                    long now = System.currentTimeMillis();
                    if (now - lastPullTimeMs >= PULL_AUDIO_INTERVAL) {
                        // Rechecked so that a stop request arriving between the time test and the
                        // pull skips the pull.
                        if (mByteRtcEngine != null && isPullingAudioFrame) {
                            mByteRtcEngine.pullExternalAudioFrame(audioFrame);
                        }
                        // The first pull anchors the schedule at the current time, and later pulls
                        // advance it by exactly 10 ms, so a late wake-up is caught up with
                        // back-to-back pulls. Example: a first pull at 1000 sets 1000. A check at
                        // 1025 pulls and moves it to 1010, the next check pulls and moves it to
                        // 1020, and then pulling waits until 1030.
                        lastPullTimeMs = lastPullTimeMs > 0 ? lastPullTimeMs + PULL_AUDIO_INTERVAL : now;
                    }
                }
            }
        }.start();
    }

    private final Map<String, Integer> mRemoteAudioPlaybackVolumes = new ConcurrentHashMap<>();

    /**
     * Empty ids are dropped, which matches readRemoteAudioPlaybackVolume returning 0 for them.
     */
    private void writeRemoteAudioPlaybackVolume(String userId, int volume) {
        if (!TextUtils.isEmpty(userId)) {
            mRemoteAudioPlaybackVolumes.put(userId, volume);
        }
    }

    /**
     * Acts only when flag 1 is present: it first drops every other flag, then leaves the room. ret
     * stays -1 for the log when the engine was not initialized.
     */
    private void leaveRoom() {
        boolean isAlive = StatusUtil.isStatusEnabled(mStatus, 1);
        int ret = -1;
        if (isAlive) {
            setStatus(1);
            if (mByteRtcEngine != null) {
                ret = mByteRtcEngine.leaveRoom();
            }
        }
        AcLog.i(TAG, "leaveRoom: inited: " + isAlive + ", ret: " + ret);
    }

    @Override
    public void closeEngine() {
        // Leaving first lets leaveRoom see the init flag before release resets the status.
        leaveRoom();
        release();
    }

    /**
     * The listener is cleared first, so callbacks arriving during teardown are not forwarded. Next
     * all maps are cleared, the pull loop stopped and any observer unregistered. Last, the engine
     * is destroyed only when mStatus is non-zero, so a second release skips destroy.
     */
    private void release() {
        mCoreEngineListener = null;
        mStreamInfoState.clear();
        mStreamStatusState.clear();
        mFirstSubScribeState.clear();
        mRemoteUserIds.clear();
        mVideoSubscribedState.clear();
        mAudioSubscribedState.clear();
        mAudioMuteState.clear();
        mRemoteAudioPlaybackVolumes.clear();

        stopAudioDataLoop();
        if (mAudioFrameObserverRef.get() != null) {
            // A null observer always takes the unregister branch. It clears the reference, tells
            // the engine to drop its observer, and in pull mode stops the loop again.
            registerAudioFrameObserver(mUsePullStrategy, null);
        }
        RtcUtil.releaseRtcAudioFrame();

        int ret = -1;
        if (mStatus != 0 && mByteRtcEngine != null) {
            ret = mByteRtcEngine.destroy();
        }
        setStatus(0);
        AcLog.i(TAG, "release: ret=" + ret);
    }

    @Override
    public boolean isAudioMuted(String userId) {
        // Reads subscription state, not the choices made through muteAudio. Unless the user's
        // audio is currently subscribed, including for unknown users, it reports muted.
        Boolean audioMuted = mAudioSubscribedState.get(userId);
        return !(audioMuted != null && audioMuted);
    }

    @Override
    public boolean isVideoMuted(String userId) {
        Boolean videoMuted = mVideoSubscribedState.get(userId);
        return !(videoMuted != null && videoMuted);
    }

    @Override
    public boolean isPlaying(String userId) {
        // True when the user's stream status holds flag 4, which onStreamSubscribed sets for a
        // video subscription. An empty or unknown id gives false.
        Integer status = TextUtils.isEmpty(userId) ? null : mStreamStatusState.get(userId);
        if (status == null) {
            return false;
        }
        return StatusUtil.isStatusEnabled(status, 4);
    }

    @Override
    public int pause(String userId) {
        // Returns -2 for an empty id, -1 without an engine, and otherwise 0 after muting both
        // remote streams.
        if (checkUserIdError(userId)) {
            return -2;
        }

        int ret = -1;
        if (mByteRtcEngine != null) {
            mByteRtcEngine.muteRemoteVideoStream(userId, true);
            mByteRtcEngine.muteRemoteAudioStream(userId, true);
            ret = 0;
        }
        // Flag 8 is added only if the user already has a status entry. notifyStreamStatusChanged
        // is not called, so pausing here sends no onStreamPaused.
        Integer preStatus = mStreamStatusState.get(userId);
        if (preStatus != null) {
            int status = StatusUtil.addStatus(preStatus, 8);
            mStreamStatusState.put(userId, status);
            AcLog.d(TAG, "pause: " + userId + ": " + preStatus + "-->" + status + ", ret=" + ret);
        }
        return ret;
    }

    @Override
    public int pauseStream(StreamType streamType) {
        int ret = -1;
        if (mByteRtcEngine != null) {
            // The engine's result is ignored; 0 means only that an engine exists.
            mByteRtcEngine.muteStream(streamType, true);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int publishStream(StreamType streamType) {
        // Flags are added only when the engine returns 0. unpublishStream, by contrast, removes
        // them before its call and regardless of the result.
        int ret = mByteRtcEngine.publishStream(streamType);
        if (ret == 0) {
            switch (streamType) {
                case AUDIO:
                    addStatus(16);
                    break;
                case VIDEO:
                    addStatus(8);
                    break;
                case BOTH:
                    addStatus(16);
                    addStatus(8);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public int pushExternalAudioFrame(@StreamIndex int streamId, VeAudioFrame audioFrame) {
        // Returns -1 without an engine. Otherwise the stream index and frame are converted through
        // RtcUtil and the engine's code is returned.
        return mByteRtcEngine == null ? -1 :
                mByteRtcEngine.pushExternalAudioFrame(RtcUtil.toRtcStreamIndex(streamId),
                        RtcUtil.toRtcAudioFrame(audioFrame));
    }

    @Override
    public int pushExternalVideoFrame(@StreamIndex int streamId, VeVideoFrame videoFrame) {
        return mByteRtcEngine == null ? -1 :
                mByteRtcEngine.pushExternalVideoFrame(RtcUtil.toRtcStreamIndex(streamId),
                        RtcUtil.toRtcVideoFrame(videoFrame));
    }

    @Override
    public void registerAudioFrameObserver(boolean usePullStrategy, final AudioFrameObserver observer) {
        // A non-null observer is rejected with a warning while one is registered or the pull loop
        // runs, so changing mode needs a null registration first. Null is always accepted. In pull
        // mode, AudioPullThread drives the engine's frame pulls.
        final AudioFrameObserver curObserver = mAudioFrameObserverRef.get();
        final boolean pushing = isPullingAudioFrame || curObserver != null;
        if (observer != null && pushing) {
            String desiredMode = usePullStrategy ? "pull" : "push";
            String curMode = isPullingAudioFrame ? "pulling" : "pushing";
            AcLog.w(TAG, "registerAudioFrameObserver: skip " + desiredMode
                    + " for already in " + curMode + " mode.");
        } else {
            mAudioFrameObserverRef.set(observer);
            mUsePullStrategy = usePullStrategy;
            if (observer == null) {
                mByteRtcEngine.registerAudioFrameObserver(usePullStrategy, null);
                if (usePullStrategy) {
                    stopAudioDataLoop();
                }
            } else {
                mByteRtcEngine.registerAudioFrameObserver(usePullStrategy, mIAudioFrameObserver);
                if (usePullStrategy) {
                    startAudioPullLoop();
                }
            }
        }
    }

    @Override
    public int resume(String userId) {
        // Same id check and return codes as pause.
        if (checkUserIdError(userId)) {
            return -2;
        }
        int ret = -1;
        if (mByteRtcEngine != null) {
            // Video is always unmuted, while audio returns to the state last set through muteAudio
            // (unmuted if never set).
            mByteRtcEngine.muteRemoteVideoStream(userId, false);
            mByteRtcEngine.muteRemoteAudioStream(userId, isAudioMutedByUser(userId));
            ret = 0;
        }

        // Flag 8 is removed only if the user has a status entry, and no resume callback is sent
        // from here.
        Integer preStatus = mStreamStatusState.get(userId);
        if (preStatus != null) {
            int status = StatusUtil.deleteStatus(preStatus, 8);
            mStreamStatusState.put(userId, status);
            AcLog.d(TAG, "resume: " + userId + ": " + preStatus + "-->" + status + ", ret=" + ret);
        }
        return ret;
    }

    @Override
    public int resumeStream(StreamType streamType) {
        int ret = -1;
        if (mByteRtcEngine != null) {
            mByteRtcEngine.muteStream(streamType, false);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int sendBinaryMessage(String roomId, byte[] msg, int timeoutInMs) {
        // Empty payload or room id fails early. The engine is asked only when isPrepared holds,
        // and any non-positive result becomes -1.
        if (msg == null || msg.length == 0 || TextUtils.isEmpty(roomId)) {
            return -1;
        }

        if (mByteRtcEngine == null || !isPrepared()) {
            return -1;
        }

        long ret = mByteRtcEngine.sendBinaryMessage(roomId, msg, timeoutInMs);
        return ret > 0 ? 0 : -1;
    }

    @Override
    public int sendMessage(String roomId, String msg, int timeoutInMs) {
        // Same rules as sendBinaryMessage, but a refusal because the engine is not prepared is
        // logged with the message text.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(roomId)) {
            return -1;
        }

        if (mByteRtcEngine == null || !isPrepared()) {
            AcLog.w(TAG, "sendMessage abort:" + msg);
            return -1;
        }

        return mByteRtcEngine.sendMessage(roomId, msg, timeoutInMs) > 0 ? 0 : -1;
    }

    @Override
    public int getAudioPlaybackDevice() {
        return mAudioPlaybackDevice;
    }

    @Override
    public void setAudioPlaybackDevice(int deviceType) {
        // Cached only when the engine returns 0, so getAudioPlaybackDevice keeps the last accepted
        // device.
        if (mByteRtcEngine.setAudioPlaybackDevice(deviceType) == 0) {
            mAudioPlaybackDevice = deviceType;
        }
    }

    @Override
    public void muteAudio(String userId, boolean mute) {
        AcLog.d(TAG, "muteAudio: uid = [" + userId + "], mute = [" + mute + "]");
        if (mByteRtcEngine != null) {
            // Recorded only while an engine exists, so resume can reapply the choice.
            mAudioMuteState.put(userId, mute);
            mByteRtcEngine.muteRemoteAudioStream(userId, mute);
        }
    }

    @Override
    public void muteVideo(String userId, boolean mute) {
        AcLog.d(TAG, "muteVideo: uid = [" + userId + "], mute = [" + mute + "]");
        if (mByteRtcEngine != null) {
            // Not recorded anywhere, so a later resume always unmutes video.
            mByteRtcEngine.muteRemoteVideoStream(userId, mute);
        }
    }

    @Override
    public void setRemoteAudioPlaybackVolume(String userId, int volume) {
        // The caller's value is cached unscaled until the next properties report overwrites it
        // with a scaled one.
        mByteRtcEngine.setRemotePlaybackVolume(userId, volume);
        writeRemoteAudioPlaybackVolume(userId, volume);
    }

    @Override
    public int setAudioSourceType(@StreamIndex int streamId, @AudioSourceType int sourceType) {
        // Returns -1 without an engine; otherwise the index and source type are converted through
        // RtcUtil.
        return mByteRtcEngine == null ? -1 :
                mByteRtcEngine.setAudioSourceType(RtcUtil.toRtcStreamIndex(streamId),
                        RtcUtil.toRtcAudioSourceType(sourceType));
    }

    @Override
    public int setVideoSourceType(@StreamIndex int streamId, @VideoSourceType int sourceType) {
        return mByteRtcEngine == null ? -1 :
                mByteRtcEngine.setVideoSourceType(RtcUtil.toRtcStreamIndex(streamId),
                        RtcUtil.toRtcVideoSourceType(sourceType));
    }

    @Override
    public void setupVideoView(String userId, View videoView, @VideoRenderMode int mode) {
        AcLog.d(TAG, "setupVideoView: uid: " + userId + ", renderMode: " + mode);
        mByteRtcEngine.setRemoteVideoCanvas(userId, videoView, mode);
    }

    @Override
    public int start() {
        int ret = -4;
        // Joins only while mStatus equals 1, the value the constructor leaves and leaveRoom
        // restores; otherwise it returns -4 without calling the engine.
        if (mStatus == 1) {
            ret = mByteRtcEngine.joinRoom(mRtcInitInfo.token,
                    mRtcInitInfo.room_id,
                    mRtcInitInfo.client_user_id,
                    mRtcInitInfo.autoSubscribeStream,
                    mRtcInitInfo.streamType);
        }
        AcLog.d(TAG, "start: ret=" + ret);
        return ret;
    }

    @Override
    public void setLocalVideoView(SurfaceView videoView, RenderMode renderMode) {
        mByteRtcEngine.setLocalVideoCanvas(videoView, renderMode);
    }

    @Override
    public int switchCamera(CameraId cameraId) {
        return mByteRtcEngine.switchCamera(cameraId);
    }

    @Override
    public void setLocalMirrorMode(MirrorMode mirrorMode) {
        mByteRtcEngine.setLocalVideoMirrorMode(mirrorMode);
    }

    private boolean checkUserIdError(String userId) {
        // Only emptiness is checked; any non-empty id is accepted.
        return TextUtils.isEmpty(userId);
    }

    @Override
    public void setRuntimeParameters(JSONObject jsonObject) {
        mByteRtcEngine.setRuntimeParameters(jsonObject);
    }

    @Override
    public int unpublishStream(StreamType streamType) {
        // Flags are cleared before the engine call and even if it fails.
        switch (streamType) {
            case AUDIO:
                removeStatus(16);
                break;
            case VIDEO:
                removeStatus(8);
                break;
            case BOTH:
                removeStatus(16);
                removeStatus(8);
                break;
            default:
                break;
        }
        return mByteRtcEngine.unpublishStream(streamType);
    }

    @Override
    public void updateToken(String token) {
        mByteRtcEngine.updateToken(token);
    }

    @Override
    public void subscribeScreen(String userId, StreamType streamType) {
        mByteRtcEngine.subscribeScreen(userId, RtcUtil.toRtcStreamType(streamType));
    }

    @Override
    public void unsubscribeScreen(String userId, StreamType streamType) {
        mByteRtcEngine.unsubscribeScreen(userId, RtcUtil.toRtcStreamType(streamType));
    }

    @Override
    public void subscribeStream(String userId, StreamType streamType) {
        mByteRtcEngine.subscribeStream(userId, RtcUtil.toRtcStreamType(streamType));
    }

    @Override
    public void unsubscribeStream(String userId, StreamType streamType) {
        mByteRtcEngine.unsubscribeStream(userId, RtcUtil.toRtcStreamType(streamType));
    }

    @Override
    public void updateVideoRenderMode(String roomId, String userId, @VideoRenderMode int mode, int index) {
        AcLog.d(TAG, "updateVideoRenderMode: roomId=" + roomId + ", userId=" + userId
                + ", renderMode=" + mode + ", videoRotation=" + index);
        mByteRtcEngine.updateRemoteVideoCanvas(roomId, userId, mode, index);
    }

    @Override
    public void setStreamSubState(String userId, int streamType, boolean state) {
        // Routed through the internal listener, so caller-made changes update the subscription
        // maps and reach the listener exactly as engine reports do.
        mInternalEngineListener.onSDKSubscribeStateChanged(userId, streamType, state);
    }

    @Override
    public void setVideoEncoderConfig(List<LocalVideoStreamDescription> localVideoStreamDescriptions) {
        mByteRtcEngine.setVideoEncoderConfig(localVideoStreamDescriptions);
    }

}
