/*
 * Drives one cloud streaming session: play validates the config, opens a monitoring session, wires
 * listeners into the DataBus and obtains pod information, either directly from the config or
 * through a PodStart network call that may wait in a queue first. When pod info arrives,
 * onPodInfoReady builds a core engine (RTC or llama), and startPlay creates a CloudContext that is
 * shared with the DataBus and the service container before the engine starts. DataBus events then
 * move mStatus from preparing to started or paused. stop tears everything down in reverse and
 * returns to the stopped state. Most public accessors delegate to services held in the container,
 * and the media controls check mCoreEngine and mPodInfo first.
 */
package com.volcengine.cloudcore.pluginimpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.bean.SessionStartStats;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameEvent;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteJoinEvent;
import com.volcengine.cloudcore.common.databus.event.StreamPauseEvent;
import com.volcengine.cloudcore.common.databus.event.StreamResumed;
import com.volcengine.cloudcore.common.databus.event.StreamStartEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishStreamEvent;
import com.volcengine.cloudcore.common.databus.event.VideoFramePlayStateChangedEvent;
import com.volcengine.cloudcore.common.mode.ServiceType;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.probe.ProbeNetworkManager;
import com.volcengine.cloudcore.common.utils.CoreUtils;
import com.volcengine.cloudcore.common.utils.DeviceUtil;
import com.volcengine.cloudcore.common.utils.InstrumentationUtil;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.ScreenStateUtil;
import com.volcengine.cloudcore.common.utils.WindowUtil;
import com.volcengine.cloudcore.engine.CoreConfig;
import com.volcengine.cloudcore.engine.EngineType;
import com.volcengine.cloudcore.engine.bytertcengine.CoreByteRtcEngine;
import com.volcengine.cloudcore.engine.bytertcengine.RtcEngineProvider;
import com.volcengine.cloudcore.engine.bytertcengine.RtcInitInfo;
import com.volcengine.cloudcore.engine.bytertcengine.TouchDelayDetectProxy;
import com.volcengine.cloudcore.engine.coreengine.EngineProvider;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.llamaengine.CoreLlamaEngine;
import com.volcengine.cloudcore.engine.llamaengine.LlamaInitInfo;
import com.volcengine.cloudcore.engine.proxyengine.RtcVideoEngine;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.Iodevice.IODeviceManagerImpl;
import com.volcengine.cloudcore.service.ServiceContainer;
import com.volcengine.cloudcore.service.apm.ApmService;
import com.volcengine.cloudcore.service.clarity.StreamProfileManagerImpl;
import com.volcengine.cloudcore.service.clipBoard.ClipBoardServiceImpl;
import com.volcengine.cloudcore.service.datachannel.CommonDataChannelImpl;
import com.volcengine.cloudcore.service.filechannel.libfilechannelv2.FileChannelExtImpl;
import com.volcengine.cloudcore.service.gamepad.GamePadServiceImpl;
import com.volcengine.cloudcore.service.ground.AppSwitchServiceImpl;
import com.volcengine.cloudcore.service.ground.GameSwitchServiceImpl;
import com.volcengine.cloudcore.service.ime.TextInputServiceImpl;
import com.volcengine.cloudcore.service.location.LocationServiceImpl;
import com.volcengine.cloudcore.service.logger.LoggerService;
import com.volcengine.cloudcore.service.media.AudioServiceImpl;
import com.volcengine.cloudcore.service.media.CameraServiceImpl;
import com.volcengine.cloudcore.service.msgchannel.ChannelMessageChannelImpl;
import com.volcengine.cloudcore.service.multiuser.MultiuserServiceImpl;
import com.volcengine.cloudcore.service.multiuser.UserServiceImpl;
import com.volcengine.cloudcore.service.net.NetworkServiceImpl;
import com.volcengine.cloudcore.service.os.VibrateServiceImpl;
import com.volcengine.cloudcore.service.pod.GamePodControlServiceImpl;
import com.volcengine.cloudcore.service.pod.PodAppServiceImpl;
import com.volcengine.cloudcore.service.pod.PodControlServiceImpl;
import com.volcengine.cloudcore.service.queue.QueueManager;
import com.volcengine.cloudcore.service.rendermode.VideoRenderManagerImpl;
import com.volcengine.cloudcore.service.sensor.SensorServiceImpl;
import com.volcengine.cloudcore.service.timer.TimerServiceImpl;
import com.volcengine.cloudcore.service.view.KeyEventServiceImpl;
import com.volcengine.cloudcore.service.view.TouchEventServiceImpl;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.AppGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.FileExchange;
import com.volcengine.cloudphone.apiservice.GameGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.GamePodControlService;
import com.volcengine.cloudphone.apiservice.IClipBoardServiceManager;
import com.volcengine.cloudphone.apiservice.ICommonDataChannel;
import com.volcengine.cloudphone.apiservice.IFileChannelExt;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.IODeviceManager;
import com.volcengine.cloudphone.apiservice.IProbeNetworkListener;
import com.volcengine.cloudphone.apiservice.LocalInputManager;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.apiservice.MediaStreamService;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.PodAppService;
import com.volcengine.cloudphone.apiservice.PodControlService;
import com.volcengine.cloudphone.apiservice.SensorService;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;
import com.volcengine.cloudphone.apiservice.TouchEventService;
import com.volcengine.cloudphone.apiservice.UserService;
import com.volcengine.cloudphone.apiservice.VideoRenderModeManager;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.MultiUserService;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.gamepad.GamePadService;
import com.volcengine.common.SDKContext;
import com.volcengine.common.contant.CommonErrorCode;
import com.volcengine.common.innerapi.CloudManager;
import com.volcengine.common.innerapi.MonitorService;
import com.volcengine.common.mountservice.MountServiceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own DataBus, NetService, probe manager and service container, so two
 * managers do not share session state. The SDK-wide monitor service, config service and
 * MountServiceManager singleton are shared, though.
 */
public class CloudManagerImpl implements CloudManager {
    static {
        // The static block runs once when the class loads, before any instance exists, so these
        // global utilities are installed even if no session ever starts.
        InstrumentationUtil.install();
        ScreenStateUtil.install();
        LoggerService.install();
        DeviceUtil.preInitInfo();
        ApmService.install();

    }

    /**
     * ServiceType of this instance.
     */
    @ServiceType
    private final int mServiceType;
    /**
     * CloudManager Event Data Bus of this instance.
     */
    private final DataBus mDataBus;
    /**
     * NetService Instance.
     */
    private final NetService mNetService;
    /**
     * ProbeNetworkManager Instance.
     */
    private final ProbeNetworkManager mProbeNetworkManager;
    /**
     * Service Container.
     */
    private final ServiceContainer mServiceContainer;
    /**
     * Session start stats.
     */
    private final SessionStartStats mSessionStartStats;
    /**
     * Current Status.
     */
    private final AtomicInteger mStatus;
    /**
     * PreLoad RtcEngineProvider
     */
    private final AtomicReference<EngineProvider> mEngineProviderRef;
    /**
     * Guards stop and onPodInfoReady so that a network callback building an engine and a stop
     * tearing one down never run at the same time on this instance.
     */
    private final Object mSessionLock;
    /**
     * CloudConfig
     */
    private volatile CloudConfig mConfig;
    /**
     * PodInfo
     */
    private volatile PodInfo mPodInfo;
    /**
     * CoreEngine
     */
    private volatile ICoreEngine mCoreEngine;
    /**
     * Common Cloud Context.
     */
    private CloudContext mCloudContext;
    /**
     * DataBus Helper.
     */
    private DataBus.SubscriberHelper mSubscriberHelper;
    /**
     * Queue Manager.
     */
    private QueueManager mQueueManager;

    /**
     * The constructor argument is a boxed Integer, so passing null throws NullPointerException
     * when it is unboxed into the int field.
     */
    public CloudManagerImpl(@ServiceType Integer mServiceType) {
        this.mServiceType = mServiceType;
        // initial status, replaced by STATUS_STOPPED below.
        this.mStatus = new AtomicInteger(1);
        this.mNetService = new NetService();
        this.mProbeNetworkManager = new ProbeNetworkManager();
        // Services are registered lazily through onCreateServices. Every type registers the shared
        // set; only service type 2 adds UserServiceImpl, and every other type adds the four
        // game-related services instead. Accessors such as getUserService or
        // getGamePodControlService depend on which branch ran.
        this.mServiceContainer = new ServiceContainer() {
            @Override
            public void onCreateServices() {
                boolean isCloudPhone = mServiceType == 2;
                addService(new PodAppServiceImpl());
                addService(new SensorServiceImpl());
                addService(new LocationServiceImpl());
                addService(new ViewServiceImpl());
                addService(new TextInputServiceImpl());
                addService(new KeyEventServiceImpl());
                addService(new TouchEventServiceImpl());
                addService(new VibrateServiceImpl());
                addService(new ChannelMessageChannelImpl());
                addService(new PodControlServiceImpl());
                addService(new AppSwitchServiceImpl());
                addService(new CommonDataChannelImpl());
                addService(new GamePadServiceImpl());
                addService(new ClipBoardServiceImpl());
                addService(new StreamProfileManagerImpl());
                addService(new CameraServiceImpl());
                addService(new AudioServiceImpl());
                addService(new NetworkServiceImpl());
                addService(new TouchDelayDetectProxy());
                addService(new FileChannelExtImpl());
                addService(new VideoRenderManagerImpl());
                addService(new IODeviceManagerImpl());
                // The branch choice is fixed for the instance's lifetime because it reads the type
                // given at construction, not the type inside a later CloudConfig.
                if (isCloudPhone) {
                    addService(new UserServiceImpl());
                } else {
                    addService(new GamePodControlServiceImpl());
                    addService(new GameSwitchServiceImpl());
                    addService(new MultiuserServiceImpl());
                    addService(new TimerServiceImpl());
                }
            }
        };
        // create data bus.
        this.mDataBus = new DataBus();
        // set status to stopped.
        setStatus(STATUS_STOPPED);
        // The provider reference stays empty until tryPreInitCoreEngine fills it for service type
        // 2. stop empties it again and releases the old provider.
        mEngineProviderRef = new AtomicReference<>();
        mSessionLock = new Object();
        // The stats object records the highest start-up stage that was reached. The stage values
        // passed in this class are 0, 1, 2, 4, 8, 16, 32 and 64, each set by a particular step or
        // event.
        mSessionStartStats = new SessionStartStats(TAG);
    }

    private static final String TAG = "CloudManager";

    /**
     * Status values increase in the order stopped 2, preparing 4, started 8, paused 16. play and
     * stop compare with >=, so a paused session counts as running. For example, status 16 is >= 4.
     */
    private static final int STATUS_STOPPED = 2;

    private static final int STATUS_PREPARING = 4;

    private static final int STATUS_STARTED = 8;

    private static final int STATUS_PAUSED = 0x10;

    /**
     * Returns -1 without touching the service until the engine exists and reports itself prepared.
     * Otherwise it returns the service's own result.
     */
    @Override
    public int closeApp(String packageName) {
        ICoreEngine coreEngine = mCoreEngine;
        if (coreEngine == null || !coreEngine.isPrepared()) {
            return -1;
        }
        return mServiceContainer.requireService(PodAppServiceImpl.class).closeApp(packageName);
    }

    /**
     * Snapshots both volatile fields into locals so that a concurrent stop clearing them cannot
     * cause a null dereference between the check and the call. Before startPlay has finished it
     * returns false.
     */
    @Override
    public boolean isAudioMuted() {
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        return coreEngine != null
                && podInfo != null
                && coreEngine.isAudioMuted(podInfo.getPod_user_id());
    }

    /**
     * Interception state is stored per stream id inside ViewServiceImpl, so before pod info is
     * ready this reports false regardless of earlier calls.
     */
    @Override
    public boolean isInterceptTouch() {
        PodInfo podInfo = mPodInfo;
        return podInfo != null
                && mServiceContainer.requireService(ViewServiceImpl.class)
                        .isInterceptTouchEvent(podInfo.getStreamId());
    }

    /**
     * Unlike the mute queries, this one needs only the engine, not pod info.
     */
    @Override
    public boolean isOpenMic() {
        ICoreEngine coreEngine = mCoreEngine;
        return coreEngine != null && coreEngine.isEnableLocalAudio();
    }

    /**
     * Video mute is queried for the pod's user id, the same id muteVideo uses. A missing engine or
     * missing pod info yields false.
     */
    @Override
    public boolean isVideoMuted() {
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        return coreEngine != null
                && podInfo != null
                && coreEngine.isVideoMuted(podInfo.getPod_user_id());
    }

    @Override
    public int launchApp(String pkgName) {
        ICoreEngine coreEngine = mCoreEngine;
        if (coreEngine == null || !coreEngine.isPrepared()) {
            return -1;
        }
        return mServiceContainer.requireService(PodAppServiceImpl.class).launchApp(pkgName);
    }

    /**
     * The mute is applied only when both engine and pod info exist. The outcome is always
     * reported, with return_value 0 when applied and -1 when skipped, next to the requested flag
     * under the key NA.
     */
    @Override
    public void muteAudio(boolean isMuted) {
        int ret;
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (coreEngine != null && podInfo != null) {
            coreEngine.muteAudio(podInfo.getPod_user_id(), isMuted);
            ret = 0;
        } else {
            ret = -1;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("NA", isMuted);
        params.put("return_value", ret);
        SDKContext.getMonitorService()
                .reportCategory("event_mute_audio", params);
    }

    /**
     * Mirrors muteAudio for video. Calling it before the session started reports return_value -1
     * and changes nothing.
     */
    @Override
    public void muteVideo(boolean isMuted) {
        int ret;
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (coreEngine != null && podInfo != null) {
            coreEngine.muteVideo(podInfo.getPod_user_id(), isMuted);
            ret = 0;
        } else {
            ret = -1;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("NA", isMuted);
        params.put("return_value", ret);
        SDKContext.getMonitorService()
                .reportCategory("event_mute_video", params);
    }

    /**
     * The metric is reported before any checks, so even rejected calls are counted. It returns -2
     * when the status is already paused, and -1 when config, engine or pod info is missing or the
     * type matches neither branch.
     */
    @Override
    public int pause() {
        Map<String, Object> params = Collections.singletonMap("event_time",
                SDKContext.getMonitorService().getPlayElapsedTime());
        SDKContext.getMonitorService().reportMetric("event_pause", params);
        // The paused status comes only from the streamPaused DataBus event, so a pause that was
        // requested but not yet confirmed can be issued twice.
        if (mStatus.get() == STATUS_PAUSED) {
            return -2;
        }
        AcLog.d(TAG, "pause: status=" + mStatus.get());
        CloudConfig config = mConfig;
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (config == null || coreEngine == null || podInfo == null) {
            return -1;
        }
        // The branch reads the type from the current config, not the constructor's mServiceType.
        @ServiceType
        int serviceType = config.getServiceType();
        // Type 2 pauses through the engine for the pod user and needs a prepared engine. Type 1
        // pauses both streams and also tells the game pod control service, returning the engine's
        // result.
        if (serviceType == 2) {
            if (coreEngine.isPrepared()) {
                return coreEngine.pause(podInfo.getPod_user_id());
            }
            return -1;
        } else if (serviceType == 1) {
            int ret = coreEngine.pauseStream(StreamType.BOTH);
            mServiceContainer.requireService(GamePodControlServiceImpl.class)
                    .handlePause();
            return ret;
        }
        return -1;
    }

    /**
     * Reports the stream type by name before delegating to the engine. It returns -1 until both
     * the engine and pod info have been set by startPlay.
     */
    @Override
    public int pauseStream(StreamType streamType) {
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (coreEngine != null && podInfo != null) {
            SDKContext.getMonitorService()
                    .reportCategory("event_pauseStream",
                            Collections.singletonMap("type", streamType.name()));
            return coreEngine.pauseStream(streamType);
        }
        return -1;
    }

    /**
     * The order matters. The re-entry check comes first, then validation, then the monitor session
     * is opened, and the DataBus subscriptions are set up before connectPod, because an external
     * PodInfo triggers onPodInfoReady synchronously inside connectPod.
     */
    @Override
    public void play(
            CloudConfig config,
            IPlayerListener listener,
            IGamePlayerListener gameListener) {
        AcLog.d(TAG, "play: status " + mStatus.get());
        MonitorService monitorService = SDKContext.getMonitorService();
        boolean isTrace = SDKContext
                .getConfigService()
                .getConfigJson("monitor_config")
                .optBoolean("start_trace", false);
        // Any status of preparing or above (4, 8 or 16) means a session is live. The call only
        // warns both listeners and returns, so the caller must stop before playing again.
        if (mStatus.get() >= STATUS_PREPARING) {
            com.volcengine.cloudcore.common.utils.Pair<Integer, String> warningInfo =
                    ErrorCode.WARNING_START_NO_STOP_BEFORE;
            monitorService.reportError(
                    "event_onWarning",
                    warningInfo.first,
                    warningInfo.second,
                    -1,
                    isTrace ? Log.getStackTraceString(new Throwable()) : "already running",
                    "warning");
            if (gameListener != null) {
                gameListener.onWarning(
                        warningInfo.first,
                        warningInfo.second
                );
            }
            if (listener != null) {
                listener.onWarning(
                        warningInfo.first,
                        warningInfo.second
                );
            }
            AcLog.d(TAG, "play: return for already running");
            return;
        }
        // checkPlay has already reported the error, notified the listeners and called stop(false)
        // when it returns false.
        if (!checkPlay(config, listener, gameListener)) {
            return;
        }
        // update session start stage.
        mSessionStartStats.updateStage(0);
        // start new session.
        monitorService.beginSession(mServiceType, config);
        // report start params.
        Map<String, Object> params = new HashMap<>(4);
        reportStartParams(config, params);
        // report start trace.
        params.put("trace", isTrace
                ? Log.getStackTraceString(new Throwable()) : "");
        monitorService.reportCategory("event_start", params);
        // report environment information.
        reportEnvironment();
        // init data bus.
        initPlay(config, listener, gameListener);
        // init net service.
        mNetService.init(config);
        // connect pod.
        if (connectPod(config)) {
            // set status to preparing.
            setStatus(STATUS_PREPARING);
        }
    }

    /**
     * Probing shares mNetService with play, so it initialises the net service with this config.
     * Its result is later handed to podStart through getResult.
     */
    @Override
    public void probeStart(CloudConfig config, IProbeNetworkListener listener) {
        mNetService.init(config);
        mProbeNetworkManager.init(SDKContext.getContext());
        mProbeNetworkManager.setProbeNetworkListener(listener);
        mProbeNetworkManager.start(mNetService, config);
    }

    /**
     * All three arguments must be non-null; a null one throws NullPointerException before the net
     * service is touched.
     */
    @Override
    public void resetToken(String appId, String roomId, String token) {
        Objects.requireNonNull(appId);
        Objects.requireNonNull(roomId);
        Objects.requireNonNull(token);
        mNetService.resetToken(appId, roomId, token);
    }

    /**
     * Mirrors pause without the already-paused guard. For type 1 the game pod control service is
     * told first and the stream resume result is returned; for type 2 a prepared engine resumes
     * the pod user.
     */
    @Override
    public int resumePlay() {
        AcLog.d(TAG, "resumePlay: status=" + mStatus.get());
        Map<String, Object> params = Collections.singletonMap("event_time",
                SDKContext.getMonitorService().getPlayElapsedTime());
        SDKContext.getMonitorService().reportMetric("event_resume", params);
        CloudConfig config = mConfig;
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (config == null || coreEngine == null || podInfo == null) {
            return -1;
        }
        @ServiceType
        int serviceType = config.getServiceType();
        if (serviceType == 2) {
            if (coreEngine.isPrepared()) {
                return coreEngine.resume(podInfo.getPod_user_id());
            }
            return -1;
        } else if (serviceType == 1) {
            mServiceContainer.requireService(GamePodControlServiceImpl.class).handResume();
            return coreEngine.resumeStream(StreamType.BOTH);
        }
        return -1;
    }

    /**
     * Like pauseStream, it reports the type and returns -1 until startPlay has set the engine and
     * pod info.
     */
    @Override
    public int resumeStream(StreamType streamType) {
        ICoreEngine coreEngine = mCoreEngine;
        PodInfo podInfo = mPodInfo;
        if (coreEngine != null && podInfo != null) {
            SDKContext.getMonitorService()
                    .reportCategory("event_resumeStream",
                            Collections.singletonMap("type", streamType.name()));
            return coreEngine.resumeStream(streamType);
        }
        return -1;
    }

    /**
     * Starts a PodStart API call again.
     *
     * @return {@code true} if the retry is possible, {@code false} otherwise.
     */
    public boolean retryPodStartIfPossible() {
        // A null config means stop has already run, because releasePlay clears it, so nothing is
        // retried.
        CloudConfig config = mConfig;
        if (config == null) {
            return false;
        }
        // clear previous fields.
        mPodInfo = null;
        if (mCloudContext != null) {
            mCloudContext.release();
        }
        mCloudContext = null;
        // release previous core engine.
        releaseCoreEngine();
        // retry PodStart API call.
        String sessionId = SDKContext.getMonitorService().getCurrentSessionId();
        mNetService.podStart(
                config, sessionId, mProbeNetworkManager.getResult(),
                buildCallback(config, sessionId));
        return true;
    }

    /**
     * The rotation is reported even when no pod info exists yet, and in that case no view rotates.
     */
    @Override
    public void rotate(int angle) {
        SDKContext.getMonitorService().reportCategory(
                "event_rotation",
                MapUtil.createMap(com.volcengine.cloudcore.common.utils.Pair.create(
                        "rotation", angle)));
        // just rotate the main view.
        PodInfo podInfo = mPodInfo;
        if (podInfo != null) {
            mServiceContainer.requireService(ViewServiceImpl.class)
                    .rotateByUid(podInfo.getPod_user_id(), angle);
        }
    }

    /**
     * checkKeyCode returns 0 for an accepted code. Any other value is passed back to the caller
     * unchanged and no event is sent.
     */
    @Override
    public int sendKeyEvent(int event) {
        final KeyEventServiceImpl keyEvent =
                mServiceContainer.requireService(KeyEventServiceImpl.class);
        int ret = keyEvent.checkKeyCode(event);
        if (ret == 0) {
            return keyEvent.sendKeyEvent(event);
        }
        return ret;
    }

    /**
     * Sets the value to intercept touch event.
     * @param intercept The interception value.
     */
    @Override
    public void setInterceptTouchEvent(boolean intercept) {
        PodInfo podInfo = mPodInfo;
        if (podInfo != null) {
            mServiceContainer.requireService(ViewServiceImpl.class)
                    .setInterceptTouchEvent(podInfo.getStreamId(), intercept);
        }
    }

    /**
     * Runs under mSessionLock so that it cannot interleave with onPodInfoReady. Even on a stopped
     * instance it reports, releases, ends the monitor session and returns 0.
     */
    @Override
    public int stop(boolean isUserStop) {
        synchronized (mSessionLock) {
            Map<String, Object> params = new HashMap<>(4);
            params.put("isUserStop", isUserStop);
            params.put("key_status", mStatus.get());
            params.put(
                    "trace",
                    SDKContext.getConfigService()
                            .getConfigJson("monitor_config")
                            .optBoolean("stop_trace", false)
                            ? Log.getStackTraceString(new Throwable()) : ""
            );
            SDKContext.getMonitorService().reportCategory("event_stop", params);
            AcLog.d(TAG, "stop: isUserStop=" + isUserStop + ", status=" + mStatus.get());

            // release.
            releasePlay();

            // clear relative fields.
            EngineProvider engineProvider = mEngineProviderRef.getAndSet(null);
            if (engineProvider != null) {
                engineProvider.release();
            }
            // The DataBus is reset and the helper unsubscribed after releasePlay, so events
            // emitted while services close still reach the listeners.
            mDataBus.reset();
            if (mSubscriberHelper != null) {
                mSubscriberHelper.unsubscribe();
                mSubscriberHelper = null;
            }
            // end current session.
            boolean success = mStatus.get() >= STATUS_PREPARING;
            SDKContext.getMonitorService().endSession(mServiceType, success);

            // set status to stopped.
            if (mStatus.get() >= STATUS_STOPPED) {
                setStatus(STATUS_STOPPED);
                // reset session start stats.
                mSessionStartStats.reset();
            }
            return 0;
        }
    }

    /**
     * Same validation as the single-argument form, except the action is passed through and only
     * the key code is checked.
     */
    @Override
    public int sendKeyEvent(int action, int keyCode) {
        final KeyEventServiceImpl keyEvent =
                mServiceContainer.requireService(KeyEventServiceImpl.class);
        int ret = keyEvent.checkKeyCode(keyCode);
        if (ret == 0) {
            return keyEvent.sendKeyEvent(action, keyCode);
        }
        return ret;
    }

    /**
     * A fresh callback is built per request and captures the config and session id of that
     * request. Results that arrive after stop or after a newer session began are then dropped
     * instead of acting on the current session.
     */
    private NetService.NetCallBack buildCallback(CloudConfig config, String sessionId) {
        return new NetService.NetCallBack() {
            // Treats the callback as stale when the status is stopped, when the config has been
            // cleared by releasePlay, or when the monitor's current session id no longer matches
            // the captured one. The captured sessionId parameter shadows the outer one with the
            // same value.
            private boolean isAlreadyStopped(String sessionId) {
                if (mStatus.get() == STATUS_STOPPED) {
                    return true;
                }
                if (mConfig == null) {
                    return true;
                }
                MonitorService monitorService = SDKContext.getMonitorService();
                return !TextUtils.equals(sessionId, monitorService.getCurrentSessionId());
            }

            @Override
            public void onFail(com.volcengine.cloudcore.common.utils.Pair<Integer, String> errInfo,
                    com.volcengine.cloudcore.common.utils.Pair<Integer, String> response) {
                AcLog.d(TAG, "connectPodACEP() fail:" + response.first + " " + response.second);
                if (isAlreadyStopped(sessionId)) {
                    AcLog.w(TAG, "podStart onFail: internal state error already stopped");
                    return;
                }
                // The failure is forwarded as errInfo. The response pair is used only for the log
                // line.
                mDataBus.notifyOnError(errInfo.first, errInfo.second, true, false);
            }

            @Override
            public void onSuccess(String result, String debugInfo) {
                AcLog.d(TAG, "connectPodACEP() success:" + debugInfo);
                SDKContext.getMonitorService().reportOnlyEvent("event_podStartOnSuccess");
                if (isAlreadyStopped(sessionId)) {
                    AcLog.w(TAG, "podStart onSuccess: internal state error already stopped");
                    return;
                }
                // A response that cannot be converted into PodInfo is turned into a general
                // start-request error instead of reaching onPodInfoReady.
                PodInfo podInfo = NetService.convertPodInfo(result, config);
                if (podInfo == null) {
                    com.volcengine.cloudcore.common.utils.Pair<Integer, String> errInfo =
                            ErrorCode.ERROR_START_REQUEST_GENERAL;
                    mDataBus.notifyOnError(errInfo.first, errInfo.second, true, true);
                } else {
                    onPodInfoReady(podInfo, config);
                }
            }
        };
    }

    /**
     * Order of checks: a missing account id and an expire time outside [0, 172800] are fatal and
     * call stop(false). A negative auto-recycle time only warns and lets play continue. For
     * example, expire time 200000 fails, while auto-recycle -1 passes with a warning.
     */
    private boolean checkPlay(CloudConfig config, IPlayerListener listener, IGamePlayerListener gameListener) {
        if (TextUtils.isEmpty(SDKContext.getAccountId())) {
            Pair<Integer, String> errorInfo = CommonErrorCode.ERROR_INIT_ACCOUNT_ID_ILLEGAL;
            SDKContext.getMonitorService()
                    .reportError("event_onError", errorInfo.first, errorInfo.second, 0, "", "error");
            if (listener != null) {
                listener.onError(errorInfo.first, errorInfo.second);
            }
            if (gameListener != null) {
                gameListener.onError(errorInfo.first, errorInfo.second);
            }
            stop(false);
            return false;
        }
        // expire time must lie in [0, 172800].
        if (config.getExpireTime() < 0L || config.getExpireTime() > 172800L) {
            com.volcengine.cloudcore.common.utils.Pair<Integer, String> errorInfo =
                    ErrorCode.ERROR_EXPIRE_TIME_ILLEGAL;
            SDKContext.getMonitorService()
                    .reportError("event_onError", errorInfo.first, errorInfo.second, 0, "", "error");
            if (listener != null) {
                listener.onError(errorInfo.first, errorInfo.second);
            }
            if (gameListener != null) {
                gameListener.onError(errorInfo.first, errorInfo.second);
            }
            stop(false);
            return false;
        }
        // The warning does not correct the value, so the negative auto-recycle time is still sent
        // with the config.
        if (config.getAutoRecycleTime() < 0) {
            com.volcengine.cloudcore.common.utils.Pair<Integer, String> warningInfo =
                    ErrorCode.WARNING_START_INVALID_AUTO_RECYCLE_TIME;
            SDKContext.getMonitorService()
                    .reportError("event_onWarning", warningInfo.first, warningInfo.second, 0, "", "warning");
            if (listener != null) {
                listener.onWarning(warningInfo.first, warningInfo.second);
            }
            if (gameListener != null) {
                gameListener.onWarning(warningInfo.first, warningInfo.second);
            }
        }
        return true;
    }

    /**
     * A PodInfo already present in the config bypasses the network request entirely. Otherwise
     * PodStart goes through the ACEP path.
     */
    private boolean connectPod(CloudConfig config) {
        PodInfo podInfo = config.getPodInfo();
        if (podInfo != null) {
            return connectPodOut(podInfo, config);
        } else {
            return connectPodACEP(config);
        }
    }

    /**
     * Always reports success because onPodInfoReady signals its own failures through the DataBus
     * rather than by returning a value.
     */
    private boolean connectPodOut(PodInfo podInfo, CloudConfig config) {
        onPodInfoReady(podInfo, config);
        return true;
    }

    /**
     * Only service type 2 pre-creates an RTC engine provider, so it can warm up while PodStart is
     * in flight. Any previous provider is released first so that only one is live.
     */
    private void tryPreInitCoreEngine(CloudConfig config) {
        if (mServiceType == 2) {
            final RtcEngineProvider provider = new RtcEngineProvider();
            EngineProvider oldProvider = mEngineProviderRef.getAndSet(provider);
            if (oldProvider != null) {
                oldProvider.release();
            }
            provider.prepare(config);
        }
    }

    /**
     * The provider is prepared before the request is sent. initEngineAndStartPlay later reads it
     * from mEngineProviderRef when the PodStart succeeds.
     */
    private void callPodStart(CloudConfig config, String sessionId) {
        tryPreInitCoreEngine(config);
        mNetService.podStart(config, sessionId,
                mProbeNetworkManager.getResult(),
                buildCallback(config, sessionId)
        );
    }

    /**
     * Type 1 sessions with queueing enabled go through QueueManager, which receives the same
     * callback and the game listener. Every other case calls PodStart directly.
     */
    private void podStart(CloudConfig config, String sessionId) {
        if (config == null) {
            return;
        }
        if (mServiceType == 1 && config.isAddQueue()) {
            mQueueManager = new QueueManager(
                    mNetService,
                    config,
                    sessionId,
                    mProbeNetworkManager.getResult(),
                    mDataBus.getGamePlayerListener(),
                    buildCallback(config, sessionId)
            );

            mQueueManager.addQueue();
        } else {
            callPodStart(config, sessionId);
        }
    }

    /**
     * The session id is snapshotted before any asynchronous step, so callbacks are tied to the
     * session that was current when play ran.
     */
    private boolean connectPodACEP(CloudConfig config) {
        // snapshot current session id.
        String sessionId = SDKContext.getMonitorService().getCurrentSessionId();
        ViewGroup container = config.requireContainer();
        boolean result = true;
        // When both remote window dimensions are non-negative, PodStart is sent at once. Otherwise
        // the work is posted to the container so it runs from the container's message queue.
        if (config.getRemoteWindowWidth() >= 0 && config.getRemoteWindowHeight() >= 0) {
            podStart(config, sessionId);
        } else {
            // The posted task checks mConfig so that a stop occurring before it runs cancels the
            // start. It still uses the captured config for PodStart.
            boolean posted = container != null && container.post(() -> {
                CloudConfig current = mConfig;
                if (current == null) {
                    return;
                }
                // The screen parameter is filled from the hosting Activity only for type 1 and
                // only when the caller has not supplied one.
                if (TextUtils.isEmpty(current.getScreenParam())
                        && current.getServiceType() == 1) {
                    specialShapedScreenAdapt(current, container);
                }
                podStart(config, sessionId);
            });
            // A null container or a rejected post makes the call report false, and play then
            // leaves the status at stopped.
            if (!posted) {
                result = false;
            }
        }
        SDKContext.getMonitorService().reportCategory(
                "event_connectPodACEP",
                Collections.singletonMap("return_value", result));
        return result;
    }

    /**
     * Builds the engine that matches the config's engine type. An engine type other than BYTE_RTC
     * or LLAMA leaves the engine null, which the caller turns into ERROR_CREATE_ENGINE_ERROR.
     */
    private ICoreEngine createCoreEngine(CoreConfig coreConfig) {
        // report create engine event.
        MonitorService monitorService = SDKContext.getMonitorService();
        monitorService.reportOnlyEvent("event_createCoreEngine");
        // create engine.
        StringBuilder sb = new StringBuilder();
        sb.append("engine_type").append("=").append(coreConfig.getEngineType()).append(",").append(" ");
        ICoreEngine coreEngine = null;
        monitorService.addSessionExtra("engine_name", coreConfig.getEngineType().name());
        if (coreConfig.getEngineType() == EngineType.BYTE_RTC) {
            // Reads mConfig rather than a parameter, so it relies on initPlay having stored the
            // config. The proxy engine is chosen when debug useRtcProxy is unset or true and the
            // proxy SDK is present; otherwise the plain RTC engine is used.
            if (mConfig.getDebugConfig()
                    .optBoolean("useRtcProxy", true)
                    && RtcVideoEngine.isProxySDKExist()) {
                AcLog.d(TAG, "select engine RtcVideoEngine");
                coreEngine = RtcVideoEngine.create(coreConfig);
            } else {
                AcLog.d(TAG, "select engine CoreByteRtcEngine");
                coreEngine = CoreByteRtcEngine.create(coreConfig);
            }
        } else if (coreConfig.getEngineType() == EngineType.LLAMA) {
            coreEngine = CoreLlamaEngine.create(coreConfig);
        }
        // The version goes into the session extras only when an engine was created, so a failed
        // creation records only the engine name.
        if (coreEngine != null) {
            monitorService.addSessionExtra("engine_version", coreEngine.getVersion());
            sb.append("engine_version").append("=").append(coreEngine.getVersion());
        }
        AcLog.d(TAG, "createCoreEngine: " + sb.toString());
        return coreEngine;
    }

    /**
     * A media provider equal to llama selects the llama engine config. Any other value, including
     * null, selects the RTC config, which also carries the pre-initialised engine provider.
     */
    private void initEngineAndStartPlay(PodInfo podInfo, CloudConfig config) {
        CoreConfig coreConfig;
        if (!TextUtils.equals(podInfo.getMedia_provider(), "llama")) {
            final RtcInitInfo info = new RtcInitInfo(
                    podInfo.getPod_id(),
                    podInfo.getRtc_app_id(),
                    config.getUserId(),
                    podInfo.getPod_user_id(),
                    podInfo.getRoom_id(),
                    podInfo.getToken(),
                    podInfo.getExpected_rtc_idc(),
                    config.getDebugConfig(),
                    false,
                    podInfo.getRtc_business_id(),
                    config.getStreamType(),
                    podInfo.getMediaDeviceId(),
                    config.getServiceType());
            coreConfig = new CoreConfig.Builder()
                    .context(SDKContext.getContext())
                    .byteRtcEngine(info)
                    .localUserId(config.getUserId())
                    .deviceId(SDKContext.getDid())
                    .engineProvider(mEngineProviderRef.get())
                    .build();

            // cache rtc appId and expected-rtc-idc for service type 2.
            if (mServiceType == 2) {
                CoreUtils.setCachedAppId(config.getProductId(), podInfo.getRtc_app_id());
                // If expected-rtc-idc changes, the pre-created RTC engine must be released.
                boolean preInitWithExpectedRtcIdc = CoreUtils.allowUseExpectedRtcIdc(config.getDebugConfig());
                String oldExpectedRtcIdc = CoreUtils.getCachedExpectedRtcIdc();
                String newExpectedRtcIdc = podInfo.getExpected_rtc_idc();
                if (preInitWithExpectedRtcIdc && !Objects.equals(oldExpectedRtcIdc, newExpectedRtcIdc)) {
                    AcLog.d(TAG, "The expected_rtc_idc has changed! The pre-created RTC engine must be destroyed!");
                    EngineProvider engineProvider = coreConfig.getEngineProvider();
                    if (engineProvider != null) {
                        engineProvider.release();
                    }
                }
                // The new IDC is cached unconditionally, so the next session compares against this
                // pod's value even when no release happened.
                CoreUtils.setCachedExpectedRtcIdc(podInfo.getExpected_rtc_idc());
            }
        } else {
            coreConfig = new CoreConfig.Builder()
                    .context(SDKContext.getContext())
                    .llamaRtcEngine(new LlamaInitInfo(
                            podInfo.getPod_user_id(),
                            podInfo.getEip(),
                            podInfo.getPort(),
                            podInfo.getRoom_id(),
                            podInfo.getGameId(),
                            podInfo.getMedia_token(),
                            podInfo.getRotation().toRotation(),
                            1,
                            podInfo.getVideo_stream_profile_id(),
                            podInfo.getLmsIP(),
                            podInfo.getLmsPort(),
                            config.getAccountId(),
                            config.getProductId(),
                            podInfo.getMedia_app_id(),
                            podInfo.getPod_id(),
                            podInfo.getPreJoinRoomData(),
                            config.getStreamType(),
                            config.getDebugConfig()
                    ))
                    .localUserId(config.getUserId())
                    .deviceId(SDKContext.getDid())
                    .build();
        }
        // Stage 2 is recorded whether or not creation succeeded.
        ICoreEngine coreEngine = createCoreEngine(coreConfig);
        // update session start stage.
        mSessionStartStats.updateStage(2);
        if (coreEngine != null) {
            // The debug delay is multiplied by 1000 before scheduling, so a configured 3 schedules
            // startPlay 3000 units later on the main executor. The delayed startPlay runs after
            // onPodInfoReady has released mSessionLock.
            long delayStart = config.getDebugConfig().optLong("debug.join_room_delay", 0L);
            if (delayStart > 0) {
                SDKContext.getExecutorsService()
                        .executeMainDelay(() -> {
                            SDKContext.getMonitorService()
                                    .reportOnlyEvent("event_createCoreEngineSuccess");
                            startPlay(podInfo, coreEngine, config);
                        }, delayStart * 1000);
            } else {
                SDKContext.getMonitorService()
                        .reportOnlyEvent("event_createCoreEngineSuccess");
                startPlay(podInfo, coreEngine, config);
            }
        } else {
            com.volcengine.cloudcore.common.utils.Pair<Integer, String> errorInfo =
                    ErrorCode.ERROR_CREATE_ENGINE_ERROR;
            mDataBus.notifyOnError(errorInfo.first, errorInfo.second, true, false);
        }
    }

    /**
     * Stores the config and binds the listeners before subscribing. Each lambda reads mConfig or
     * mCloudContext at event time, so events after stop see the cleared fields.
     */
    private void initPlay(
            CloudConfig config,
            IPlayerListener playerListener,
            IGamePlayerListener gamePlayerListener) {
        mConfig = config;
        // init data bus of cloud manager.
        mDataBus.init(this, config.getStreamListener(), playerListener, gamePlayerListener);
        // get subscribe helper.
        mSubscriberHelper = mDataBus.getSubscriberHelper(this);
        // subscribe event.
        mSubscriberHelper.subscribe("firstRemoteVideoRenderFrame",
                (FirstRemoteVideoFrameRenderEvent event) -> {
                    sendStartUpEvent(event.uid, event.name);
                    setStatus(STATUS_STARTED);
                    // update session start stage.
                    mSessionStartStats.updateStage(64);
                    // The stats are logged only for sessions whose stream type is not audio-only.
                    if (mConfig != null && mConfig.getStreamType() != StreamType.AUDIO) {
                        AcLog.i(TAG, "initPlay: " + mSessionStartStats);
                    }
                });
        mSubscriberHelper.subscribe("firstRemoteVideoFrame",
                (FirstRemoteVideoFrameEvent event) -> {
                    sendStartUpEvent(event.uid, event.name);
                    setStatus(STATUS_STARTED);
                    // update session start stage.
                    mSessionStartStats.updateStage(32);
                });
        mSubscriberHelper.subscribe("videoFramePlayStateChanged",
                (VideoFramePlayStateChangedEvent event) -> {
                    // Only state 1 of this event counts as start-up. Other states leave the status
                    // unchanged.
                    if (event.state == 1) {
                        sendStartUpEvent(event.uid, event.name);
                        setStatus(STATUS_STARTED);
                    }
                });
        mSubscriberHelper.subscribe("remoteJoin", (RemoteJoinEvent event) ->
                // update session start stage.
                mSessionStartStats.updateStage(8));
        mSubscriberHelper.subscribe("userPublishStream", (UserPublishStreamEvent event) -> {
                // Audio-only publishes do not advance the stage, so stage 16 reflects a published
                // stream of a type other than audio.
                if (event.type != StreamType.AUDIO) {
                    // update session start stage.
                    mSessionStartStats.updateStage(16);
                }
        });
        mSubscriberHelper.subscribe("localJoin", event ->
                // update session start stage.
                mSessionStartStats.updateStage(4));
        // The status follows the stream events, so pause and resume results are visible through
        // getStatus only after the engine reports them.
        mSubscriberHelper.subscribe(
                "streamStarted", (StreamStartEvent event) -> setStatus(STATUS_STARTED));
        mSubscriberHelper.subscribe(
                "streamResumed", (StreamResumed resumed) -> setStatus(STATUS_STARTED));
        mSubscriberHelper.subscribe(
                "streamPaused", (StreamPauseEvent event) -> setStatus(STATUS_PAUSED));
    }

    /**
     * Without an Activity behind the view, the screen parameter is left untouched and PodStart
     * proceeds without it.
     */
    private void specialShapedScreenAdapt(CloudConfig config, View view) {
        Activity activity = WindowUtil.getActivity(view);
        if (activity == null) {
            return;
        }
        config.setScreenParam(WindowUtil.getWindowParam(activity));
    }

    /**
     * Runs under mSessionLock so that a concurrent stop waits until the engine is created and,
     * without the debug delay, started.
     */
    private void onPodInfoReady(PodInfo podInfo, CloudConfig config) {
        synchronized (mSessionLock) {
            // update session start stage.
            mSessionStartStats.updateStage(1);

            // The media list is built from the config before the main-screen check, and a missing
            // main stream is reported as ERROR_STREAM_ID_NOT_EXIST with no engine created.
            podInfo.initMediaList(config);
            if (!podInfo.isMainScreenReady()) {
                com.volcengine.cloudcore.common.utils.Pair<Integer, String> errorInfo =
                        ErrorCode.ERROR_STREAM_ID_NOT_EXIST;
                mDataBus.notifyOnError(errorInfo.first, errorInfo.second, true, true);
                return;
            }
            AcLog.d(TAG, "onPodInfoReady: " + podInfo);
            MonitorService monitorService = SDKContext.getMonitorService();
            monitorService.addSessionExtra("podId", podInfo.getPod_id());
            monitorService.addSessionExtra("roomId", podInfo.getRoom_id());
            monitorService.addSessionExtra("rtcAppId", podInfo.getRtc_app_id());
            monitorService.addSessionExtra("reservedId", podInfo.getReservedId());
            monitorService.addSessionExtra("delivery",
                    TextUtils.equals(podInfo.getMedia_provider(), "llama") ? "Llama" : "rtc");

            initEngineAndStartPlay(podInfo, config);

            AcLog.d(TAG, "onPodInfoReady: user = " + config.getRotation() + ", pod = " + podInfo.getRotation());
        }
    }

    /**
     * The order matters. The engine listener is set first, then the CloudContext is created and
     * shared with the DataBus, services and mount manager, then the before-start hooks run, then
     * the engine starts. Services therefore see a complete context before any engine callback.
     */
    private void startPlay(PodInfo podInfo, ICoreEngine coreEngine, CloudConfig config) {
        // set core engine listener.
        coreEngine.setCoreEngineListener(mDataBus.requireCoreEngineListener());
        Context context = SDKContext.getContext();
        // create cloud context.
        mCloudContext = new CloudContext(
                coreEngine,
                config,
                podInfo,
                mServiceContainer,
                this,
                mDataBus,
                mNetService);
        // set cloud context.
        mDataBus.setCloudContext(mCloudContext);
        // init service container.
        mServiceContainer.init(mCloudContext);
        // init mount service manager.
        MountServiceManager.getInstance().init(context, mCloudContext.getMountServiceMap());
        // calling trigger before start when all resource ready.
        mDataBus.triggerBeforeStart();
        // start play.
        coreEngine.start();
        // set references.
        mPodInfo = podInfo;
        mCoreEngine = coreEngine;
    }

    /**
     * Tries to embed the builder JSON as an object. If parsing throws, the raw JSON string is
     * stored instead, and the converter runs a second time.
     */
    private void reportStartParams(CloudConfig config, Map<String, Object> params) {
        try {
            params.put("startParams",
                    new JSONObject(getStartParamsJsonStr(config.getBuilder())));
        } catch (JSONException e) {
            params.put("startParams", getStartParamsJsonStr(config.getBuilder()));
            AcLog.e(TAG, e.toString());
        }
    }

    private String getStartParamsJsonStr(CloudConfig.Builder builder) {
        return SDKContext.getJsonConverter().toJson(builder);
    }

    /**
     * Runs on the IO executor, so the simulator check and its report happen off the calling thread
     * and may arrive after play has returned.
     */
    private void reportEnvironment() {
        SDKContext.getExecutorsService().getIOExecutor().execute(() ->
                SDKContext.getMonitorService()
                        .reportCategory("event_checkEnvironment",
                                Collections.singletonMap("startParams",
                                        JsonUtil.convertMapToJSONObject(Collections.singletonMap(
                                                "key_simulator", SDKContext.checkSimulator())))));

    }

    /**
     * updateStartUpState(true) acts as the once-only gate. When it returns true, the pod is sent
     * the start-up business message, pending commands are flushed, and the container's services
     * are notified. A null context after stop skips all of this.
     */
    private void sendStartUpEvent(String uid, String name) {
        CloudContext context = mCloudContext;
        if (context != null) {
            if (context.updateStartUpState(true)) {
                AcLog.d(TAG, "sendStartUpEvent: uid=" + uid + ", reason=" + name);
                // send start up business message to pod.
                context.getDataChannel().sendMsgBusinessStartUp(uid, 7);
                // evict pending cmd calls.
                context.evictPendingCmdCalls();
                // notify service container that pod start-up success.
                mServiceContainer.onStartUp();
            }
        }
    }

    /**
     * Closes the engine and clears the field even when it was already null, so the method can be
     * called twice.
     */
    private void releaseCoreEngine() {
        ICoreEngine coreEngine = mCoreEngine;
        if (coreEngine != null) {
            coreEngine.closeEngine();
        }
        mCoreEngine = null;
    }

    /**
     * The net service is released first so that no new network result arrives mid-teardown. The
     * session-close message is sent while the context still exists, before the engine closes.
     * Clearing mConfig last marks the session as stopped for callbacks.
     */
    private void releasePlay() {
        AcLog.d(TAG, "releasePlay");
        // release net service.
        mNetService.release();
        // release cloud context.
        if (mCloudContext != null) {
            // send close business msg
            mCloudContext.getDataChannel().sendMsgBusinessSessionClose();
            mCloudContext.release();
        }
        mCloudContext = null;
        // release core engine.
        releaseCoreEngine();
        // The queue manager exists only for type 1 sessions with queueing, so it is stopped only
        // when present.
        if (mQueueManager != null) {
            mQueueManager.stop();
            mQueueManager = null;
        }
        // release service container.
        mServiceContainer.release();
        MountServiceManager.getInstance().release();
        mProbeNetworkManager.release();
        mConfig = null;
    }

    /**
     * A plain set with no transition checks. Any caller can move to any state, and the event
     * lambdas rely on this.
     */
    private void setStatus(int status) {
        mStatus.set(status);
    }

    @Override
    public void enableAccelSensor(boolean flag) {
        mServiceContainer.requireService(SensorServiceImpl.class).setAccelerometerSensorState(flag);
    }

    @Override
    public void enableGravitySensor(boolean flag) {
        mServiceContainer.requireService(SensorServiceImpl.class).setGravitySensorState(flag);
    }

    @Override
    public void enableGyroscopeSensor(boolean flag) {
        mServiceContainer.requireService(SensorServiceImpl.class).setGyroSensorState(flag);
    }

    @Override
    public void enableLocationService(boolean flag) {
        mServiceContainer.requireService(LocationServiceImpl.class).enableLocationService(flag);
    }

    @Override
    public void enableMagneticSensor(boolean flag) {
        mServiceContainer.requireService(SensorServiceImpl.class).setMagneticSensorState(flag);
    }

    /**
     * Same effect as turnOnMic and turnOffMic, which set the same audio service flag.
     */
    @Override
    public void enableMic(boolean flag) {
        mServiceContainer.requireService(AudioServiceImpl.class).setEnableSendAudioStream(flag);
    }

    @Override
    public void enableOrientationSensor(boolean flag) {
        mServiceContainer.requireService(SensorServiceImpl.class).setOrientationSensorState(flag);
    }

    @Override
    public void enableVibrator(boolean flag) {
        mServiceContainer.requireService(VibrateServiceImpl.class).setEnable(flag);
    }

    @Override
    public AppGroundSwitchManager getAppGroundSwitchManager() {
        return mServiceContainer.requireService(AppSwitchServiceImpl.class);
    }

    @Override
    public AudioService getAudioService() {
        return mServiceContainer.requireService(AudioServiceImpl.class);
    }

    @Override
    public CameraManager getCameraManager() {
        return mServiceContainer.requireService(CameraServiceImpl.class);
    }

    @Override
    public StreamProfileManager getClarityService() {
        return mServiceContainer.requireService(StreamProfileManagerImpl.class);
    }

    @Override
    public IClipBoardServiceManager getClipBoardServiceManager() {
        return mServiceContainer.requireService(ClipBoardServiceImpl.class);
    }

    @Override
    public ICommonDataChannel getCommonDataChannel() {
        return mServiceContainer.requireService(CommonDataChannelImpl.class);
    }

    /**
     * Returns null before play and after stop, because initPlay sets the config and releasePlay
     * clears it.
     */
    public CloudConfig getConfig() {
        return mConfig;
    }

    /**
     * The debug data is simply the monitor service's current session id.
     */
    @Override
    public String getDebugData() {
        return SDKContext.getMonitorService().getCurrentSessionId();
    }

    /**
     * The file channel extension and the file exchange accessor return the same FileChannelExtImpl
     * instance.
     */
    @Override
    public IFileChannelExt getFileChannelExt() {
        return mServiceContainer.requireService(FileChannelExtImpl.class);
    }

    @Override
    public FileExchange getFileExchange() {
        return mServiceContainer.requireService(FileChannelExtImpl.class);
    }

    @Override
    public GameGroundSwitchManager getGameGroundSwitchManager() {
        return mServiceContainer.requireService(GameSwitchServiceImpl.class);
    }

    @Override
    public GamePadService getGamePadService() {
        return mServiceContainer.requireService(GamePadServiceImpl.class);
    }

    @Override
    public GamePodControlService getGamePodControlService() {
        return mServiceContainer.requireService(GamePodControlServiceImpl.class);
    }

    @Override
    public IODeviceManager getIODeviceManager() {
        return mServiceContainer.requireService(IODeviceManagerImpl.class);
    }

    @Override
    public LocalInputManager getInputMethodManager() {
        return mServiceContainer.requireService(TextInputServiceImpl.class);
    }

    @Override
    public LocationService getLocationServiceImpl() {
        return mServiceContainer.requireService(LocationServiceImpl.class);
    }

    /**
     * The single-stream and multi-stream accessors both return the same ViewServiceImpl.
     */
    @Override
    public MediaStreamService getMediaStreamService() {
        return mServiceContainer.requireService(ViewServiceImpl.class);
    }

    @Override
    public IMessageChannel getMessageChannel() {
        return mServiceContainer.requireService(ChannelMessageChannelImpl.class);
    }

    @Override
    public MultiMediaStreamService getMultiMediaStreamService() {
        return mServiceContainer.requireService(ViewServiceImpl.class);
    }

    @Override
    public MultiUserService getMultiUserService() {
        return mServiceContainer.requireService(MultiuserServiceImpl.class);
    }

    @Override
    public PodAppService getPodAppService() {
        return mServiceContainer.requireService(PodAppServiceImpl.class);
    }

    @Override
    public PodControlService getPodControlService() {
        return mServiceContainer.requireService(PodControlServiceImpl.class);
    }

    /**
     * Null until startPlay has run, and it stays set after stop because releasePlay does not clear
     * it.
     */
    public PodInfo getPodInfo() {
        return mPodInfo;
    }

    @Override
    public SensorService getSensorService() {
        return mServiceContainer.requireService(SensorServiceImpl.class);
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public int getStatus() {
        return mStatus.get();
    }

    @Override
    public TouchEventService getTouchEventService() {
        return mServiceContainer.requireService(TouchEventServiceImpl.class);
    }

    @Override
    public UserService getUserService() {
        return mServiceContainer.requireService(UserServiceImpl.class);
    }

    @Override
    public VideoRenderModeManager getVideoRenderModeManager() {
        return mServiceContainer.requireService(VideoRenderManagerImpl.class);
    }

    /**
     * Only the started status counts. A paused session is not playing even though play treats it
     * as running.
     */
    @Override
    public boolean isPlaying() {
        return mStatus.get() == STATUS_STARTED;
    }

    @Override
    public void probeInterrupt() {
        mProbeNetworkManager.cancel();
    }

    /**
     * Delegates straight to the app service, with none of the engine-prepared check that launchApp
     * and closeApp apply.
     */
    @Override
    public int restart() {
        return mServiceContainer.requireService(PodAppServiceImpl.class).restart();
    }

    @Override
    public void turnOffMic() {
        mServiceContainer.requireService(AudioServiceImpl.class).setEnableSendAudioStream(false);
    }

    @Override
    public void turnOnMic() {
        mServiceContainer.requireService(AudioServiceImpl.class).setEnableSendAudioStream(true);
    }

    /**
     * Sends the Android volume key code through the key event service directly, skipping
     * checkKeyCode, and discards the result.
     */
    @Override
    public void volumeDown() {
        mServiceContainer.requireService(KeyEventServiceImpl.class).sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    @Override
    public void volumeUp() {
        mServiceContainer.requireService(KeyEventServiceImpl.class).sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
    }
}
