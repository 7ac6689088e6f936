/*
 * Connects network quality computation to the SDK's event bus and, when configured, sends device
 * Wi-Fi and radio details to the pod. init creates the calculator and subscribes handlers:
 * connection, first-frame, unsubscribe and play-state events update calculator state, and each
 * stream status event runs callNetworkQuality. That method notifies the main listener for the main
 * stream, reports quality changes to monitoring, and forwards quality to the multi-stream
 * listener. onStartUp builds a SyncInfoStrategyResolver that drives sendDeviceNetInfo. release
 * nulls the calculator and resolver fields first, so handlers that read them afterwards do
 * nothing.
 */
package com.volcengine.cloudcore.service.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.ConnectedStateChangeEvent;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameEvent;
import com.volcengine.cloudcore.common.databus.event.StreamStatusEvent;
import com.volcengine.cloudcore.common.databus.event.UnSubscribeEvent;
import com.volcengine.cloudcore.common.databus.event.VideoFramePlayStateChangedEvent;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.location.LocationServiceImpl;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkServiceImpl extends AbsService {

    public static final String TAG = "NetworkService";
    private final WifiInfoCollector mWifiInfoCollector = new WifiInfoCollector();

    private NetworkQualityCaculator mNetworkQualityCaculator;
    private boolean mReportNetworkQuality;
    private SyncInfoStrategyResolver mSyncInfoStrategyResolver;
    private boolean mEnableNetInfoLog;

    /**
     * callback is true only for the main stream, so only that stream reaches IStreamListener.
     * Every stream can still reach the multi-stream listener.
     */
    private void callNetworkQuality(boolean callback, StreamStats stats) {
        // The field is copied to a local so a concurrent release that nulls it cannot cause a null
        // dereference between the check and the calls.
        final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
        if (caculator == null) {
            return;
        }
        // This must run before getLastNetworkQuality, which returns the value this call just
        // stored.
        final boolean quaChanged = caculator.callNetworkQuality(stats);
        final int quality = caculator.getLastNetworkQuality();
        boolean reported = false;
        if (callback) {
            final IStreamListener listener = getIStreamListener();
            if (listener != null) {
                listener.onNetworkQuality(quality);
                reported = true;
            }
        }
        // A monitoring event goes out only when the level changes, together with whether a
        // listener received it. Without the config flag the change is only logged at verbose
        // level.
        if (quaChanged) {
            if (mReportNetworkQuality) {
                final Map<String, Object> map = new HashMap<>(4);
                map.put("result", quality);
                map.put("callback", reported);
                SDKContext.getMonitorService().reportCategory("event_onNetworkQuality", map);
            } else {
                AcLog.v(TAG, "callNetworkQuality: quality=" + quality);
            }
        }

        // The multi-stream listener gets the quality whenever the stats uid maps to a non-empty
        // stream id, whatever the main-stream check returned.
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiStreamListener multiStreamListener =
                (viewService == null) ? null : viewService.getMultiStreamListener();

        if (multiStreamListener != null) {
            String streamId = findStreamId(stats.getUid());
            if (!TextUtils.isEmpty(streamId)) {
                multiStreamListener.onNetworkQuality(streamId, quality);
            }
        }
    }

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        mNetworkQualityCaculator = new NetworkQualityCaculator(getICoreEngine());
        // Defaults to false when logger_config lacks the key, which turns monitoring reports off.
        mReportNetworkQuality =
                SDKContext.getConfigService().getConfigJson("logger_config")
                        .optBoolean("report_network_quality", false);
        // When set, sendDeviceNetInfo also logs how long collection took and the collected JSON.
        mEnableNetInfoLog = SDKContext.getBoolean("debug.vephone.net_log", false);
        DataBus.SubscriberHelper subscriberHelper = requireSubscriber();
        subscriberHelper
                .subscribe("connectionStateChanged", (ConnectedStateChangeEvent connectedStateChangeEvent) -> {
                    final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
                    if (caculator != null) {
                        caculator.setConnectionState(connectedStateChangeEvent.state);
                    }
                });
        subscriberHelper.subscribe("firstRemoteVideoFrame",
                        (FirstRemoteVideoFrameEvent firstRemoteVideoFrameEvent) -> {
                            final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
                            if (caculator != null) {
                                caculator.setFirstVideoFrameState(firstRemoteVideoFrameEvent.uid, true);
                            }
                        });
        // Resetting the flag to false means a resubscribed stream must see a new first frame
        // before it can take the healthy branch again.
        subscriberHelper.subscribe("unSubscribe", (UnSubscribeEvent unSubscribeEvent) -> {
                            final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
                            if (caculator != null && hasInited()) {
                                caculator.setFirstVideoFrameState(unSubscribeEvent.uid, false);
                            }
                        });
        subscriberHelper.subscribe("videoFramePlayStateChanged",
                        (VideoFramePlayStateChangedEvent videoFramePlayStateChangedEvent) -> {
                            // Only state 1 marks a first frame. Other states leave the flag as it
                            // is.
                            if (videoFramePlayStateChangedEvent.state == 1) {
                                final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
                                if (caculator != null) {
                                    caculator.setFirstVideoFrameState(videoFramePlayStateChangedEvent.uid,
                                            true);
                                }
                            }
                        });
        subscriberHelper.subscribe("streamStatus", (StreamStatusEvent streamStatusEvent) -> {
                    callNetworkQuality(isMainStream(streamStatusEvent.streamStats.getUid()),
                            streamStatusEvent.streamStats);
                });
    }

    /**
     * Result codes: 1 when nothing was collected, -1 with no config, -2 when the self-inject state
     * is unknown, -3 when it is false, otherwise the data channel's return value. do/while(false)
     * serves as a block that break can leave early.
     */
    private void sendDeviceNetInfo() {
        CloudConfig cloudConfig = getCloudConfig();
        Map<String, Object> reportMap = new HashMap<>(4);
        StringBuilder sb = new StringBuilder("sendDeviceNetInfo: ");

        int result = 1;
        do {
            if ((cloudConfig == null)) {
                result = -1;
                break;
            }
            LocationServiceImpl locationService = getService(LocationServiceImpl.class);
            Boolean state = locationService.getSelfInjectState();
            if (state == null) {
                result = -2;
                break;
            }
            if (!state) {
                result = -3;
                break;
            }
            long st = SystemClock.uptimeMillis();
            JSONObject netInfo = new JSONObject();
            do {
                try {
                    // allowSyncInfo(1) gates Wi-Fi details and allowSyncInfo(2) gates radio
                    // details, and each is added only when non-empty.
                    if (cloudConfig.allowSyncInfo(1)) {
                        JSONObject wifiInfo = mWifiInfoCollector.getWifiInfo(3);
                        if (wifiInfo.length() > 0) {
                            netInfo.put("wifi", wifiInfo);
                            reportMap.put("wifi", wifiInfo);
                        }
                    }

                    if (cloudConfig.allowSyncInfo(2)) {
                        JSONObject radioInfo = RadioInfoCollector.getRadioInfo();
                        if (radioInfo.length() > 0) {
                            netInfo.put("radio", radioInfo);
                            reportMap.put("radio", radioInfo);
                        }
                    }
                } catch (JSONException ignored) {
                }

                // Nothing is sent when neither source produced data, and result then stays at its
                // initial 1.
                if (netInfo.length() > 0) {
                    result = getDataChannel().sendDeviceNetInfo(getPodUid(), netInfo);
                    if (mEnableNetInfoLog) {
                        sb.append("cost:")
                                .append(SystemClock.uptimeMillis() - st)
                                .append("ms, ")
                                .append(netInfo)
                                .append(", ");
                    }
                }
            } while (false);
        } while (false);

        // The monitoring event is sent on every path, including the early failures, with whatever
        // entries were collected.
        reportMap.put("return_value", result);
        SDKContext.getMonitorService().reportCategory("event_syncDeviceNetInfo", reportMap);
        sb.append("ret:").append(result);
        // Non-negative results are logged at debug level and negative ones at warning level.
        if (result >= 0) {
            AcLog.d(TAG, sb.toString());
        } else {
            AcLog.w(TAG, sb.toString());
        }
    }

    @Override
    public void onStartUp() {
        CloudConfig cloudConfig = getCloudConfig();
        // Sync is skipped without a config, when isTelriBex() is false, or when the sync scope is
        // 0.
        if (cloudConfig == null || !isTelriBex() || (cloudConfig.getSyncInfoScope() == 0)) {
            return;
        }

        // SyncInfoStrategy.oneshot() is passed to getSyncInfoStrategy as the default strategy, and
        // the resolver calls sendDeviceNetInfo according to the strategy it gets.
        mSyncInfoStrategyResolver = SyncInfoStrategyResolver.create(
                cloudConfig.getSyncInfoStrategy(
                        SyncInfoStrategy.oneshot()),
                this::sendDeviceNetInfo
        );
        mSyncInfoStrategyResolver.start();
    }

    @Override
    public void release() {
        super.release();
        final NetworkQualityCaculator caculator = mNetworkQualityCaculator;
        // The field is nulled before the calculator is cleared, so event handlers that run later
        // see null and return.
        mNetworkQualityCaculator = null;
        if (caculator != null) {
            caculator.release();
        }
        SyncInfoStrategyResolver syncInfoStrategyResolver = mSyncInfoStrategyResolver;
        mSyncInfoStrategyResolver = null;
        if (syncInfoStrategyResolver != null) {
            syncInfoStrategyResolver.stop();
        }
        mWifiInfoCollector.release();
    }
}
