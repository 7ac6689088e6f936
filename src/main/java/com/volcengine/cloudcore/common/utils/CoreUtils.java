package com.volcengine.cloudcore.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.llama.cllama.engine.LMEngine;
import com.ss.bytertc.engine.RTCEngine;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import org.json.JSONObject;

/**
 * Engine helpers: the RTC app id and data centre remembered from the last session (so the next
 * one can create its RTC engine before PodStart answers), engine settings and versions.
 */
public final class CoreUtils {

    private static final String PREFS = "cloudcore_engine_cache";
    private static final String KEY_APP_ID = "rtc_app_id_";
    private static final String KEY_EXPECTED_RTC_IDC = "expected_rtc_idc";

    private CoreUtils() {
    }

    /**
     * @return whether a cloud-phone session may create its RTC engine ahead of PodStart; the debug
     * key "preheat_engine" turns it off.
     */
    public static boolean allowPreheatEngine(CloudConfig config) {
        return config.getServiceType() == 2
                && config.getDebugConfig().optBoolean("preheat_engine", true);
    }

    /**
     * @return whether the data centre PodStart names may be passed to the RTC engine; the debug key
     * "use_expected_rtc_idc" turns it off.
     */
    public static boolean allowUseExpectedRtcIdc(JSONObject debugConfig) {
        return debugConfig == null || debugConfig.optBoolean("use_expected_rtc_idc", true);
    }

    public static String getCachedAppId(String productId) {
        return prefs().getString(KEY_APP_ID + productId, null);
    }

    public static void setCachedAppId(String productId, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            prefs().edit().putString(KEY_APP_ID + productId, appId).apply();
        }
    }

    public static String getCachedExpectedRtcIdc() {
        return prefs().getString(KEY_EXPECTED_RTC_IDC, null);
    }

    public static void setCachedExpectedRtcIdc(String expectedRtcIdc) {
        prefs().edit().putString(KEY_EXPECTED_RTC_IDC, expectedRtcIdc).apply();
    }

    /**
     * @return {@code config} overlaid on the server's RTC settings ("byte_rtc_config" of the
     * "engine_config" configuration); {@code config} wins where both have a key.
     */
    public static JSONObject mergeEngineConfig(JSONObject config) {
        JSONObject server = SDKContext.getConfigService().getConfigJson("engine_config")
                .optJSONObject("byte_rtc_config");
        return JsonUtil.merge(config, server);
    }

    /**
     * @return "pod_id" as "PodId".
     */
    public static String snakeToPascal(String snake) {
        StringBuilder builder = new StringBuilder(snake.length());
        for (String part : snake.split("_")) {
            if (!part.isEmpty()) {
                builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return builder.toString();
    }

    public static String getLlamaVersion() {
        return LMEngine.getSDKVersion();
    }

    public static String getRtcVersion() {
        return RTCEngine.getSdkVersion();
    }

    private static SharedPreferences prefs() {
        return SDKContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
