/*
 * Describes the start request for a cloud session, which the NetTask base runs. body() builds the
 * JSON payload from the CloudConfig, device hardware data and network probe results. headers()
 * signs that payload together with queryParameters(). hosts() supplies the target hosts. The
 * wrapped callback retries once for an expired signature and once, after a delay, for error
 * 3560013, and it drops failures once the monitor's session id has changed. The monitor methods
 * report success, failure and warning events tagged with the captured session id, plus a
 * retry-result event when the response extras show transport retries.
 */
package com.volcengine.cloudcore.common.net.tasks;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.networkProbeEngine.NetworkStats;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.net.auth.VolcAuthUtils;
import com.volcengine.cloudcore.common.utils.CoreUtils;
import com.volcengine.cloudcore.common.utils.DeviceUtil;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;
import com.volcengine.common.innerapi.MonitorService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStartTask extends NetTask {

    /**
     * Query parameter keys and values sent with every request. ACTION_GAME_START is also reused as
     * the "path" in retry-result reports.
     */
    private static final String CP_VERSION = "Version";
    private static final String VERSION_GAME = "2022-02-10";

    private static final String CP_ACTION = "Action";
    private static final String ACTION_GAME_START = "SDKGameStart";
    private static final String ACTION_POD_START = "PodStart";

    /**
     * Each flag allows its retry path to run at most once per task instance. A second occurrence
     * of the same error goes to the caller's onFail.
     */
    private boolean mHasRetryArchiveUpload;
    private boolean mHasRetryForTokenExpired;
    /**
     * Session id captured at construction. isAlreadyStopped compares it with the monitor's current
     * id to tell whether this request still belongs to the live session.
     */
    private final String mSessionId;

    /**
     * Network probe results. When this is null or empty, body() adds no network_stats field.
     */
    private final List<NetworkStats> mStatsList;

    /**
     * Wraps the caller's callback so retries and stale-session checks happen before the caller
     * sees a failure. Successes pass straight through.
     */
    public GameStartTask(NetTaskConfig config, List<NetworkStats> stats, String sessionId, final NetService.NetCallBack callback) {
        super(config);
        this.mStatsList = stats;
        this.mSessionId = sessionId;
        setCallback(new NetService.NetCallBack() {
            @Override
            public void onSuccess(String response, String traceId) {
                callback.onSuccess(response, traceId);
            }

            @Override
            public void onFail(Pair<Integer, String> errCode, Pair<Integer, String> originalCodePair) {
                // If the monitor's session id is no longer the one captured here, the failure is
                // swallowed and the caller's onFail is never called.
                if (isAlreadyStopped(mSessionId)) {
                    return;
                }
                //token过期重新请求
                if (errCode.first == 100006 && !TextUtils.isEmpty(originalCodePair.second)
                        && originalCodePair.second.contains("The Signature of the request is expired") && !mHasRetryForTokenExpired) {
                    // Entered only when the mapped code is 100006, the original message contains
                    // the expired-signature text and no token retry has happened yet. The flag is
                    // set before start() so a second expiry falls through to callback.onFail.
                    AcLog.i("NET_SERVICE", "retry pod start, because token is expired...");
                    mHasRetryForTokenExpired = true;
                    start();
                } else if (originalCodePair.first == 3560013 && !mHasRetryArchiveUpload) {
                    mHasRetryArchiveUpload = true;
                    SDKContext.getExecutorsService().executeMainDelay(() -> {
                        // The session is checked again inside the delayed task, because it may
                        // have been stopped during the one-second wait.
                        if (isAlreadyStopped(mSessionId)) {
                            AcLog.w("NET_SERVICE", "podStart onFail: internal state error already stopped");
                            return;
                        }
                        start();
                    }, 1000);
                } else {
                    // Any other error, or a repeat of an error already retried, reaches the caller
                    // unchanged.
                    callback.onFail(errCode, originalCodePair);
                }
            }
        });
    }

    /**
     * Writes device hardware details as string values into the given object, which is the
     * inner_extra object. "codec" joins the two parts of getMediaData() with a comma. On a
     * JSONException, keys put before the failure stay in the object.
     */
    private void addP2PParameter(JSONObject jsonObject) {
        try {
            jsonObject.put("device_model", Build.MODEL);
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_manufacturer", Build.MANUFACTURER);
            jsonObject.put("codec", DeviceUtil.getMediaData().first + "," + DeviceUtil.getMediaData().second);
            jsonObject.put("api_version", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("cpu_type", DeviceUtil.getCpuName());
            jsonObject.put("gpu_type", DeviceUtil.getGpuName());
            jsonObject.put("memory_size", String.valueOf(DeviceUtil.getMemory(SDKContext.getContext())));
            jsonObject.put("density", String.valueOf(DeviceUtil.getDensity()));
            jsonObject.put("device_width", String.valueOf(DeviceUtil.getWidth()));
            jsonObject.put("device_height", String.valueOf(DeviceUtil.getHeight()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses the remote window size. Example: 1280 by 720 (both positive) is used as is. -1 by
     * -1, or any other pair with a nonzero value, such as 720 by 0 or -5 by -5, falls back to the
     * container size. Only 0 by 0, or a null config, returns null, and then body() sends no width
     * or height.
     */
    private Point calcSizeParams(CloudConfig cconfig, ViewGroup container) {
        if (cconfig == null) {
            return null;
        }
        Point sizeParams = null;
        int width = cconfig.getRemoteWindowWidth();
        int height = cconfig.getRemoteWindowHeight();
        if (height > 0 && width > 0) {
            //开发者指定
            sizeParams = new Point(width, height);
        } else if (height == -1 && width == -1) {
            //-1,-1根据容器的竖向
            sizeParams = getProperContainerSize(container);
        } else if (height != 0 || width != 0) {
            //异常情况用容器的尺寸
            sizeParams = getProperContainerSize(container);
        }
        return sizeParams;
    }

    /**
     * In portrait the size is the container's width and height. In any other rotation they are
     * swapped. Example: a 1080 by 1920 container in landscape gives x=1920, y=1080. A null
     * container gives null.
     */
    private Point getProperContainerSize(View container) {
        if (container == null) {
            return null;
        }
        Point sizeParams;
        if (SDKContext.getDisplayRotation() == Rotation.PORTRAIT) {
            sizeParams = new Point(container.getWidth(), container.getHeight());
        } else {
            sizeParams = new Point(container.getHeight(), container.getWidth());
        }
        return sizeParams;
    }

    @Override
    public String body() {
        JSONObject body = new JSONObject();
        final CloudConfig cconfig = mConfig.cloudConfig();
        // A JSONException anywhere in this block ends building, and the partly filled body is
        // still returned.
        try {
            body.put("client_user_id", cconfig.getUserId());
            Point sizeParams = calcSizeParams(cconfig, cconfig.requireContainer());
            if (sizeParams != null) {
                body.put("width", sizeParams.x);
                body.put("height", sizeParams.y);
            }
            if (cconfig.getVideoStreamProfile() != -1) {
                body.put("video_stream_profile_id", cconfig.getVideoStreamProfile());
            }
            if (!TextUtils.isEmpty(cconfig.getUserTag())) {
                body.put("user_tag", cconfig.getUserTag());
            }
            if (!TextUtils.isEmpty(cconfig.getConfigurationCode())) {
                body.put("configuration_code", cconfig.getConfigurationCode());
            }
            if (cconfig.getExtraMap() != null && !cconfig.getExtraMap().isEmpty()) {
                JSONObject extraObj = JsonUtil.convertMapToJSONObject(cconfig.getExtraMap());
                body.put("extra", extraObj);
            }

            if (!TextUtils.isEmpty(cconfig.getReservedId())) {
                body.put("reserved_id", cconfig.getReservedId());
            }
            if (cconfig.getRemoteLocationMock() != null) {
                body.put("remote_location_mock", cconfig.getRemoteLocationMock().toJson());
            }

            //sdk 生成的sessionid
            String sessionId = SDKContext.getMonitorService().getCurrentSessionId();
            // Taken from the monitor's current session id, the same source isAlreadyStopped
            // compares against.
            body.put("client_session_id", sessionId);
            //本地键盘
            body.put("enable_local_keyboard", cconfig.isEnableLocalKeyboard());
            //账号信息
            body.put("account_id", SDKContext.getAccountId());
            if (!TextUtils.isEmpty(cconfig.getAccountId())) {
                body.put("account_id", cconfig.getAccountId());
            }
            // 设置后台超时回收时间
            if (cconfig.getAutoRecycleTime() > 0) {
                body.put("auto_recycle_time", cconfig.getAutoRecycleTime());
            }

            // 设置后台无操作提强时长
            if (cconfig.getIdleReminderDuration() >= -1) {
                body.put("idle_reminder_duration", cconfig.getIdleReminderDuration());
            }

            JSONObject extraJson = new JSONObject();
            // inner_extra is attached before it is filled, and later puts still show up in the
            // body because the same object is referenced.
            body.put("inner_extra", extraJson);
            extraJson.put("support_pb", "true");
            // support_pb defaults to the string "true". A "use_pb" debug entry overrides it, and a
            // non-boolean value there throws a JSONException, which ends body building.
            if (cconfig.getDebugConfig().has("use_pb")) {
                extraJson.put("support_pb", cconfig.getDebugConfig().getBoolean("use_pb") ? "true" : "false");
            }
            //全屏还是非全屏
            extraJson.put("fullDisplayFlag", "true");
            addP2PParameter(extraJson);

            body.put("device_id", SDKContext.getUUId());
            body.put("platform", PLATFORM_ANDROID);
            body.put("sdk_version", "1.63.2");
            body.put("head_os", "Android");
            body.put("media_provider", "any");
            body.put("round_id", cconfig.getRoundId());
            body.put("device_id", SDKContext.getUUId());
            body.put("platform", PLATFORM_ANDROID);
            body.put("keyboard_enable", cconfig.isKeyBoardEnable());
            body.put("mode_type", cconfig.getSessionMode());

            // pod_settings goes only when room type is nonzero. It is sent as a serialized JSON
            // string, not as a nested object.
            if (cconfig.getRoomType() != 0) {
                JSONObject podSetting = new JSONObject();
                podSetting.put("type", cconfig.getRoomType());
                podSetting.put("max_pcu", cconfig.getMaxPcu());
                podSetting.put("role", cconfig.getRoleType().id);
                body.put("pod_settings", podSetting.toString());
            }

            if (cconfig.getUserProfilePath() != null && !cconfig.getUserProfilePath().isEmpty()) {
                JSONArray profileArray = new JSONArray(cconfig.getUserProfilePath());
                body.put("user_profile_path_list", profileArray);
            }

            if (!TextUtils.isEmpty(cconfig.getCustomGameId())) {
                body.put("custom_game_id", cconfig.getCustomGameId());
            }

            if (!TextUtils.isEmpty(cconfig.getGameId())) {
                body.put("game_id", cconfig.getGameId());
            }
            // Any Throwable from the version lookups is logged and only sdk_info is left out. The
            // rest of the body keeps being built.
            try {
                JSONObject sdkInfo = new JSONObject();
                sdkInfo.put("head_os", "Android");
                sdkInfo.put("sdk_version", "1.63.2");
                sdkInfo.put("llama_version", CoreUtils.getLlamaVersion());
                sdkInfo.put("rtc_version", CoreUtils.getRtcVersion());

                body.put("sdk_info", sdkInfo);
            } catch (Throwable e) {
                AcLog.e("NET_SERVICE", "body: \n" + Log.getStackTraceString(e));
            }

            // 云真机屏幕信息
            if (!TextUtils.isEmpty(cconfig.getScreenParam())) {
                body.put("client_screen_params", cconfig.getScreenParam());
            }
            // 排队优先级
            body.put("queue_priority", mConfig.cloudConfig().getQueuePriority());

            // One object per probe result, with the peer address fields flattened in alongside its
            // rtt, bandwidth, jitter, loss and qos values.
            if (mStatsList != null && !mStatsList.isEmpty()) {
                JSONArray statsArray = new JSONArray();
                for (NetworkStats stats : mStatsList) {
                    JSONObject statsObject = new JSONObject();
                    statsObject.put("ip", stats.peerAddr.ip);
                    statsObject.put("port", stats.peerAddr.port);
                    statsObject.put("dc_name", stats.peerAddr.dc_name);
                    statsObject.put("state", stats.state);
                    statsObject.put("duration_ms", stats.durationMs);
                    statsObject.put("rtt_ms", stats.rttMs);
                    statsObject.put("down_bw_kbit", stats.downBwKbit);
                    statsObject.put("down_jitter_ms", stats.downJitterMs);
                    statsObject.put("down_loss_pct", stats.downLossPct);
                    statsObject.put("up_bw_kbit", stats.upBwKbit);
                    statsObject.put("up_jitter_ms", stats.upJitterMs);
                    statsObject.put("up_loss_pct", stats.upLossPct);
                    statsObject.put("qos", stats.qos);
                    statsArray.put(statsObject);
                }
                body.put("network_stats", statsArray);
                AcLog.d("NET_SERVICE", "upload to PaaS - network_stats: " + statsArray);
            }
            // Override entries are applied last, so any key they share with an earlier field
            // replaces that field's value.
            Map<String, Object> overMap = NetTask.getOverrideMap(cconfig);
            for (Map.Entry<String, Object> entry : overMap.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body.toString();
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        // The signature covers queryParameters() and a freshly built body(), so both are derived
        // from the config as it stands when headers are requested.
        headers = VolcAuthUtils.generateVolcAuthPostGame(mConfig.ak(), mConfig.sk(), mConfig.token(), queryParameters(), headers, body());
        return headers;
    }

    @Override
    public List<String> hosts() {
        // Hosts depend on the developer environment and the config's service type.
        List<String> uris = NetTask.getOpenAPIHost(mDevEnv, mConfig.cloudConfig().getServiceType());
        return uris;
    }

    @Override
    public void monitorFailure(HttpService.Response rsp, Pair<Integer, String> errCodePair, Pair<Integer, String> originErrCodePair) {
        // A non-null response refreshes the SDK's service time from its headers before any early
        // return.
        if (rsp != null) {
            SDKContext.updateServiceTime(rsp.responseHeaders());
        }

        //token过期重新请求
        if (rsp != null && errCodePair.first == 100006 && !TextUtils.isEmpty(originErrCodePair.second)
                && originErrCodePair.second.contains("The Signature of the request is expired") && !mHasRetryForTokenExpired) {
            // This condition mirrors the expired-token retry in the callback while its flag is
            // still false. A failure about to be retried is therefore not reported as an error.
            return;
        }

        MonitorService monitorService = SDKContext.getMonitorService();
        monitorService.reportCommon(getMonitorEventName(), LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", NetTask.buildRequestJson(rsp)),
                LogCollectionUtil.Category("response", NetTask.buildResponseJson(rsp)),
                LogCollectionUtil.Category("errCode", errCodePair.first),
                LogCollectionUtil.Category("errMsg", errCodePair.second),
                LogCollectionUtil.Category("originErrCode", originErrCodePair.first),
                LogCollectionUtil.Category("originErrMsg", originErrCodePair.second),
                LogCollectionUtil.Category("level", "error")), Collections.emptyMap(), LogCollectionUtil.createMap(new android.util.Pair<String, Object>("sessionId", mSessionId)));

        // Without a response there are no extras to inspect for a retry count, so only the error
        // event is sent.
        if (rsp == null) {
            return;
        }

        int retryCount = 0;
        // retry_count is read as a String. A non-numeric value is logged and leaves the count at
        // 0, and then no retry-result event is sent.
        Map<String, Object> attachment = rsp.responseExtras();
        if (attachment.containsKey("retry_count")) {
            try {
                String retryCountStr = (String) attachment.get("retry_count");
                if (retryCountStr != null) {
                    retryCount = Integer.parseInt(retryCountStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: retry_count "2" with an http_host extra reports the host, the SDKGameStart path
        // and the HTTP code and message of the final response.
        if (retryCount > 0 && attachment.containsKey("http_host")) {
            Map<String, Object> map = new HashMap<>();
            map.put("host", attachment.get("http_host"));
            map.put("path", ACTION_GAME_START);
            map.put("originErrCode", rsp.code());
            map.put("originErrMsg", rsp.message());
            SDKContext.getMonitorService().reportCategory("event_networkRetryResult", map);
        }
    }

    @Override
    public void monitorSuccess(HttpService.Response rsp, String traceId) {
        if (rsp != null) {
            SDKContext.updateServiceTime(rsp.responseHeaders());
        }

        // Success reports carry the request and response, plus paas_duration when the response
        // extras include it.
        Map<String, Object> logMap = LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", NetTask.buildRequestJson(rsp)),
                LogCollectionUtil.Category("response", NetTask.buildResponseJson(rsp))
        );
        Map<String, Object> attachment = rsp.responseExtras();
        if (attachment.containsKey("paas_duration")) {
            logMap.put("paas_duration", (String) rsp.responseExtras().get("paas_duration"));
        }
        SDKContext.getMonitorService().reportCommon(getMonitorEventName(), logMap,
                Collections.emptyMap(), LogCollectionUtil.createMap(new android.util.Pair<String, Object>("sessionId", mSessionId)));

        int retryCount = 0;

        if (attachment.containsKey("retry_count")) {
            try {
                String retryCountStr = (String) attachment.get("retry_count");
                if (retryCountStr != null) {
                    retryCount = Integer.parseInt(retryCountStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same retry-result report as on failure, but without error code or message.
        if (retryCount > 0 && attachment.containsKey("http_host")) {
            Map<String, Object> map = new HashMap<>();
            map.put("host", attachment.get("http_host"));
            map.put("path", ACTION_GAME_START);
            SDKContext.getMonitorService().reportCategory("event_networkRetryResult", map);
        }
    }

    @Override
    public void monitorWarning(HttpService.Response rsp, Pair<Integer, String> errCodePair, Pair<Integer, String> originErrCodePair) {
        MonitorService monitorService = SDKContext.getMonitorService();
        // Same fields as a failure report, but with level "warning". It does not update service
        // time and sends no retry-result event.
        monitorService.reportCommon(getMonitorEventName(), LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", NetTask.buildRequestJson(rsp)),
                LogCollectionUtil.Category("response", NetTask.buildResponseJson(rsp)),
                LogCollectionUtil.Category("errCode", errCodePair.first),
                LogCollectionUtil.Category("errMsg", errCodePair.second),
                LogCollectionUtil.Category("originErrCode", originErrCodePair.first),
                LogCollectionUtil.Category("originErrMsg", originErrCodePair.second),
                LogCollectionUtil.Category("level", "warning")), Collections.emptyMap(), LogCollectionUtil.createMap(new android.util.Pair<String, Object>("sessionId", mSessionId)));
    }

    /**
     * Event name shared by the success, failure and warning reports.
     */
    public String getMonitorEventName() {
        return "event_startRequest";
    }

    @Override
    public Map<String, String> queryParameters() {
        Map<String, String> params = new HashMap<>();
        // Action and Version are put first, so a URL-map key with either name replaces them.
        params.put(CP_ACTION, ACTION_GAME_START);
        params.put(CP_VERSION, VERSION_GAME);
        Map<String, Object> urlMap = NetTask.getUrlMap(mConfig.cloudConfig());
        Set<String> uriSets = urlMap.keySet();
        for (String uriKey : uriSets) {
            Object uriValue = urlMap.get(uriKey);
            // Entries with null values are skipped. The others are sent as their toString() form.
            if (uriValue == null) continue;
            params.put(uriKey, uriValue.toString());
        }
        return params;
    }

    /**
     * Returns true when the monitor's current session id differs from the captured one.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isAlreadyStopped(String sessionId) {
        String lastSessionId = SDKContext.getMonitorService().getCurrentSessionId();
        return !TextUtils.equals(sessionId, lastSessionId);
    }
}
