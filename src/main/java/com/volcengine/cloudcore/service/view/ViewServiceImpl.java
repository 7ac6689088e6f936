/*
 * Binds cloud-stream subscriptions to local TelriBexView render views and sends per-stream
 * commands (mute, pause, rotate, input, audio zones, app launch) to the core engine and to sibling
 * services. Public calls take a stream id, which is mapped to a pod user id through PodInfo. init
 * subscribes the main screen or the configured displays, registers data-bus and data-channel
 * handlers, and may arm a timeout that reports a pod exit error if publish or the first frame does
 * not arrive in time. A subscription made before the engine is prepared is parked as a
 * PendingStreamTask under its pod user id and runs when that uid's userPublishStream event
 * arrives. The view map, the bit-flag stream state, the last screen-state string and the listener
 * references are shared by these paths, and release resets them.
 */
package com.volcengine.cloudcore.service.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameEvent;
import com.volcengine.cloudcore.common.databus.event.StreamPauseEvent;
import com.volcengine.cloudcore.common.databus.event.StreamResumed;
import com.volcengine.cloudcore.common.databus.event.StreamStartEvent;
import com.volcengine.cloudcore.common.databus.event.StreamVideoSizeChangeEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishScreenEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishStreamEvent;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.engine.coreengine.enginestatus.StatusUtil;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.clarity.StreamProfileManagerImpl;
import com.volcengine.cloudcore.service.logger.LoggerService;
import com.volcengine.cloudcore.service.media.AudioServiceImpl;
import com.volcengine.cloudcore.service.pod.PodAppServiceImpl;
import com.volcengine.cloudcore.service.pod.PodControlServiceImpl;
import com.volcengine.cloudphone.apiservice.MediaStreamService;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.base.VeDisplay;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewServiceImpl extends AbsService implements MultiMediaStreamService, MediaStreamService {
    private static final String TAG = "ViewService";
    /**
     * Bit flags OR-ed into mVideoStreamState through StatusUtil.addStatus; with both events seen
     * the state is 0x01 | 0x02 = 0x03.
     */
    public static final int STREAM_PUBLISHED = 0x01;
    public static final int STREAM_DECODED = 0x02;

    /**
     * Default timeout in milliseconds for mLeaveRoomTask, used when engine_config has no
     * "stream_max_wait_time" entry.
     */
    private static final int MAX_WAIT_STREAM_TIME = 10000;
    private static final int UPDATE_AUTO_RECYCLE_TIME_INTERVAL = 15_000;

    /**
     * Keyed by stream id, not pod uid; code that holds a pod uid must first resolve the stream id
     * through PodInfo media info, as fetchTelriBexView does.
     */
    private final Map<String, TelriBexView> mTelriBexViews = new HashMap<>();
    /**
     * Read with get() from data-bus callbacks and notifyStreamError; release sets it to null so
     * late events find no listener.
     */
    private final AtomicReference<MultiStreamListener> mMultiStreamListener = new AtomicReference<>();
    /**
     * Keyed by pod user id, so a second subscribe for the same uid before publish replaces the
     * earlier task; entries are removed when that uid publishes, or all cleared in release.
     */
    private final Map<String, PendingStreamTask> mPendingJoinRoomTasks = new ConcurrentHashMap<>();
    /**
     * Posts and cancels mLeaveRoomTask on the main looper.
     */
    private final Handler mStreamStateHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs only if the timeout is not cancelled first. It picks the most specific error by
     * checking in order: engine status 4, engine status 2, the published flag, then the decoded
     * flag. Example: both engine statuses present and state 0x01 gives
     * ERROR_CLIENT_FIRST_FRAME_TIMEOUT. If the engine is null or every check passes,
     * ERROR_POD_STREAM_TIMEOUT stays. Without PodControlServiceImpl nothing is reported.
     */
    private final Runnable mLeaveRoomTask = () -> {
        PodControlServiceImpl podControlService = this.getService(PodControlServiceImpl.class);
        ICoreEngine iCoreEngine = this.getICoreEngine();
        if (podControlService != null) {
            Pair<Integer, String> error = ErrorCode.ERROR_POD_STREAM_TIMEOUT;
            if (iCoreEngine != null) {
                if (!iCoreEngine.hasEngineStatus(4)) {
                    error = ErrorCode.ERROR_CLIENT_JOIN_TIMEOUT;
                } else if (!iCoreEngine.hasEngineStatus(2)) {
                    error = ErrorCode.ERROR_POD_JOIN_TIMEOUT;
                } else if (!StatusUtil.isStatusEnabledOne(this.mVideoStreamState, STREAM_PUBLISHED)) {
                    error = ErrorCode.ERROR_POD_PUBLISH_TIMEOUT;
                } else if (!StatusUtil.isStatusEnabledOne(this.mVideoStreamState, STREAM_DECODED)) {
                    error = ErrorCode.ERROR_CLIENT_FIRST_FRAME_TIMEOUT;
                }
            }
            podControlService.notifyPodExit(error, 0, "", "warning");
        }
    };
    /**
     * Holds "package,navBar,statusBar" from the last JSON screen state so handleScreenState can
     * drop repeats; the data-channel pod-status path does not consult it.
     */
    private String mLastScreenState;
    /**
     * Combination of STREAM_PUBLISHED and STREAM_DECODED, read by mLeaveRoomTask to choose the
     * timeout error; reset to 0 in init and release.
     */
    private int mVideoStreamState;
    /**
     * Only written by setPodRotationMode and cleared to null on init and release.
     */
    private Rotation mPodRotationMode;
    private MultiFocusedWindowAppListener mMultiFocusedWindowAppListener;
    private AppStateListener mAppStateListener;
    private AudioZoneListener mAudioZoneListener;
    private MultiAudioFocusAppListener mMultiAudioFocusAppListener;
    private MultiScreenStateListener mMultiScreenStateListener;

    @Override
    public void init(CloudContext context) {
        super.init(context);
        CloudConfig cloudConfig = context.getCloudConfig();
        // With video subscribed the timeout is cancelled by the first decoded frame; otherwise,
        // including audio-only or no subscription, userPublishStream cancels it.
        boolean isSubVideo = cloudConfig.isSubscribeStream() && cloudConfig.getStreamType() != StreamType.AUDIO;
        // Runs before the handlers below are registered. If the engine is not yet prepared, the
        // tasks it creates wait in mPendingJoinRoomTasks for the userPublishStream handler.
        handleSubscribeLogic(cloudConfig);
        JSONObject configJson = SDKContext.getConfigService().getConfigJson("engine_config");
        // optInt returns MAX_WAIT_STREAM_TIME (10000 ms) when the key is absent or not a number.
        int maxWaitTime = configJson.optInt("stream_max_wait_time", MAX_WAIT_STREAM_TIME);
        // The lambdas below capture this PodInfo once instead of calling getPodInfo on each event.
        PodInfo podInfo = getPodInfo();
        mPodRotationMode = null;

        DataBus.SubscriberHelper subscriberHelper = requireSubscriber();
        // Keeps the screen awake for the started stream's view and reports play success with that
        // stream's id and profile id; the listener is skipped when the uid has no media info.
        subscriberHelper.subscribe("streamStarted", (StreamStartEvent event) -> {
            TelriBexView view = fetchTelriBexView(event.uid);
            if (view != null) {
                view.setKeepScreenOn(true);
            }

            MultiStreamListener listener = mMultiStreamListener.get();
            if (listener != null) {
                PodInfo.MediaInfo mediaInfo = podInfo.fetchMediaInfoByPodUid(event.uid);
                if (mediaInfo != null) {
                    listener.onPlaySuccess(mediaInfo.StreamId, mediaInfo.VideoStreamProfileId, "");
                }
            }
        });
        subscriberHelper.subscribe("streamResumed", (StreamResumed event) -> {
            TelriBexView view = fetchTelriBexView(event.uid);
            if (view != null) {
                view.setKeepScreenOn(true);
            }
        });
        // A paused stream lets the screen sleep again; streamResumed above sets it back on.
        subscriberHelper.subscribe("streamPaused", (StreamPauseEvent event) -> {
            TelriBexView view = fetchTelriBexView(event.uid);
            if (view != null) {
                view.setKeepScreenOn(false);
            }
        });
        subscriberHelper.subscribe("userPublishScreen", (UserPublishScreenEvent event) -> {
            AcLog.v(TAG, "userPublishScreen: " + event);
        });
        subscriberHelper.subscribe("userPublishStream", (UserPublishStreamEvent event) -> {
            // The flag is set before the pending task runs so a later timeout sees the pod as
            // published.
            mVideoStreamState = StatusUtil.addStatus(mVideoStreamState, STREAM_PUBLISHED);

            // remove() makes each pending task run at most once, and returns null when the uid
            // subscribed after the engine was prepared.
            PendingStreamTask task = mPendingJoinRoomTasks.remove(event.uid);
            AcLog.v(TAG, "userPublishStream: " + event.uid + ", " + mPendingJoinRoomTasks.size() + " tasks left, "
                    + (task == null ? 0 : 1) + " task consumed, subVideo=" + isSubVideo);

            if (task != null) {
                // If the service is no longer initialised, the task is dropped because it was
                // already removed from the map.
                if (hasInited()) {
                    task.run();
                }
            }

            // Cancels the timeout only in the non-video case; with video, firstRemoteVideoFrame
            // cancels it instead.
            if (!isSubVideo) {
                mStreamStateHandler.removeCallbacks(mLeaveRoomTask);
            }

            IStreamListener streamListener = getIStreamListener();
            if (streamListener != null) {
                // Reports readiness with code 0 and the event's stream type for every publish,
                // whether or not a task was pending.
                streamListener.onStreamReady(0, event.type);
            }
        });
        subscriberHelper.subscribe("firstRemoteVideoFrame", (FirstRemoteVideoFrameEvent event) -> {
            mVideoStreamState = StatusUtil.addStatus(mVideoStreamState, STREAM_DECODED);

            if (isSubVideo) {
                mStreamStateHandler.removeCallbacks(mLeaveRoomTask);
            }
        });
        // Size changes are applied only when the game type is "pc" or isTelriBex() is true; other
        // sessions keep their current view size.
        subscriberHelper.subscribe("remoteVideoSizeChanged", (StreamVideoSizeChangeEvent event) -> {
            TelriBexView findView = fetchTelriBexView(event.uid);
            if (findView != null && ("pc".equals(podInfo.getGameType()) || isTelriBex())) {
                findView.updateViewSize(event.width, event.height);
            }
        });

        DataChannel dataChannel = getDataChannel();
        // Pod status messages become screen-state callbacks with no duplicate check. They are
        // dropped when the package name is null or the pod uid maps to no stream.
        dataChannel.subscribe(DCCons.ID_MsgBusinessPodStatus,
                (CgProtocolMsgBusiness.BusinessPodStatus data, String podUserId) -> {
                    String streamId = findStreamId(podUserId);
                    if (data.getPackageName() != null && streamId != null) {
                        notifyScreenStateChanged(streamId, data.getPackageName(), data.getNavigationBaStatusValue(), data.getStatusBarStatusValue());
                    }
                });
        // Forwards app moves between displays; notifyAppDisplayIdChanged resolves both uids to
        // stream ids.
        dataChannel.subscribe(DCCons.ID_MsgBusinessAppCrossDisplays,
                (CgProtocolMsgBusiness.BusinessAppCrossDisplays data, String podUserId) -> {
                    notifyAppDisplayIdChanged(data.getPackageName(), data.getUidFrom(), data.getUidTo());
                });

        // 每次底层重新start时，需要切换ScreenState和流状态
        mLastScreenState = null;
        mVideoStreamState = 0;
        // The timeout is armed only when isTelriBex() is true, after the state was reset above, so
        // leftover flags from an earlier start cannot change the error it picks.
        if (isTelriBex()) {
            mStreamStateHandler.postDelayed(mLeaveRoomTask, maxWaitTime);
        }
    }

    @Override
    public void muteAudio(String streamId, boolean mute) {
        SDKContext.getMonitorService().reportMetric("event_mute_audio", MapUtil.createMap(
                Pair.create("streamId", streamId), Pair.create("NA", mute)));

        String podUid = findPodUid(streamId);
        ICoreEngine engine = getICoreEngine();
        boolean cmd = false;
        if (podUid != null && engine != null) {
            if (!mute && engine.isVideoMuted(podUid)) {
                int controlTypeValue = convertControlType(StreamType.AUDIO);
                DataChannel dataChannel = getDataChannel();
                if (dataChannel != null) {
                    dataChannel.sendMsgBusinessStreamControl(podUid, podUid, controlTypeValue, 0);
                }
                cmd = true;
            }
            engine.muteAudio(podUid, mute);
        }
        AcLog.d(TAG, "muteAudio: streamId=" + streamId + ", mute=" + mute + ", cmd=" + cmd);
    }

    @Override
    public void muteVideo(String streamId, boolean mute) {
        AcLog.d(TAG, "muteVideo: streamId=" + streamId + ", mute=" + mute);

        SDKContext.getMonitorService().reportMetric("event_mute_video", MapUtil.createMap(
                Pair.create("streamId", streamId), Pair.create("NA", mute)));

        String uid = findPodUid(streamId);
        if (uid != null) {
            ICoreEngine engine = getICoreEngine();
            engine.muteVideo(uid, mute);
        }
    }

    @Override
    public void pauseStream(String streamId) {
        AcLog.d(TAG, "pauseStream: streamId=" + streamId);
        String podUid = findPodUid(streamId);
        if (podUid != null) {
            ICoreEngine engine = getICoreEngine();
            engine.pause(podUid);
        } else {
            notifyStreamError(-1, "pauseStream: streamId[" + streamId + "] is not available.");
        }
    }

    @Override
    public void resumeStream(String streamId) {
        AcLog.d(TAG, "resumeStream: streamId=" + streamId);
        String uid = findPodUid(streamId);
        if (uid != null) {
            ICoreEngine engine = getICoreEngine();
            engine.resume(uid);
        } else {
            notifyStreamError(-1, "resumeStream: streamId[" + streamId + "] is not available.");
        }
    }

    @Override
    public boolean isAudioMuted(String streamId) {
        String podUid = findPodUid(streamId);
        ICoreEngine engine = getICoreEngine();
        boolean ret = podUid != null && engine != null && engine.isAudioMuted(podUid);
        AcLog.d(TAG, "isAudioMuted: streamId=" + streamId + ", ret=" + ret);
        return ret;
    }

    @Override
    public boolean isVideoMuted(String streamId) {
        String podUid = findPodUid(streamId);
        boolean ret = podUid != null && getICoreEngine().isVideoMuted(podUid);
        AcLog.d(TAG, "isVideoMuted: streamId=" + streamId + ", ret=" + ret);
        return ret;
    }

    @Override
    public void setInterceptTouchEvent(String streamId, boolean isIntercept) {
        AcLog.d(TAG, "setInterceptTouchEvent: streamId = " + streamId + ", isIntercept = " + isIntercept);
        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        SDKContext.getMonitorService().reportMetric("event_intercept", Collections.singletonMap("NA", isIntercept));

        TelriBexView findView = mTelriBexViews.get(streamId);
        if (findView != null) {
            findView.setInterceptTouch(isIntercept);
        } else {
            notifyStreamError(-1, "setInterceptTouch: streamId[" + streamId + "] is not available.");
        }
    }

    @Override
    public boolean isInterceptTouchEvent(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        TelriBexView findView = mTelriBexViews.get(streamId);
        return findView != null && findView.isInterceptTouch();
    }
    @Override
    public void setMultiStreamListener(MultiStreamListener listener) {
        mMultiStreamListener.set(listener);
    }

    @Override
    public void setMultiScreenStateListener(MultiScreenStateListener listener) {
        mMultiScreenStateListener = listener;
    }

    @Override
    public void setMultiAudioFocusAppListener(MultiAudioFocusAppListener listener) {
        mMultiAudioFocusAppListener = listener;
    }

    @Override
    public void setMultiFocusedWindowAppListener(MultiFocusedWindowAppListener listener) {
        mMultiFocusedWindowAppListener = listener;
    }

    @Override
    public void setAppStateListener(MultiMediaStreamService.AppStateListener listener) {
        mAppStateListener = listener;
    }

    @Override
    public void setAudioZoneListener(MultiMediaStreamService.AudioZoneListener listener) {
        mAudioZoneListener = listener;
    }

    @Override
    public void release() {
        super.release();

        mStreamStateHandler.removeCallbacks(mLeaveRoomTask);

        Collection<TelriBexView> views = mTelriBexViews.values();
        for (TelriBexView view : views) {
            view.release();
        }
        mTelriBexViews.clear();
        mPendingJoinRoomTasks.clear();
        mMultiStreamListener.set(null);
        mMultiScreenStateListener = null;
        mMultiFocusedWindowAppListener = null;
        mAppStateListener = null;
        mMultiAudioFocusAppListener = null;
        mAudioZoneListener = null;
        mPodRotationMode = null;
        mLastScreenState = null;
        mVideoStreamState = 0;
    }

    /**
     * Returns -4 when no PodInfo exists; otherwise uses the main pod uid and passes through the
     * -2, -3 or view result of the uid overload.
     */
    public int updateVideoRenderMode(@VideoRenderMode int videoRenderMode) {
        final PodInfo podInfo = getPodInfo();
        int ret;
        if (podInfo == null) {
            ret = -4;
        } else {
            ret = updateVideoRenderMode(podInfo.getPod_user_id(), videoRenderMode);
        }
        AcLog.d(TAG, "updateVideoRenderMode: renderMode=" + videoRenderMode + ", ret=" + ret);
        return ret;
    }

    @VideoRotationMode
    public int getVideoRotationMode() {
        final TelriBexView view = fetchTelriBexView(getPodUid());
        return view == null ? 0 : view.getVideoRotationMode();
    }

    public int setVideoRotationMode(@VideoRotationMode int videoRotationMode) {
        // Returns -1 when the main pod uid has no view; otherwise returns the view's own result.
        int ret;
        final TelriBexView view = fetchTelriBexView(getPodUid());
        if (view == null) {
            ret = -1;
        } else {
            ret = view.setVideoRotationMode(videoRotationMode);
        }

        AcLog.d(TAG, "setVideoRotationMode: mode=" + videoRotationMode + ", ret=" + ret);

        return ret;
    }

    public int updateVideoRenderMode(String uid, @VideoRenderMode int videoRenderMode) {
        // Returns -2 without PodInfo and -3 when the uid has no media info or no view for its
        // stream id; otherwise returns the view's result.
        PodInfo podInfo = getPodInfo();
        int ret;
        if (podInfo == null) {
            ret = -2;
        } else {
            PodInfo.MediaInfo mediaInfo = podInfo.fetchMediaInfoByPodUid(uid);
            TelriBexView findView = mediaInfo == null ? null : mTelriBexViews.get(mediaInfo.StreamId);
            if (findView == null) {
                ret = -3;
            } else {
                ret = findView.updateVideoRenderMode(videoRenderMode);
            }
        }

        AcLog.d(TAG, "updateVideoRenderMode: podUid=" + uid + ", renderMode=" + videoRenderMode + ", ret=" + ret);
        return ret;
    }

    @Override
    public int launchApp(String streamId, String packageName) {
        PodAppServiceImpl podAppService = getService(PodAppServiceImpl.class);
        return podAppService == null ? -1 : podAppService.launchApp(findPodUid(streamId), packageName);
    }

    @Override
    public int closeApp(String streamId, String packageName) {
        PodAppServiceImpl podAppService = getService(PodAppServiceImpl.class);
        return podAppService == null ? -1 : podAppService.closeApp(findPodUid(streamId), packageName);
    }

    @Override
    public int rotate(String streamId, int orientation) {
        return rotateByUid(findPodUid(streamId), orientation);
    }

    public int rotateByUid(String uid, int orientation) {
        // An empty stream id returns -1 and reports error code -2. A stream with no view returns
        // -1 and reports error -1. Otherwise it returns 0 and changes the view's orientation only
        // when it differs, so repeating the current orientation is a successful no-op.
        int ret;
        String streamId = findStreamId(uid);
        if (TextUtils.isEmpty(streamId)) {
            ret = -1;
            notifyStreamError(-2, "rotate: called before start() is not allowed.");
        } else {
            TelriBexView findView = mTelriBexViews.get(streamId);
            if (findView == null) {
                ret = -1;
                notifyStreamError(-1, "rotate: uid[" + uid + "] is not available.");
            } else {
                ret = 0;
                if (findView.getOrientation() != orientation) {
                    findView.setOrientation(orientation);
                }
            }
        }

        AcLog.d(TAG, "rotateByUid: uid = " + uid + ", orientation = " + Rotation.valueOf(orientation) + ", ret = " + ret);
        return ret;
    }

    @Override
    public int sendMotionEvent(String streamId, int action, float x, float y) {
        TouchEventServiceImpl touchEventService = getService(TouchEventServiceImpl.class);
        return touchEventService == null ? -1 : touchEventService.sendMotionEvent(findPodUid(streamId), action, x, y);
    }

    @Override
    public int sendMotionEvent(String streamId, MotionEvent event) {
        TouchEventServiceImpl touchEventService = getService(TouchEventServiceImpl.class);
        TelriBexView findView = mTelriBexViews.get(streamId);
        if (findView == null) {
            PodInfo podInfo = getPodInfo();
            if (podInfo == null) {
                return -1;
            }
            String mainStreamId = podInfo.getStreamId();
            if (mainStreamId == null) {
                return -1;
            }
            findView = mTelriBexViews.get(mainStreamId);
            if (findView == null) {
                return -1;
            }
        }

        return touchEventService == null ? -1 : touchEventService.sendMotionEvent(findPodUid(streamId), event, findView.getRenderView());
    }

    @Override
    public int sendKeyEvent(String streamId, int keyCode, int action) {
        KeyEventServiceImpl keyEventService = getService(KeyEventServiceImpl.class);
        return keyEventService == null ? -1 : keyEventService.sendKeyEventByStreamId(streamId, keyCode, action);
    }

    @Override
    public int sendKeyEvent(String streamId, int keyCode) {
        KeyEventServiceImpl keyEventService = getService(KeyEventServiceImpl.class);
        return keyEventService == null ? -1 : keyEventService.sendKeyEventByStreamId(streamId, keyCode);
    }

    @Override
    public int getFocusedWindowApp(String streamId) {
        PodControlServiceImpl podControlService = getService(PodControlServiceImpl.class);
        int ret = podControlService == null ? -1 : podControlService.getFocusedWindowApp(getPodUid(), findPodUid(streamId));
        AcLog.d(TAG, "getFocusedWindowApp: streamId=" + streamId + ", ret=" + ret);
        return ret;
    }

    @Override
    public int getAudioFocusApp(int audioZone) {
        AudioServiceImpl audioService = getService(AudioServiceImpl.class);
        int ret = audioService == null ? -1 : audioService.getAudioFocusApp(audioZone);
        AcLog.d(TAG, "getAudioFocusApp: audioZone=" + audioZone + ", ret=" + ret);
        return ret;
    }

    @Override
    public int switchVideoStreamProfileId(String streamId, int streamProfileId) {
        StreamProfileManagerImpl streamProfileManager = getService(StreamProfileManagerImpl.class);
        int ret = streamProfileManager == null ? -1 : streamProfileManager.switchVideoStreamProfileId(findPodUid(streamId), streamProfileId);
        AcLog.d(TAG, "switchVideoStreamProfileId: streamId=" + streamId + ", streamProfileId=" + streamProfileId + ", ret=" + ret);
        return ret;
    }

    @Override
    public void enableExternalAudioPlayback(boolean enabled) {
        AudioServiceImpl audioService = getService(AudioServiceImpl.class);
        if (audioService != null) {
            audioService.enableExternalAudioPlayback(enabled, true);
        }

        AcLog.d(TAG, "enableExternalAudioPlayback: enable=" + enabled);
    }

    @Override
    public void setMultiAudioPlaybackStatus(boolean active) {
        AudioServiceImpl audioService = getService(AudioServiceImpl.class);
        if (audioService != null) {
            audioService.setMultiAudioPlaybackStatus(active, true);
        }

        AcLog.d(TAG, "setMultiAudioPlaybackStatus: enable=" + active);
    }

    @Override
    public int setStreamForAudioZone(int audioZone, String streamId) {
        AudioServiceImpl audioService = getService(AudioServiceImpl.class);
        int ret = audioService == null ? -1 : audioService.setStreamForAudioZone(audioZone, findPodUid(streamId));
        AcLog.d(TAG, "setStreamForAudioZone: audioZone = " + audioZone + ", streamId = " + streamId + ", ret = " + ret);
        return ret;
    }

    @Override
    public int getStreamForAudioZone(int audioZone) {
        AudioServiceImpl audioService = getService(AudioServiceImpl.class);
        return audioService == null ? -1 : audioService.getStreamForAudioZone(audioZone);
    }

    @Override
    public boolean isMainScreen(String streamId) {
        return isMainStream(findPodUid(streamId));
    }

    @Override
    public void subscribeStream(String streamId, VeDisplay veDisplay) {
        subscribeStream(streamId, veDisplay, StreamType.BOTH);
    }

    @Override
    public void unsubscribeStream(String streamId) {
        unsubscribeStream(streamId, StreamType.BOTH);
    }

    @Override
    public void subscribeStream(String streamId, VeDisplay veDisplay, StreamType streamType) {
        PodInfo.MediaInfo mediaInfo = findMediaInfoByStreamId(streamId);
        if (mediaInfo != null) {
            String appId = veDisplay.getAppId();
            boolean playApp = !TextUtils.isEmpty(appId);
            subscribeStreamInternal(mediaInfo, playApp ? appId :
                    veDisplay.getPackageName(), veDisplay.getContainer(), streamType, true);
        } else {
            AcLog.w(TAG, "subscribeStream: streamId=" + streamId + ", type=" + streamType + ", failed for stream not ready.");
            notifyStreamError(-1, "subscribeStream: streamId[" + streamId + "] is not available.");
        }
    }

    @Override
    public void unsubscribeStream(String streamId, StreamType streamType) {
        PodInfo.MediaInfo mediaInfo = findMediaInfoByStreamId(streamId);
        if (mediaInfo != null) {
            unsubscribeStreamInternal(mediaInfo, streamType, false);
        } else {
            AcLog.w(TAG, "unsubscribeStream: streamId=" + streamId + ", type=" + streamType + ", failed for stream not ready.");
            notifyStreamError(-1, "unsubscribeStream: streamId[" + streamId + "] is not available.");
        }
    }

    /**
     * Expects {"data":{"width":W,"height":H}}. A missing key or wrong type is caught and logged,
     * and no metric is sent. Unknown uids return before parsing.
     */
    public void handleScreenAttrs(String uid, JSONObject data) {
        String streamId = findStreamId(uid);
        if (streamId == null) {
            return;
        }

        try {
            JSONObject payload = data.getJSONObject("data");
            int width = payload.getInt("width");
            int height = payload.getInt("height");

            updateFullScreenState(uid, width, height);
            Map<String, Object> params = new HashMap<>(2);
            params.put("width", width);
            params.put("height", height);
            SDKContext.getMonitorService().reportCategory("event_onScreenAttrsNotified", params);
        } catch (JSONException e) {
            AcLog.e(TAG, "handleScreenAttrs: parse data error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Resizes the view of the stream that belongs to uid; with no PodInfo, media info or view it
     * returns without effect.
     */
    public void updateFullScreenState(String uid, int width, int height) {
        PodInfo podInfo = getPodInfo();
        if (podInfo == null) {
            return;
        }

        PodInfo.MediaInfo mainScreen = podInfo.fetchMediaInfoByPodUid(uid);
        TelriBexView view = mainScreen == null ? null : mTelriBexViews.get(mainScreen.StreamId);
        if (view == null) {
            return;
        }

        view.updateViewSize(width, height);
    }

    /**
     * Returns false when the uid has no view; the log labels the disable flag as "bind".
     */
    public boolean toggleRenderViewBindingState(String uid, boolean disable) {
        TelriBexView view = fetchTelriBexView(uid);
        boolean ret = view != null && view.toggleRenderViewBindingState(disable);
        AcLog.d(TAG, "toggleRenderViewBindingState: uid=" + uid + ", bind=" + disable + ", ret=" + ret);
        return ret;
    }

    /**
     * All three keys must be present. The identifier leaves out the stream id, so an identical
     * state from a different stream is also suppressed. Example: "pkg,1,0" twice in a row yields
     * one callback; a change to "pkg,1,1" yields another.
     */
    public void handleScreenState(String uid, JSONObject data) {
        String streamId = findStreamId(uid);
        if (streamId == null) {
            return;
        }

        try {
            if (!data.has("appPackageName") || !data.has("navigationBarStatus")
                    || !data.has("statusBarStatus")) {
                return; // 必要参数缺失
            }

            String pkg = data.getString("appPackageName");
            int navBarState = data.getInt("navigationBarStatus");
            int statusBarState = data.getInt("statusBarStatus");
            String identifier = pkg + "," + navBarState + "," + statusBarState;
            if (TextUtils.equals(mLastScreenState, identifier)) {
                return;
            }
            mLastScreenState = identifier;
            notifyScreenStateChanged(streamId, pkg, navBarState, statusBarState);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleScreenState: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Any of the three keys missing throws JSONException, which is logged, and no callback or
     * metric is sent.
     */
    public void handleAppDisplayId(JSONObject data) {
        try {
            notifyAppDisplayIdChanged(data.getString("appPackageName"),
                    data.getString("uidFrom"), data.getString("uidTo"));
        } catch (JSONException e) {
            AcLog.w(TAG, "handleAppDisplayId: " + Log.getStackTraceString(e));
        }
    }

    /**
     * An existing view is reused only when its container is the same object. A different container
     * releases the old view and builds a new one. The logged op ends as "none" for reuse or
     * "new-true"/"new-false" for a fresh view, because the "update" value is overwritten.
     */
    private void addTelriBexView(PodInfo.MediaInfo mediaInfo, ViewGroup container) {
        String streamId = mediaInfo.StreamId;
        TelriBexView holder = mTelriBexViews.get(streamId);
        String op = "none";
        if (holder != null && holder.getContainer() != container) {
            holder.release();
            holder = null;
            op = "update";
        }

        if (holder == null) {
            CloudContext cloudContext = getCloudContext();
            holder = new TelriBexView(cloudContext, mediaInfo, container);
            // The context's started-up flag is passed to init and logged in op.
            boolean hasStartUp = cloudContext.isHasStartUp();
            holder.init(hasStartUp);
            mTelriBexViews.put(streamId, holder);
            op = "new-" + hasStartUp;
        }

        AcLog.d(TAG, "addTelriBexView: id=" + streamId + ", viewCount=" + mTelriBexViews.size()
                + ", op=" + op + ", ctx=" + container.getContext());
    }

    /**
     * The container's context is read before release. The log cache is flushed only when a view
     * was actually removed.
     */
    private void removeTelriBexView(PodInfo.MediaInfo mediaInfo) {
        String streamId = mediaInfo.StreamId;
        TelriBexView removeView = mTelriBexViews.remove(streamId);

        String op = "none";
        Context ctx = null;
        if (removeView != null) {
            op = "remove";
            ctx = removeView.getContainer().getContext();
            removeView.release();
            LoggerService.flushLogCache();
        }

        AcLog.d(TAG, "removeTelriBexView: id=" + streamId + ", viewCount=" + mTelriBexViews.size()
                + ", op=" + op + ", ctx=" + ctx);
    }

    /**
     * The view is always added or replaced. With manual=false the method returns before touching
     * the engine, so a view exists but no subscription is requested, which handleSubscribeLogic
     * does when isSubscribeStream() is false.
     */
    private void subscribeStreamInternal(PodInfo.MediaInfo mediaInfo, String packageName, ViewGroup container, StreamType streamType,
            boolean manual) {
        addTelriBexView(mediaInfo, container);

        if (!manual) {
            return;
        }

        ICoreEngine iCoreEngine = getICoreEngine();
        if (iCoreEngine != null) {
            // Marks the subscription state in the engine before the task runs or is queued.
            iCoreEngine.setStreamSubState(mediaInfo.PodUserId, streamType.value, true);
        }

        /*
        在未建联状态，此忽略失败将导致业务失败
        因此在GS返回userPublishStream前均需等待订阅结果
         */
        boolean prepared = iCoreEngine != null && iCoreEngine.isPrepared();
        // The task's pending flag is only logged and reported; it does not change what run() does.
        PendingStreamTask pendingStreamTask = new PendingStreamTask(packageName, mediaInfo.PodUserId, streamType, !prepared);
        if (prepared) {
            pendingStreamTask.run();
        } else {
            // Replaces any task already queued for this pod uid, so only the latest subscribe for
            // a uid runs on publish.
            mPendingJoinRoomTasks.put(mediaInfo.PodUserId, pendingStreamTask);
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("packageName", packageName);
        params.put("uid", mediaInfo.PodUserId);
        params.put("type", streamType.name());
        params.put("pending", !prepared);
        SDKContext.getMonitorService().reportCategory("event_subscribeStream", params);
    }

    /**
     * With a null context ret stays -1 and only the view is removed. notifyCp=true would send a
     * control message with flag 1 before unsubscribing; both callers here pass false. The engine
     * unsubscribe comes before the sub state is cleared.
     */
    private void unsubscribeStreamInternal(PodInfo.MediaInfo mediaInfo, StreamType streamType, boolean notifyCp) {
        CloudContext cloudContext = getCloudContext();
        int ret = -1;
        if (cloudContext != null) {
            ret = 0;
            if (notifyCp) {
                int controlTypeValue = convertControlType(streamType);
                DataChannel dataChannel = cloudContext.getDataChannel();
                dataChannel.sendMsgBusinessStreamControl(mediaInfo.PodUserId, mediaInfo.PodUserId, controlTypeValue, 1);
            }

            ICoreEngine engine = cloudContext.getICoreEngine();
            engine.unsubscribeStream(mediaInfo.PodUserId, streamType);
            engine.setStreamSubState(mediaInfo.PodUserId, streamType.value, false);
        }

        removeTelriBexView(mediaInfo);

        AcLog.d(TAG, "unsubscribeStreamInternal: podUid=" + mediaInfo.PodUserId + ", type=" + streamType
                + ", muteRemote=" + notifyCp + ", ret=" + ret);

        Map<String, Object> params = new HashMap<>(4);
        params.put("uid", mediaInfo.PodUserId);
        params.put("type", streamType.name());
        SDKContext.getMonitorService().reportCategory("event_unsubscribeStream", params);
    }

    /**
     * Maps AUDIO to 2, VIDEO to 1 and BOTH to 0 for stream-control messages; any other enum value
     * throws IllegalArgumentException.
     */
    private int convertControlType(StreamType streamType) {
        switch (streamType) {
            case AUDIO:
                return 2;
            case BOTH:
                return 0;
            case VIDEO:
                return 1;
            default:
                throw new IllegalArgumentException("never reach");
        }
    }

    @Override
    public int subscribeStream(ViewGroup container) {
        return subscribeStream(container, StreamType.BOTH);
    }

    @Override
    public int subscribeStream(ViewGroup container, StreamType streamType) {
        PodInfo podInfo = getPodInfo();
        if (podInfo != null) {
            PodInfo.MediaInfo mainStream = podInfo.getMainScreen();
            subscribeStreamInternal(mainStream, null, container, streamType, true);
            return 0;
        } else {
            AcLog.w(TAG, "subscribeStream: type=" + streamType + ", failed for stream not ready.");
            return -1;
        }
    }

    @Override
    public int unsubscribeStream() {
        return unsubscribeStream(StreamType.BOTH);
    }

    @Override
    public int unsubscribeStream(StreamType streamType) {
        PodInfo podInfo = getPodInfo();
        if (podInfo != null) {
            PodInfo.MediaInfo mainStream = podInfo.getMainScreen();
            unsubscribeStreamInternal(mainStream, streamType, false);
            return 0;
        } else {
            AcLog.w(TAG, "unsubscribeStream: type=" + streamType + ", failed for stream not ready.");
            return -1;
        }
    }

    /**
     * Resolves pod uid to media info to stream id to view, returning null when any step is
     * missing.
     */
    private TelriBexView fetchTelriBexView(String uid) {
        PodInfo podInfo = getPodInfo();
        PodInfo.MediaInfo mediaInfo = podInfo == null ? null : podInfo.fetchMediaInfoByPodUid(uid);
        return mediaInfo == null ? null : mTelriBexViews.get(mediaInfo.StreamId);
    }

    public MultiStreamListener getMultiStreamListener() {
        return mMultiStreamListener.get();
    }

    public MultiFocusedWindowAppListener getMultiFocusedWindowAppListener() {
        return mMultiFocusedWindowAppListener;
    }

    public AudioZoneListener getAudioZoneListener() {
        return mAudioZoneListener;
    }

    public MultiAudioFocusAppListener getMultiAudioFocusAppListener() {
        return mMultiAudioFocusAppListener;
    }

    public Rotation getPodRotationMode() {
        return mPodRotationMode;
    }

    public void setPodRotationMode(Rotation podRotationMode) {
        this.mPodRotationMode = podRotationMode;
    }

    /**
     * For non-cloud-native pods, or when no displays are configured, only the main screen goes
     * into the required container, and nothing happens if that container is null. Otherwise
     * streams whose display is flagged main go first, each inserted at index 0. Example: media A,
     * B, C with B main gives [B, A, C]. Streams without a VeDisplay or media info are skipped in
     * the second loop.
     */
    private void handleSubscribeLogic(CloudConfig cloudConfig) {
        Map<String, VeDisplay> displays = cloudConfig.getDisplays();
        PodInfo podInfo = getPodInfo();
        StreamType streamType = cloudConfig.getStreamType();
        if (!podInfo.isCloudNative()) {
            PodInfo.MediaInfo mainScreen = podInfo.getMainScreen();
            ViewGroup container = cloudConfig.requireContainer();
            if (container != null) {
                subscribeStreamInternal(mainScreen, null, container, streamType, cloudConfig.isSubscribeStream());
            }
        } else if (displays == null || displays.isEmpty()) {
            PodInfo.MediaInfo mainScreen = podInfo.getMainScreen();
            ViewGroup container = cloudConfig.requireContainer();
            if (container != null) {
                subscribeStreamInternal(mainScreen, null, container, streamType, cloudConfig.isSubscribeStream());
            }
        } else {
            List<String> sortedStreams = new ArrayList<>();
            List<PodInfo.MediaInfo> mediaInfoList = podInfo.getAvailableMediaInfo();
            for (PodInfo.MediaInfo mediaInfo : mediaInfoList) {
                VeDisplay veDisplay = displays.get(mediaInfo.StreamId);
                if (veDisplay != null && veDisplay.isMainScreen()) {
                    sortedStreams.add(0, mediaInfo.StreamId);
                } else {
                    sortedStreams.add(mediaInfo.StreamId);
                }
            }

            for (String streamId : sortedStreams) {
                VeDisplay veDisplay = displays.get(streamId);
                PodInfo.MediaInfo mediaInfo = podInfo.fetchMediaInfoByStreamId(streamId);
                if (veDisplay != null && mediaInfo != null) {
                    subscribeStreamInternal(mediaInfo, veDisplay.getPackageName(), veDisplay.getContainer(),
                            streamType, cloudConfig.isSubscribeStream());
                }
            }
        }
    }

    /**
     * A no-op when no MultiStreamListener is set.
     */
    private void notifyStreamError(int code, String msg) {
        MultiStreamListener listener = getMultiStreamListener();
        if (listener != null) {
            listener.onStreamError(code, msg);
        }
    }

    /**
     * The metric is reported even when no screen-state listener is set.
     */
    private void notifyScreenStateChanged(String streamId, String packageName,
            int navBarVisible, int statusBarVisible) {
        if (mMultiScreenStateListener != null) {
            mMultiScreenStateListener.onScreenStateChanged(streamId, new ScreenState(packageName, navBarVisible, statusBarVisible));
        }

        SDKContext.getMonitorService().reportCategory("event_onScreenStateChanged", MapUtil.createMap(
                Pair.create("appPackageName", packageName), Pair.create("navigationBarStatus", navBarVisible),
                Pair.create("statusBarStatus", statusBarVisible)));
    }

    /**
     * The listener is called only when both uids map to known streams, with their stream ids; the
     * metric uses the raw uids and is always reported.
     */
    private void notifyAppDisplayIdChanged(String appPackageName, String uidFrom, String uidTo) {
        PodInfo podInfo = getPodInfo();
        if (podInfo != null && mAppStateListener != null) {
            PodInfo.MediaInfo fromInfo = podInfo.fetchMediaInfoByPodUid(uidFrom);
            PodInfo.MediaInfo toInfo = podInfo.fetchMediaInfoByPodUid(uidTo);
            if (fromInfo != null && toInfo != null) {
                mAppStateListener.onAppDisplayIdChanged(fromInfo.StreamId, toInfo.StreamId, appPackageName);
            }
        }

        SDKContext.getMonitorService().reportCategory("event_onAppDisplayIdChanged", MapUtil.createMap(
                Pair.create("appPackageName", appPackageName), Pair.create("uidFrom", uidFrom),
                Pair.create("uidTo", uidTo)));
    }

    /**
     * Holds one subscribe request so it can run at once or later, when the pod publishes. run()
     * launches the app first when a name is given, then sends stream-control flag 0 when
     * isTelriBex() is true, then asks the engine to subscribe. With a null context only the app
     * launch can happen, and ret stays -1.
     */
    public final class PendingStreamTask implements Runnable {
        public final String mAppToLaunch;
        public final String mPodUserId;
        public final StreamType mStreamType;
        public final boolean mPending;

        public PendingStreamTask(String appToLaunch, String podUserId, StreamType streamType, boolean pending) {
            mAppToLaunch = appToLaunch;
            mPodUserId = podUserId;
            mStreamType = streamType;
            mPending = pending;
        }

        @Override
        public void run() {
            PodAppServiceImpl appService = getService(PodAppServiceImpl.class);
            if (appService != null && !TextUtils.isEmpty(mAppToLaunch)) {
                appService.launchApp(mPodUserId, mAppToLaunch);
            }

            CloudContext cloudContext = getCloudContext();
            int ret = -1;
            if (cloudContext != null) {
                ret = 0;
                if (isTelriBex()) {
                    DataChannel dataChannel = cloudContext.getDataChannel();
                    // Uses the same control-type mapping as convertControlType; flag 0 here versus
                    // flag 1 in unsubscribeStreamInternal.
                    dataChannel.sendMsgBusinessStreamControl(mPodUserId, mPodUserId, convertControlType(mStreamType), 0);
                }
                cloudContext.getICoreEngine().subscribeStream(mPodUserId, mStreamType);
            }
            AcLog.d(TAG, "subscribeStreamInternal: podUid=" + mPodUserId + ", type=" + mStreamType
                    + ", app=" + mAppToLaunch + ", pending=" + mPending + ", ret=" + ret);
        }
    }
}
