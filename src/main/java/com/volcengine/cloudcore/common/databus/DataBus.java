/*
 * Routes engine callbacks and SDK errors to two kinds of receivers. The first is named BaseEvent
 * subscribers registered through SubscriberHelper; the second is the optional stream, phone-player
 * and game-player listeners passed to init. The ICoreEngineListener adapter built by
 * requireCoreEngineListener turns each engine callback into an event for sendEvent, which
 * dispatches through the main looper. Many callbacks also call the outer listeners directly and
 * report to the monitor service. The two subscription maps are kept in step under mListenerLock by
 * subscribe, unsubscribe, dispatch and reset. init must run before callbacks can reach the outer
 * listeners, and setCloudContext must run before any uid counts as the main stream.
 */
package com.volcengine.cloudcore.common.databus;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.AudioPlaybackDeviceChangedEvent;
import com.volcengine.cloudcore.common.databus.event.AudioPlaybackVolumeChangedEvent;
import com.volcengine.cloudcore.common.databus.event.BaseEvent;
import com.volcengine.cloudcore.common.databus.event.ConnectedStateChangeEvent;
import com.volcengine.cloudcore.common.databus.event.CoreEngineErrorEvent;
import com.volcengine.cloudcore.common.databus.event.DetectDelayResultEvent;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteAudioFrameEvent;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameEvent;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.databus.event.LocalAudioStreamEvent;
import com.volcengine.cloudcore.common.databus.event.LocalVideoCapture;
import com.volcengine.cloudcore.common.databus.event.LocalVideoStreamEvent;
import com.volcengine.cloudcore.common.databus.event.NetworkTypeChangeEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteJoinEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteLeaveEvent;
import com.volcengine.cloudcore.common.databus.event.SDKSubscribeStream;
import com.volcengine.cloudcore.common.databus.event.SEIMessageEvent;
import com.volcengine.cloudcore.common.databus.event.StreamPauseEvent;
import com.volcengine.cloudcore.common.databus.event.StreamResumed;
import com.volcengine.cloudcore.common.databus.event.StreamStartEvent;
import com.volcengine.cloudcore.common.databus.event.StreamStatusEvent;
import com.volcengine.cloudcore.common.databus.event.StreamSubscribedEvent;
import com.volcengine.cloudcore.common.databus.event.StreamVideoSizeChangeEvent;
import com.volcengine.cloudcore.common.databus.event.UnSubscribeEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishScreenEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishStreamEvent;
import com.volcengine.cloudcore.common.databus.event.UserUnPublishStreamEvent;
import com.volcengine.cloudcore.common.databus.event.VideoFramePlayStateChangedEvent;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngineListener;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.pluginimpl.CloudManagerImpl;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The bus is per instance. reset drops registrations, outer listeners, context and the retry count
 * but keeps the cached engine adapter. That adapter reads the fields on every callback, so a later
 * init and setCloudContext take effect on it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataBus {
    // Number of media-provider authentication failures that trigger a pod-start retry instead of
    // an error. With 1, the first such error retries (counter 0 < 1) and the second reaches
    // notifyOnError (counter 1 is not < 1).
    public static final int MAX_LLAMA_AUTH_FAIL_RETRY_TIMES = 1;
    private final String TAG = "DataBus";
    /**
     * 保存事件名和对应该事件的监听器 list
     */
    private final Map<String, List<ListenerWrapper<? extends BaseEvent>>> event2Listener = new ConcurrentHashMap<>();

    /**
     * 保存每个订阅者注册的事件名(一个订阅者可注册多个事件)
     */
    private final Map<Object, Set<String>> subscriber2Event = new ConcurrentHashMap<>();

    // The volatile listeners and manager are copied into a local before each null check, so a
    // concurrent reset between the check and the call cannot turn the call into a null
    // dereference.
    @Nullable
    private volatile IStreamListener mStreamListener;

    @Nullable
    private volatile CloudContext mCloudContext;
    @Nullable
    private volatile IPlayerListener mPhonePlayerListener;
    @Nullable
    private volatile IGamePlayerListener mGamePlayerListener;
    // Built once by requireCoreEngineListener and cached. reset does not clear it, so the same
    // adapter, including its play-state flag, is reused after reset.
    @Nullable
    private ICoreEngineListener mCoreEngineListener;
    @Nullable
    private volatile CloudManagerImpl mCloudManager;
    // Guards both subscription maps during subscribe, unsubscribe, dispatch and reset. Java
    // monitors are reentrant, so a listener that subscribes or unsubscribes from inside onEvent on
    // the dispatching thread does not block itself.
    private final Object mListenerLock = new Object();
    // Counts authentication-fail errors since the last init or reset. Because of the short-circuit
    // in onError, it is incremented only when the error code matches.
    private final AtomicInteger mLlamaAuthFailedRetryTimes = new AtomicInteger(0);

    // Stores the manager and listeners for the session and restarts the auth-retry count. The
    // cloud context is set separately through setCloudContext.
    public void init(@NonNull CloudManagerImpl cloudManager, @Nullable IStreamListener streamListener,
            @Nullable IPlayerListener phonePlayerListener, @Nullable IGamePlayerListener gamePlayerListener) {
        mCloudManager = cloudManager;
        mStreamListener = streamListener;
        mPhonePlayerListener = phonePlayerListener;
        mGamePlayerListener = gamePlayerListener;
        mLlamaAuthFailedRetryTimes.set(0);
    }

    /**
     * 以下方法发送onError事件
     *
     * @param errCode     错误码
     * @param message     错误信息
     * @param autoStop    是否自动终止CloudManager
     * @param reportError 是否上报监控错误日志
     */
    public void notifyOnError(int errCode, String message, boolean autoStop, boolean reportError) {
        // Monitor reporting is up to the caller; the engine adapter's onError path passes false
        // here.
        if (reportError) {
            SDKContext.getMonitorService().reportError("event_onError", errCode, message, 0, "", "error");
        }
        // Called off the main looper, the bus event is handed to the executor while the player
        // listeners below run at once on the caller's thread. Subscribers can therefore see the
        // error after the listeners do.
        sendEvent(new CoreEngineErrorEvent(errCode, message));

        // 兼容处理
        IGamePlayerListener temp = mGamePlayerListener;
        if (temp != null) {
            temp.onError(errCode, message);
        }

        IPlayerListener phonePlayerTemp = mPhonePlayerListener;
        if (phonePlayerTemp != null) {
            phonePlayerTemp.onError(errCode, message);
        }

        // The manager is stopped only after both player listeners have been called, and only when
        // autoStop is true and a manager is set.
        CloudManagerImpl manager = mCloudManager;
        if (manager != null && autoStop) {
            manager.stop(false);
        }

    }

    /**
     * 发送onWarning事件
     */
    public void notifyOnWarning(int warningCode, String message, int extraCode, String extraMessage) {
        // Unlike notifyOnError, every warning sent through here is reported to the monitor. It
        // publishes no bus event and does not call the stream listener.
        SDKContext.getMonitorService()
                .reportError("event_onWarning", warningCode, message, extraCode, extraMessage, "warning");
        IGamePlayerListener listener = mGamePlayerListener;
        if (listener != null) {
            listener.onWarning(warningCode, message);
        }

        IPlayerListener phonePlayerTemp = mPhonePlayerListener;
        if (phonePlayerTemp != null) {
            phonePlayerTemp.onWarning(warningCode, message);
        }
    }

    /**
     * 描述:获取CoreEngineListener</br>
     *
     * @return ICoreEngineListener
     */
    @NonNull
    public ICoreEngineListener requireCoreEngineListener() {
        // Returns the cached adapter when there is one, otherwise builds it and caches it. The
        // adapter holds no copies of the listeners and reads the DataBus fields on every callback.
        ICoreEngineListener coreEngineListener = mCoreEngineListener;
        if (coreEngineListener != null) {
            return coreEngineListener;
        }

        coreEngineListener = new ICoreEngineListener() {
            // True until the first play-state change to 1 after creation or after an unsubscribe.
            // That first change is swallowed, which leaves the initial first-frame notice to
            // onFirstRemoteVideoFrameRendered.
            private boolean mFirstVideoFramePlayStateChanged = true;

            // Without a cloud context no uid counts as the main stream. Main-stream-only
            // forwarding is skipped until setCloudContext runs, and again after reset.
            private boolean isMainStream(String uid) {
                CloudContext context = mCloudContext;
                return context != null && context.isMainStream(uid);
            }

            // The single-stream listener hears only about the main stream. The multi-stream
            // listener hears about any uid the view service maps to a stream id, so a main stream
            // with a mapped id notifies both.
            private void notifyFirstRemoteVideoFrame(String uid) {
                IStreamListener listener = mStreamListener;
                boolean isMainStream = isMainStream(uid);
                if (listener != null && isMainStream) {
                    listener.onFirstRemoteVideoFrame(uid);
                }

                // 多路流首帧回调
                CloudContext context = mCloudContext;
                if (context != null) {
                    ViewServiceImpl viewService = context.getServiceContainer().requireService(ViewServiceImpl.class);
                    MultiMediaStreamService.MultiStreamListener multiStreamListener = viewService.getMultiStreamListener();
                    String streamId = viewService.findStreamId(uid);
                    if (multiStreamListener != null && streamId != null) {
                        multiStreamListener.onFirstRemoteVideoFrame(streamId);
                    }
                }
            }

            @Override
            public void onSDKSubscribeStateChanged(String uid, int type, boolean isSub) {
                AcLog.v(TAG, "onSDKSubscribeStateChanged: uid = [" + uid + "], streamType = [" + type + "], isSub = ["
                        + isSub + "]");
                SDKSubscribeStream event = new SDKSubscribeStream(uid, type, isSub);
                sendEvent(event);
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                // Publishes the event and reports state and reason to the monitor, but only the
                // state is forwarded to the stream listener.
                sendEvent(new ConnectedStateChangeEvent(state, reason));
                Map<String, Object> params = MapUtil.createMap(Pair.create("state", state),
                        Pair.create("reason", reason));
                SDKContext.getMonitorService().reportCategory("event_onConnectionStateChanged", params);
                IStreamListener listener = mStreamListener;
                if (listener != null) {
                    listener.onStreamConnectionStateChanged(state);
                }
            }

            @Override
            public void onRemoteJoin(@NonNull SimpleUserInfo info, int joinTime) {
                sendEvent(new RemoteJoinEvent(info, joinTime));
            }

            @Override
            public void onRemoteLeave(@NonNull String uid, int reason) {
                AcLog.i(TAG, "onRemoteLeave uid " + uid + " reason " + reason);
                sendEvent(new RemoteLeaveEvent(uid, reason));
            }

            @Override
            public void onError(int errCode, String message) {
                // Example: the first authentication-fail error reads the counter at 0, sets it to
                // 1 and retries pod start. A second one reads 1, which is not below 1, so it goes
                // to notifyOnError with autoStop true and no monitor report. Other codes never
                // touch the counter.
                boolean retry_runtime_auth_failed = errCode == ErrorCode.ERROR_MEDIA_PROVIDER_AUTHENTICATION_FAIL.first
                        && mLlamaAuthFailedRetryTimes.getAndIncrement() < MAX_LLAMA_AUTH_FAIL_RETRY_TIMES;
                if (retry_runtime_auth_failed) { // 如果是 llama 鉴权失败, 则重新请求 podStart
                    // With no manager set, the first authentication failure produces neither a
                    // retry nor an error callback.
                    CloudManagerImpl manager = mCloudManager;
                    if (manager != null) {
                        boolean retCode = manager.retryPodStartIfPossible();
                        AcLog.w(TAG, "onError: llama auth_failed retry podStart ret:" + retCode);
                    }
                } else {
                    notifyOnError(errCode, message, true, false);
                }
            }

            @Override
            public void onStreamStarted(String uid) {
                // Subscribers get the start event for every uid before filtering. The monitor
                // report and player callbacks follow only for the main stream with pod info
                // present, in the order phone player, game player, stream listener.
                sendEvent(new StreamStartEvent(uid));
                // 只处理主流
                if (!isMainStream(uid)) {
                    return;
                }
                CloudContext context = mCloudContext;
                PodInfo podInfo = context == null ? null : context.getPodInfo();
                if (podInfo == null) {
                    return;
                }
                Map<String, Object> params = LogCollectionUtil
                        .createMap(LogCollectionUtil.Category("videoStreamProfileId",
                                        podInfo.getVideo_stream_profile_id()),
                                LogCollectionUtil.Category("extra", podInfo.getExtraMap()));
                SDKContext.getMonitorService().reportCategory("event_onStartSuccess", params);
                // 兼容处理

                IPlayerListener temp = mPhonePlayerListener;
                if (temp != null) {
                    temp.onPlaySuccess(podInfo.getRound_id(), podInfo.getVideo_stream_profile_id());
                }

                IGamePlayerListener gameTemp = mGamePlayerListener;
                if (gameTemp != null) {
                    gameTemp.onPlaySuccess(podInfo.getRound_id(), podInfo.getVideo_stream_profile_id(),
                            podInfo.getExtraMap(), podInfo.getGameId(), podInfo.getReservedId());
                }

                IStreamListener listener = mStreamListener;
                if (listener != null) {
                    listener.onStreamStarted();
                }
            }

            @Override
            public void onStreamStatus(@NonNull StreamStats stats) {
                // Stats for every uid reach subscribers. The stream listener gets only main-stream
                // stats, and the multi-stream listener gets any uid with a mapped stream id, keyed
                // by that id rather than by the uid.
                sendEvent(new StreamStatusEvent(stats));
                IStreamListener listener = mStreamListener;
                if (isMainStream(stats.getUid()) && listener != null) {
                    listener.onStreamStats(stats);
                }
                CloudContext context = mCloudContext;
                if (context != null) {
                    ViewServiceImpl viewService = context.getServiceContainer().requireService(ViewServiceImpl.class);
                    MultiMediaStreamService.MultiStreamListener multiStreamListener = viewService.getMultiStreamListener();
                    String streamId = viewService.findStreamId(stats.getUid());
                    if (multiStreamListener != null && streamId != null) {
                        multiStreamListener.onStreamStats(streamId, stats);
                    }
                }
            }

            @Override
            public void onLocalStreamStatus(@NonNull LocalStreamStats stats) {

                // Local stats skip the bus: no event is published and only the stream listener is
                // called.
                IStreamListener listener = mStreamListener;
                if (listener != null) {
                    listener.onLocalStreamStats(stats);
                }
            }

            @Override
            public void onNetworkTypeChanged(int netType) {
                // Network type goes to subscribers and both player listeners but not to the stream
                // listener.
                sendEvent(new NetworkTypeChangeEvent(netType));

                IPlayerListener temp = mPhonePlayerListener;
                if (temp != null) {
                    temp.onNetworkChanged(netType);
                }

                // 兼容处理
                IGamePlayerListener gameTemp = mGamePlayerListener;
                if (gameTemp != null) {
                    gameTemp.onNetworkChanged(netType);
                }
            }

            @Override
            public void onEvent(String uid, String data) {
                CloudContext context = mCloudContext;
                if (context != null) {
                    // Both the event and room-message callbacks, text and binary, go to the same
                    // data channel handlers, with the sender's uid.
                    context.getDataChannel().handleJsonEvent(uid, data);
                }
            }

            @Override
            public void onRoomMessageReceived(String from, String message) {
                CloudContext context = mCloudContext;
                if (context != null) {
                    context.getDataChannel().handleJsonEvent(from, message);
                }
            }

            @Override
            public void onBinaryEvent(String uid, byte[] data) {
                CloudContext context = mCloudContext;
                if (context != null) {
                    context.getDataChannel().handlePBEvent(uid, data);
                }
            }

            @Override
            public void onRoomBinaryMessageReceived(String from, byte[] message) {
                CloudContext context = mCloudContext;
                if (context != null) {
                    context.getDataChannel().handlePBEvent(from, message);
                }
            }

            @Override
            public void onTokenWillExpire() {
                // Token expiry is published as a plain BaseEvent named tokenExpired, then raised
                // as the standard will-expire warning, which notifyOnWarning also reports to the
                // monitor.
                sendEvent(new BaseEvent("tokenExpired"));
                Pair<Integer, String> info = ErrorCode.WARNING_TOKEN_WILL_EXPIRE;
                notifyOnWarning(info.first, info.second, 0, "");
            }

            @Override
            public void onWarning(int warningCode, String message) {
                // Engine warnings go straight to the player listeners, with no bus event or
                // monitor report, unlike notifyOnWarning.
                IPlayerListener temp = mPhonePlayerListener;
                if (temp != null) {
                    temp.onWarning(warningCode, message);
                }

                // 兼容处理
                IGamePlayerListener gameTemp = mGamePlayerListener;
                if (gameTemp != null) {
                    gameTemp.onWarning(warningCode, message);
                }
            }

            @Override
            public void onLocalVideoStateChanged(@NonNull LocalVideoStreamState state, LocalVideoStreamError error) {
                sendEvent(new LocalVideoStreamEvent(state, error));
            }

            @Override
            public void onLocalAudioStateChanged(@NonNull LocalAudioStreamState state, LocalAudioStreamError error) {
                sendEvent(new LocalAudioStreamEvent(state, error));
            }

            @Override
            public void onRemoteVideoSizeChanged(@NonNull String uid, int width, int height, int type) {
                sendEvent(new StreamVideoSizeChangeEvent(uid, width, height, type));
            }

            @Override
            public void onFirstLocalVideoFrameCaptured() {
                sendEvent(new LocalVideoCapture());
            }

            @Override
            public void onFirstRemoteAudioFrame(String uid) {
                // This follows the same split as video first frames. Subscribers and the monitor
                // get every uid, the stream listener only the main stream, and the multi-stream
                // listener any uid with a mapped stream id.
                sendEvent(new FirstRemoteAudioFrameEvent(uid));
                SDKContext.getMonitorService()
                        .reportCategory("event_onFirstRemoteAudioFrame", Collections.singletonMap("uid", uid));
                boolean isMainStream = isMainStream(uid);
                IStreamListener listener = mStreamListener;
                if (listener != null && isMainStream) {
                    listener.onFirstAudioFrame(uid);
                }
                CloudContext context = mCloudContext;
                if (context != null) {
                    ViewServiceImpl viewService = context.getServiceContainer().requireService(ViewServiceImpl.class);
                    MultiMediaStreamService.MultiStreamListener multiStreamListener = viewService.getMultiStreamListener();
                    String streamId = viewService.findStreamId(uid);
                    if (multiStreamListener != null && streamId != null) {
                        multiStreamListener.onFirstAudioFrame(streamId);
                    }
                }
            }

            @Override
            public void onFirstRemoteVideoFrameDecoded(@NonNull String uid, int width, int height) {
                sendEvent(new FirstRemoteVideoFrameEvent(uid, width, height));

                // event_time and cost both carry the one elapsed play time read here. Decoding
                // calls no outer listener; that happens on rendering.
                long elapsedTime = SDKContext.getMonitorService().getPlayElapsedTime();
                Map<String, Object> onFirstFrameDecodedParams = MapUtil
                        .createMap(Pair.create("width", width), Pair.create("height", height),
                                Pair.create("event_time", elapsedTime), Pair.create("cost", elapsedTime));
                SDKContext.getMonitorService()
                        .reportCategory("event_onFirstFrameDecoded", onFirstFrameDecodedParams);
            }

            @Override
            public void onFirstRemoteVideoFrameRendered(@NonNull String uid, int width, int height) {
                sendEvent(new FirstRemoteVideoFrameRenderEvent(uid, width, height));
                Map<String, Object> params = MapUtil
                        .createMap(Pair.create("uid", uid), Pair.create("streamWidth", width),
                                Pair.create("streamHeight", height));
                SDKContext.getMonitorService().reportCategory("event_onFirstRemoteVideoFrameRendered", params);
                // Rendering, not decoding, triggers the first-frame notice to the outer listeners.
                notifyFirstRemoteVideoFrame(uid);
            }

            @Override
            public void onStreamPaused(String uid) {
                sendEvent(new StreamPauseEvent(uid));
                // The stream listener hears of pauses only for the main stream, and the call
                // carries no uid.
                boolean isMainStream = isMainStream(uid);
                IStreamListener listener = mStreamListener;
                if (listener != null && isMainStream) {
                    listener.onStreamPaused();
                }
            }

            @Override
            public void onStreamResumed(String uid) {
                sendEvent(new StreamResumed(uid));
                // As with pauses, only a main-stream resume reaches the stream listener, without
                // the uid.
                boolean isMainStream = isMainStream(uid);
                IStreamListener listener = mStreamListener;
                if (listener != null && isMainStream) {
                    listener.onStreamResumed();
                }
            }

            @Override
            public void onSubscribe(String uid, boolean success) {
                // just implement
            }

            @Override
            public void onUnSubscribe(String uid, boolean success) {
                // Resets the flag, so after a re-subscribe the next play-state change to 1 is
                // swallowed again.
                sendEvent(new UnSubscribeEvent(uid, success));
                mFirstVideoFramePlayStateChanged = true;
            }

            @Override
            public void onVideoFramePlayStateChanged(String uid, int state) {
                sendEvent(new VideoFramePlayStateChangedEvent(uid, state));
                // Example: after subscribing, the first state 1 only clears the flag, and every
                // later state 1 calls notifyFirstRemoteVideoFrame again until the next
                // unsubscribe. Other states only publish the event.
                if (state == 1) {
                    if (mFirstVideoFramePlayStateChanged) {
                        mFirstVideoFramePlayStateChanged = false;
                    } else {
                        this.notifyFirstRemoteVideoFrame(uid);
                    }
                }
            }

            @Override
            public void onUserPublishStream(@NonNull String uid, @NonNull StreamType type) {
                sendEvent(new UserPublishStreamEvent(uid, type));
            }

            @Override
            public void onUserPublishScreen(@NonNull String uid, @NonNull StreamType type) {
                sendEvent(new UserPublishScreenEvent(uid, type));
            }

            @Override
            public void onUserUnPublishStream(@NonNull String uid, @NonNull StreamType type) {
                sendEvent(new UserUnPublishStreamEvent(uid, type));
            }

            @Override
            public void onStreamRemove(@NonNull StreamInfo streamInfo) {

            }

            @Override
            public void onStreamSubscribed(@NonNull String uid, @NonNull SimpleStreamSubscribeInfo info) {
                sendEvent(new StreamSubscribedEvent(uid, info));
            }


            @Override
            public void onRemoteAudioPlaybackVolumeChanged(@NonNull String uid, int volume) {
                sendEvent(AudioPlaybackVolumeChangedEvent.remote(uid, volume));
            }

            @Override
            public void onSEImessageReceived(@NonNull String uid, @NonNull byte[] messageBody) {
                sendEvent(new SEIMessageEvent(uid, messageBody));
            }

            @Override
            public void onDetectDelayResult(boolean success, long handleTime, long sendTime, int delayTime,
                                            int packLossRatio) {
                // The event carries every measurement. The stream listener is called only on
                // success and receives the send time, not the measured delay.
                sendEvent(new DetectDelayResultEvent(success, handleTime, sendTime, delayTime, packLossRatio));
                IStreamListener listener = mStreamListener;
                if (success && listener != null) {
                    listener.onDetectDelay(sendTime);
                }
            }

            @Override
            public void onLocalJoin() {
                // Local join is published as a plain BaseEvent named localJoin, so subscribers
                // must register under that exact name.
                sendEvent(new BaseEvent("localJoin"));
            }

            @Override
            public void onAudioPlaybackDeviceChanged(int localDevice) {
                sendEvent(AudioPlaybackDeviceChangedEvent.local(localDevice));
            }
        };
        // Cached so later calls, including calls made after reset, return this same instance.
        mCoreEngineListener = coreEngineListener;
        return coreEngineListener;
    }

    private <T extends BaseEvent> void sendEvent(T baseEvent) {
        // On the main looper the event is dispatched before sendEvent returns. From any other
        // thread it is captured and handed to the executor's executeMain, so delivery happens
        // after the caller continues.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatchEvent(baseEvent);
        } else {
            SDKContext.getExecutorsService().executeMain(() -> dispatchEvent(baseEvent));
        }
    }

    private <T extends BaseEvent> void dispatchEvent(T baseEvent) {
        synchronized (mListenerLock) {
            // Listeners are looked up by the event's name string. An event with no subscribers is
            // dropped and is not kept for later subscribers.
            List<ListenerWrapper<? extends BaseEvent>> wrapperList = event2Listener.get(baseEvent.name);
            if (wrapperList == null) {
                return;
            }

            // Iterates a snapshot, so a listener that subscribes or unsubscribes during onEvent
            // cannot disturb the loop. A listener removed mid-dispatch still gets the current
            // event, and one added mid-dispatch does not.
            for (ListenerWrapper listenerWrapper : new ArrayList<>(wrapperList)) {
                listenerWrapper.onEvent(baseEvent);
            }
        }

    }

    public void reset() {
        // Holding the lock makes reset wait for any dispatch in progress. Subscribers must
        // register again afterwards, while the cached engine adapter stays.
        synchronized (mListenerLock) {
            AcLog.d(TAG, "reset");
            // 释放所有的listener
            event2Listener.clear();
            subscriber2Event.clear();
            mStreamListener = null;
            mPhonePlayerListener = null;
            mGamePlayerListener = null;
            mCloudContext = null;
            mCloudManager = null;
            mLlamaAuthFailedRetryTimes.set(0);
        }
    }


    // 启动前通知 onServiceInit
    public void triggerBeforeStart() {
        // The phone player listener receives both onServiceInit overloads, the second carrying the
        // server time under server_date. The game listener gets only the no-argument form.
        IPlayerListener temp = mPhonePlayerListener;
        if (temp != null) {
            temp.onServiceInit();
            temp.onServiceInit(Collections.singletonMap("server_date", SDKContext.getServiceTime(false)));
        }

        // 兼容处理
        IGamePlayerListener gameTemp = mGamePlayerListener;
        if (gameTemp != null) {
            gameTemp.onServiceInit();
        }
    }

    @Nullable
    public IGamePlayerListener getGamePlayerListener() {
        return mGamePlayerListener;
    }

    @Nullable
    public IPlayerListener getPhonePlayerListener() {
        return mPhonePlayerListener;
    }

    // Binds one subscriber object to subscribe and unsubscribe calls. getSubscriberHelper makes a
    // new helper each time, but helpers for the same subscriber share its registrations because
    // both maps live in DataBus.
    public class SubscriberHelper {
        private final Object subscriber;

        private SubscriberHelper(Object subscriber) {
            this.subscriber = subscriber;
        }

        public <T extends BaseEvent> void subscribe(String name, Listener<T> listener) {
            synchronized (mListenerLock) {
                // Adding is not deduplicated: subscribing the same name twice stores two wrappers
                // and delivers each event twice, while the name set records the name once. A null
                // subscriber throws here because ConcurrentHashMap rejects null keys.
                List<ListenerWrapper<? extends BaseEvent>> typeListeners = event2Listener.get(name);
                if (typeListeners != null) {
                    typeListeners.add(new ListenerWrapper<T>(subscriber, listener));
                } else {
                    // New lists are synchronized so each add and remove is atomic. The name set is
                    // copy-on-write so it can be iterated while names are added.
                    List<ListenerWrapper<? extends BaseEvent>> listeners = Collections.synchronizedList(new ArrayList<>());
                    listeners.add(new ListenerWrapper<T>(subscriber, listener));
                    event2Listener.put(name, listeners);
                }
                Set<String> subscriberTypes = subscriber2Event.get(subscriber);
                if (subscriberTypes != null) {
                    subscriberTypes.add(name);
                } else {
                    Set<String> set = new CopyOnWriteArraySet<>();
                    set.add(name);
                    subscriber2Event.put(subscriber, set);
                }
            }
        }


        /**
         * 获取已经注册的订阅的所有消息，逐一退订
         */
        public void unsubscribe() {
            synchronized (mListenerLock) {
                // Removes every wrapper this subscriber added under each recorded name, then
                // forgets its names. A subscriber with nothing registered returns at once, and
                // emptied lists stay in event2Listener and dispatch to nobody.
                Set<String> types = subscriber2Event.get(subscriber);
                if (types == null) {
                    return;
                }

                for (String type : types) {
                    List<ListenerWrapper<? extends BaseEvent>> listeners = event2Listener.get(type);
                    unsubscribe(listeners, subscriber);
                }
                subscriber2Event.remove(subscriber);
            }
        }

        /**
         * 执行退订的具体方法
         *
         * @param listeners  订阅者所订阅的同一个消息的一个或多个监听器
         * @param subscriber 订阅者
         */
        private void unsubscribe(List<ListenerWrapper<? extends BaseEvent>> listeners, Object subscriber) {
            if (listeners == null || subscriber == null) {
                return;
            }
            for (Iterator<ListenerWrapper<? extends BaseEvent>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                ListenerWrapper<? extends BaseEvent> event = iterator.next();
                // 注册时相同传入的 subscriber 时，订阅者相同，则移除
                if (event.subscriber == subscriber) {
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the scan. Matching is by reference, so only wrappers made with this
                    // exact object are removed.
                    iterator.remove();
                }
            }
        }

    }

    public SubscriberHelper getSubscriberHelper(Object subscriber) {
        return new SubscriberHelper(subscriber);
    }

    // Pairs a listener with its subscriber so unsubscribe can find every wrapper that subscriber
    // made. dispatchEvent calls it raw, so each listener must be registered under the name of the
    // event type it expects, since nothing checks the type.
    public class ListenerWrapper<T extends BaseEvent> {
        private final Object subscriber;
        private final Listener<T> listener;

        public ListenerWrapper(Object subscriber, Listener<T> listener) {
            this.subscriber = subscriber;
            this.listener = listener;
        }

        public void onEvent(T event) {
            // A null listener is logged and skipped instead of throwing, so delivery to the
            // remaining wrappers continues.
            if (listener != null) {
                listener.onEvent(event);
            } else {
                AcLog.d(TAG, "listener is null");
            }
        }
    }

    public interface Listener<T> {
        void onEvent(T event);
    }

    // Main-stream checks and multi-stream forwarding in the engine adapter depend on this context.
    // Until it is set, or after reset clears it, they are skipped.
    public void setCloudContext(@NonNull CloudContext cloudContext) {
        this.mCloudContext = cloudContext;
    }

}
