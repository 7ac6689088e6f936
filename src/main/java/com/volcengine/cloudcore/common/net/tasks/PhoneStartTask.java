/*
 * Builds, signs and sends the request that starts a cloud phone pod, and reports how it went to
 * the monitor service. The constructor wraps the caller's callback and then builds the JSON body
 * once from the task's CloudConfig. headers() signs the same query parameters and body that
 * queryParameters() and body() return. A failed call can be retried once when the signature has
 * expired, and once after a one-second delay for raw code 3560013. Every report and retry compares
 * the session id captured at construction with the monitor service's current session id, so
 * results that arrive after that session ends are dropped.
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
import com.volcengine.cloudcore.common.utils.Conditions;
import com.volcengine.cloudcore.common.utils.CoreUtils;
import com.volcengine.cloudcore.common.utils.DeviceUtil;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.base.VeDisplay;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneStartTask extends NetTask {
    /**
     * Sent as the Action query parameter, and also used as the path in network retry reports.
     */
    private static final String ACTION_POD_START = "PodStart";
    private static final String VERSION_PHONE = "2023-10-30";
    private static final String CP_ACTION = "Action";
    private static final String CP_VERSION = "Version";
    private final JSONObject mRequestBody;
    /**
     * Limits the expired-signature retry to one per task; monitorFailure also reads it so that the
     * first expiry is not reported as a failure.
     */
    private boolean mHasRetryForTokenExpired = false;
    /**
     * Limits the delayed retry for raw code 3560013 to one per task.
     */
    private boolean mHasRetryArchiveUpload = false;
    /**
     * Session that owns this request; isAlreadyStopped compares it with the monitor's current
     * session id.
     */
    private final String mSessionId;

    /**
     * The callback is set before the body is built, and a retry through start() resends the same
     * prebuilt body.
     */
    public PhoneStartTask(NetTaskConfig config, List<NetworkStats> networkStats, String sessionId, NetService.NetCallBack callBack) {
        super(config);
        mSessionId = sessionId;
        setCallback(new NetService.NetCallBack() {
            @Override
            public void onFail(Pair<Integer, String> info, Pair<Integer, String> raw) {
                // Once the session has changed, failures are swallowed and the caller gets no
                // callback.
                if (isAlreadyStopped(mSessionId)) {
                    return;
                }
                // Needs mapped code 100006 and a raw message with the expiry text, and retries
                // straight away only the first time; a second expiry falls through to the caller.
                if (info.first == 100006
                        && !TextUtils.isEmpty(raw.second)
                        && raw.second.contains("The Signature of the request is expired")
                        && !mHasRetryForTokenExpired) {
                    AcLog.i("NET_SERVICE", "retry pod start, because token is expired...");
                    mHasRetryForTokenExpired = true;
                    start();
                } else if (raw.first == 3560013 && !mHasRetryArchiveUpload) {
                    mHasRetryArchiveUpload = true;
                    SDKContext.getExecutorsService().executeMainDelay(() -> {
                        // The session is checked again when the delay fires, because it may have
                        // stopped during that second.
                        if (isAlreadyStopped(mSessionId)) {
                            AcLog.w("NET_SERVICE", "podStart onFail: internal state error already stopped");
                            return;
                        }
                        start();
                    }, 1000L);
                } else {
                    // Any other failure, or a repeat of either retried case, goes to the caller
                    // unchanged.
                    callBack.onFail(info, raw);
                }
            }

            @Override
            public void onSuccess(String message, String requestId) {
                // Success is forwarded as is, with no session check.
                callBack.onSuccess(message, requestId);
            }
        });
        mRequestBody = buildRequestJsonBody();
    }

    /**
     * Fills device description fields into InnerExtra as strings. An exception stops at the
     * failing field, so fields already written stay and later ones are missing.
     */
    private void addLlamaParameter(JSONObject parent) {
        try {
            parent.put("DeviceModel", Build.MODEL);
            parent.put("DeviceBrand", Build.BRAND);
            parent.put("DeviceManufacturer", Build.MANUFACTURER);
            final Pair mediaDeviceData = DeviceUtil.getMediaData();
            // Codec is the two parts of the media data joined by a comma.
            parent.put("Codec", mediaDeviceData.first + "," + mediaDeviceData.second);
            parent.put("ApiVersion", String.valueOf(Build.VERSION.SDK_INT));
            parent.put("CpuType", DeviceUtil.getCpuName());
            parent.put("GpuType", DeviceUtil.getGpuName());
            parent.put("MemorySize", String.valueOf(DeviceUtil.getMemory(SDKContext.getContext())));
            parent.put("Density", String.valueOf(DeviceUtil.getDensity()));
            parent.put("DeviceWidth", String.valueOf(DeviceUtil.getWidth()));
            parent.put("DeviceHeight", String.valueOf(DeviceUtil.getHeight()));
        } catch (Exception ignored) {
        }
    }

    /**
     * Each sensor and location flag is stored as the string "true" or "false", with the same
     * partial-fill behaviour on an exception.
     */
    private void addPodSensorState(CloudConfig config, JSONObject parent) {
        try {
            parent.put("Accelerator", String.valueOf(config.isEnableAccelSensor()));
            parent.put("Gravity", String.valueOf(config.isEnableGravitySensor()));
            parent.put("Gyro", String.valueOf(config.isEnableGyroscopeSensor()));
            parent.put("Magnetic", String.valueOf(config.isEnableMagneticSensor()));
            parent.put("Orientation", String.valueOf(config.isEnableOrientationSensor()));
            parent.put("Location", String.valueOf(config.isEnableLocationService()));
        } catch (Exception ignored) {
        }
    }

    /**
     * Optional fields are added only when their Conditions.takeIf predicate passes. A
     * JSONException is logged and the partly filled object is still returned, so the request can
     * go out missing later fields.
     */
    private JSONObject buildRequestJsonBody() {
        JSONObject jsonObject = new JSONObject();
        CloudConfig cloudConfig = mConfig.cloudConfig();
        try {
            jsonObject.put("ClientUserId", cloudConfig.getUserId());
            // A null size from calcSizeParams leaves out both Width and Height.
            Conditions.takeIf(calcSizeParams(cloudConfig, cloudConfig.requireContainer()), Objects::nonNull, size -> {
                jsonObject.put("Width", size.x);
                jsonObject.put("Height", size.y);
            });
            // The value -1 means no stream profile was chosen, so the field is left out.
            Conditions.takeIf(cloudConfig.getVideoStreamProfile(), g -> g != -1, value -> {
                jsonObject.put("VideoStreamProfileId", value);
            });
            Conditions.takeIf(cloudConfig.getUserTag(), Conditions::notEmpty, value -> {
                jsonObject.put("UserTag", value);
            });
            Conditions.takeIf(cloudConfig.getConfigurationCode(), Conditions::notEmpty, value ->
                    jsonObject.put("ConfigurationCode", value));
            Conditions.takeIf(cloudConfig.getExtraMap(), Conditions::notEmpty, value ->
                    jsonObject.put("Extra", JsonUtil.convertMapToJSONObject(value)));
            Conditions.takeIf(cloudConfig.getReservedId(), Conditions::notEmpty, value ->
                    jsonObject.put("ReservedId", value));
            Conditions.takeIf(cloudConfig.getRemoteLocationMock(), Objects::nonNull, value ->
                    jsonObject.put("RemoteLocationMock", value.toJson()));
            //注入SessionId
            jsonObject.put("ClientSessionId", SDKContext.getMonitorService().getCurrentSessionId());
            jsonObject.put("EnableLocalKeyboard", cloudConfig.isEnableLocalKeyboard());
            jsonObject.put("AccountId", TextUtils.isEmpty(cloudConfig.getAccountId()) ?
                    SDKContext.getAccountId() : cloudConfig.getAccountId());
            // Only positive recycle times are sent.
            Conditions.takeIf(cloudConfig.getAutoRecycleTime(), t -> t > 0, t -> jsonObject.put("AutoRecycleTime", t));
            // Values of -1 and above are sent, for example -1 and 0, while -2 is left out.
            Conditions.takeIf(cloudConfig.getIdleReminderDuration(), d -> d >= -1, d -> jsonObject.put("IdleReminderDuration", d));

            JSONObject projectParams = cloudConfig.getDebugConfig();
            JSONObject caasInner = new JSONObject();
            jsonObject.put("InnerExtra", caasInner);
            // When the debug config has no full_screen key the flag defaults to true, and it is
            // sent as a string.
            caasInner.put("FullDisplayFlag", String.valueOf(projectParams.optBoolean("full_screen", true)));
            addPodSensorState(cloudConfig, caasInner);
            addLlamaParameter(caasInner);
            jsonObject.put("DeviceId", SDKContext.getDid());
            jsonObject.put("Platform", PLATFORM_ANDROID); // 1 代表安卓.
            jsonObject.put("SDKVersion", "1.63.2");
            jsonObject.put("HeadOs", "Android");
            // 正数的等待时间由秒转换为毫秒.
            jsonObject.put("Timeout", cloudConfig.getWaitTime() > 0 ? cloudConfig.getWaitTime() * 1000 : cloudConfig.getWaitTime());
            jsonObject.put("SDKStreamProviders", getStreamProviders(cloudConfig));
            jsonObject.put("ProductId", cloudConfig.getProductId());
            Conditions.takeIf(cloudConfig.getPhoneAppId(), Conditions::notEmpty, v -> jsonObject.put("AppId", v));
            Conditions.takeIf(cloudConfig.getRoundId(), Conditions::notEmpty, v -> jsonObject.put("RoundId", v));
            jsonObject.put("PodId", cloudConfig.getPodId());
            jsonObject.put("Reset", cloudConfig.isReset());
            // A null rotation falls back to AUTO_ROTATION, and the enum's data value is what gets
            // sent.
            jsonObject.put("RotationMode", (cloudConfig.getRotation() == null ? Rotation.AUTO_ROTATION : cloudConfig.getRotation()).data);
            final Map<String, VeDisplay> displays = cloudConfig.getDisplays();
            // DisplayList uses the same keys as the displays map and is left out when that map is
            // null or empty.
            if (displays != null && !displays.isEmpty()) {
                JSONObject jsonDisplays = new JSONObject();
                for (Map.Entry<String, VeDisplay> entry : displays.entrySet()) {
                    jsonDisplays.put(entry.getKey(), entry.getValue().toJson());
                }
                jsonObject.put("DisplayList", jsonDisplays);
            }
            // Only a positive expire time is sent, as ExpireDuration.
            Conditions.takeIf(cloudConfig.getExpireTime(), t -> t > 0, t -> jsonObject.put("ExpireDuration", t));
            // Override entries are applied last, with keys passed through CoreUtils.snakeToPascal.
            // A converted key that matches an earlier field replaces it, because JSONObject.put
            // overwrites existing keys.
            Map<String, Object> overrideFields = getPhoneOverrideMap(cloudConfig);
            for (Map.Entry<String, Object> entry : overrideFields.entrySet()) {
                jsonObject.put(CoreUtils.snakeToPascal(entry.getKey()), entry.getValue());
            }
        } catch (JSONException e) {
            AcLog.w("NET_SERVICE", "buildRequestJsonBody: " + Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * When both dimensions are positive they are used as given, and when both are zero no size is
     * sent. Every other pair, such as width 720 with height 0, is measured from the container.
     */
    private Point calcSizeParams(CloudConfig cloudConfig, ViewGroup container) {
        if (cloudConfig == null) {
            return null;
        }
        int width = cloudConfig.getRemoteWindowWidth();
        int height = cloudConfig.getRemoteWindowHeight();
        final Point size;
        if (height > 0 && width > 0) {
            // 外部传入
            size = new Point(width, height);
        } else if (height == 0
                && width == 0) {
            // 不传尺寸
            size = null;
        } else if (height == -1
                && width == -1) {
            // The -1/-1 pair and mixed values both end up measuring the container.
            size = getProperContainerSize(container);
        } else {
            size = getProperContainerSize(container);
        }
        return size;
    }

    /**
     * When the display is not portrait, width and height are swapped: a container 1920 wide and
     * 1080 tall gives Point(1080, 1920). A null container gives null, so the size fields are left
     * out.
     */
    private Point getProperContainerSize(View container) {
        if (container == null) {
            return null;
        }
        if (SDKContext.getDisplayRotation() == Rotation.PORTRAIT) {
            return new Point(container.getWidth(), container.getHeight());
        } else {
            return new Point(container.getHeight(), container.getWidth());
        }
    }

    /**
     * A debug media_provider of "llama" or "bytertc" sends only that provider. Any other value,
     * including none, sends both, bytertc first.
     */
    private JSONArray getStreamProviders(CloudConfig config) {
        String debugProvider = config.getDebugConfig().optString("media_provider");
        if (!TextUtils.isEmpty(debugProvider)) {
            AcLog.w("NET_SERVICE", "getStreamProviders: debug set media_provider=" + debugProvider);
        }
        JSONArray array = new JSONArray();
        JSONObject providerOfByteRtc = new JSONObject();
        JSONObject providerOfLlama = new JSONObject();
        if ("llama".equals(debugProvider)) {
            // The provider objects are added to the array before they are filled; the array keeps
            // references, so the puts below still appear in the result.
            array.put(providerOfLlama);
        } else if ("bytertc".equals(debugProvider)) {
            array.put(providerOfByteRtc);
        } else {
            array.put(providerOfByteRtc);
            array.put(providerOfLlama);
        }

        try {
            providerOfByteRtc.put("Provider", "bytertc");
            providerOfByteRtc.put("StreamMode", "normal");
            providerOfLlama.put("Provider", "llama");
            providerOfLlama.put("StreamMode", "normal");
        } catch (JSONException ignored) {
        }
        return array;
    }

    @Override
    public List<String> hosts() {
        // Hosts come from the dev environment flag and the config's service type.
        return getOpenAPIHost(mDevEnv, mConfig.cloudConfig().getServiceType());
    }

    @Override
    public Map<String, String> headers() {
        // The map passed in starts empty. The signature covers the query parameters and the body,
        // so both must match what is actually sent.
        Map<String, String> headers = new HashMap<>();
        Map<String, String> headerWithSign = VolcAuthUtils.generateVolcAuthPost(
                mConfig.ak(),
                mConfig.sk(),
                mConfig.token(),
                queryParameters(),
                headers,
                body()
        );
        return headerWithSign;
    }

    @Override
    public void monitorFailure(HttpService.Response response, Pair<Integer, String> errorInfo, Pair<Integer, String> rawInfo) {
        // Server time is synced from the headers of any response received, even a failed one.
        if (response != null) {
            SDKContext.updateServiceTime(response.responseHeaders());
        }
        // The first expired-signature failure is not reported, because the callback retries it.
        // The condition matches the callback's check while the retry flag is still unset.
        if (response != null && errorInfo.first == 100006
                && !TextUtils.isEmpty(rawInfo.second)
                && rawInfo.second.contains("The Signature of the request is expired")
                && !mHasRetryForTokenExpired) {
            // 登录接口token失效
            return;
        }
        SDKContext.getMonitorService().reportCommon(getMonitorEventName(),
                LogCollectionUtil.createMap(
                        LogCollectionUtil.Category("request", buildRequestJson(response)),
                        LogCollectionUtil.Category("response", buildResponseJson(response)),
                        LogCollectionUtil.Category("errCode", errorInfo.first),
                        LogCollectionUtil.Category("errMsg", errorInfo.second),
                        LogCollectionUtil.Category("originErrCode", rawInfo.first),
                        LogCollectionUtil.Category("originErrMsg", rawInfo.second),
                        LogCollectionUtil.Category("level", "error")),
                Collections.emptyMap(),
                LogCollectionUtil.createMap(new android.util.Pair<>("sessionId", mSessionId))
        );

        // retry_count arrives as a string in the response extras; a missing, null or unparsable
        // value leaves it at 0.
        int retryCount = 0;
        if (response != null && response.responseExtras().containsKey("retry_count")) {
            try {
                String currentRetry = (String) response.responseExtras().get("retry_count");
                if (currentRetry != null) {
                    retryCount = Integer.parseInt(currentRetry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Since retryCount can only be above zero when a response exists, the response is not null
        // here. The event is sent only when retries happened and the host is known.
        if (retryCount > 0 && response.responseExtras().containsKey("http_host")) {
            Map<String, Object> genericMap = new HashMap<>();
            genericMap.put("host", response.responseExtras().get("http_host"));
            genericMap.put("path", ACTION_POD_START);
            genericMap.put("originErrCode", response.code());
            genericMap.put("originErrMsg", response.message());
            // The failure version of the retry report also carries the HTTP code and message.
            SDKContext.getMonitorService().reportCategory("event_networkRetryResult", genericMap);
        }
    }

    @Override
    public void monitorSuccess(HttpService.Response response, String requestId) {
        if (response != null) {
            SDKContext.updateServiceTime(response.responseHeaders());
        }
        Map<String, Object> commonMap = LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response))
        );
        // paas_duration is copied into the report only when the extras contain it.
        Map<String, ?> response_extra = response.responseExtras();
        if (response_extra.containsKey("paas_duration")) {
            commonMap.put("paas_duration", (String) response_extra.get("paas_duration"));
        }
        SDKContext.getMonitorService().reportCommon(getMonitorEventName(),
                commonMap,
                Collections.emptyMap(),
                LogCollectionUtil.createMap(new android.util.Pair<>("sessionId", mSessionId))
        );
        // Parsed the same way as in monitorFailure, with 0 as the fallback.
        int retryCount = 0;
        if (response_extra.containsKey("retry_count")) {
            try {
                String currentRetry = (String) response_extra.get("retry_count");
                if (currentRetry != null) {
                    retryCount = Integer.parseInt(currentRetry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The success retry report has host and path but no error fields.
        if (retryCount > 0 && response_extra.containsKey("http_host")) {
            Map<String, Object> genericMap = new HashMap<>(4);
            genericMap.put("host", response_extra.get("http_host"));
            genericMap.put("path", ACTION_POD_START);
            SDKContext.getMonitorService().reportCategory("event_networkRetryResult", genericMap);
        }
    }

    @Override
    public void monitorWarning(HttpService.Response response, Pair<Integer, String> errorInfo, Pair<Integer, String> rawInfo) {
        // Warnings are reported in the same shape as failures, with level set to warning. Unlike
        // failures, they are never skipped and do not update server time.
        SDKContext.getMonitorService().reportCommon(getMonitorEventName(),
                LogCollectionUtil.createMap(
                        LogCollectionUtil.Category("request", buildRequestJson(response)),
                        LogCollectionUtil.Category("response", buildResponseJson(response)),
                        LogCollectionUtil.Category("errCode", errorInfo.first),
                        LogCollectionUtil.Category("errMsg", errorInfo.second),
                        LogCollectionUtil.Category("originErrCode", rawInfo.first),
                        LogCollectionUtil.Category("originErrMsg", rawInfo.second),
                        LogCollectionUtil.Category("level", "warning")),
                Collections.emptyMap(),
                LogCollectionUtil.createMap(new android.util.Pair<>("sessionId", mSessionId))
        );
    }

    @Override
    public Map<String, String> queryParameters() {
        // Action and Version are fixed. Entries from the URL map are added using toString, and
        // null values are skipped.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(CP_ACTION, ACTION_POD_START);
        queryParams.put(CP_VERSION, VERSION_PHONE);
        Map<String, Object> urlMap = getUrlMap(mConfig.cloudConfig());
        // 其余的放在 query params.
        for (String key : urlMap.keySet()) {
            Object value = urlMap.get(key);
            if (value != null) {
                queryParams.put(key, value.toString());
            }
        }
        return queryParams;
    }

    /**
     * Returns true when the ids differ; TextUtils.equals treats two nulls as equal, so that case
     * counts as not stopped.
     */
    private boolean isAlreadyStopped(String sessionId) {
        return !TextUtils.equals(sessionId, SDKContext.getMonitorService().getCurrentSessionId());
    }

    @Override
    public String body() {
        // Serialized from the same prebuilt object on every call, so the body that is signed
        // matches the body that is sent.
        return mRequestBody.toString();
    }

    /**
     * A single event name is shared by the success, failure and warning reports.
     */
    public String getMonitorEventName() {
        return "event_startRequest";
    }

}
