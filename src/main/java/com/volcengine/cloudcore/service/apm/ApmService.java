/*
 * Installs crash monitoring through the MonitorCrash SDK and forwards reported crashes to the SDK
 * monitor service. install reads the monitor_config JSON, and only when crash_monitor_enable is
 * true does it build the keywords, pick an app id and token by service type, initialize
 * MonitorCrash and register a private ApmService instance as the crash callback. onCrash rereads
 * the same config on every crash to decide whether to report it as an sdk_crash category event.
 * Both paths log and swallow any Exception, so neither install nor the callback throws one.
 */
package com.volcengine.cloudcore.service.apm;

import android.text.TextUtils;
import android.util.SparseArray;

import com.apm.insight.CrashType;
import com.apm.insight.ICrashCallback;
import com.apm.insight.MonitorCrash;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import crashconfig.CrashSwitches;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApmService implements ICrashCallback {

    private static final String   TAG                      = "ApmService";
    /**
     * Crash monitoring stays off unless the config turns it on.
     */
    private static final boolean  DEFAULT_CRASH_MONITOR_ENABLE = false;
    /**
     * Used only when the config has no crash_monitor_keywords array at all.
     */
    private static final String[] DEFAULT_CRASH_MONITOR_KEYWORDS = {
            "cloudmanager", "volcengine", "vegame", "vephone", "bytedance"
    };
    private static final String[] DEFAULT_CRASH_SO_LIST = {
            "libcllamaengine-android.so",
            "libnetwork_probe_android.so",
            "libttEncrypt.so",
            "libvolcenginertc.so",
            "libtest.so",
            "libbyteaudio.so",
            "libbytertc_nico_extension.so",
            "libbytertc_videodenoise_extension.so",
            "libbytertc_videosr_extension.so",
            "libbytevc0.so",
            "libbytevc1enc.so",
            "libRealX.so",
            "libRealXAudio.so",
            "libRealXBase.so",
            "libRTCVideoMosExtension.so",
            "libbmf_hydra.so",
            "libbmf_mods.so",
            "libbytenn.so"
    };
    /**
     * Unlike monitoring itself, reporting crashes to the monitor service defaults to on.
     */
    private static final boolean DEFAULT_CRASH_REPORT_AEOLUS   = true;

    public static void install() {
        try {
            ApmService service = new ApmService();
            JSONObject  config = SDKContext.getConfigService().getConfigJson("monitor_config");
            if (config.optBoolean("crash_monitor_enable", DEFAULT_CRASH_MONITOR_ENABLE)) {
                String[] keywords;
                List<String> list = new ArrayList<>();
                JSONArray jsonKeywords = config.optJSONArray("crash_monitor_keywords");
                // A present but empty array yields no keywords rather than the defaults, and empty
                // strings inside it are skipped.
                if (jsonKeywords != null) {
                    try {
                        for (int i = 0; i < jsonKeywords.length(); i++) {
                            String word = jsonKeywords.getString(i);
                            if (!TextUtils.isEmpty(word)) {
                                list.add(word);
                            }
                        }
                    } catch (JSONException e) {
                        AcLog.e(TAG, e.getMessage());
                    } finally {
                        // Runs even after a JSONException, so the words read before a failing
                        // element are kept and the rest are dropped.
                        keywords = list.toArray(new String[0]);
                    }
                } else {
                    keywords = DEFAULT_CRASH_MONITOR_KEYWORDS;
                }

                CrashSwitches.setFirstSwitch(false);
                CrashSwitches.setSecondSwitch(false);
                CrashSwitches.setThirdSwitch(false);

                // service type -> {apm app id, apm token}
                SparseArray<String[]> appMap = new SparseArray<>(2);
                // Only service types 1 and 2 have an entry; any other type leaves appIdAndToken
                // null.
                appMap.put(1, new String[]{"YOUR_APM_APP_ID_1", "YOUR_APM_TOKEN_1"});
                appMap.put(2, new String[]{"YOUR_APM_APP_ID_2", "YOUR_APM_TOKEN_2"});
                String[] appIdAndToken = appMap.get(SDKContext.getServiceType());
                // The resulting NullPointerException is caught by the outer handler, so monitoring
                // stays uninstalled and only a log entry records it.
                Objects.requireNonNull(appIdAndToken, "sdk internal error: failed to fetch apm config for " + SDKContext.getServiceType());

                MonitorCrash.Config sdkConfig = MonitorCrash.Config.sdk(appIdAndToken[0])
                                                                   .token(appIdAndToken[1])
                                                                   .versionCode(1762846731687L)
                                                                   .versionName("1.63.2")
                                                                   .keyWords(keywords)
                                                                   .soList(DEFAULT_CRASH_SO_LIST)
                                                                   .channel(SDKContext.getAccountId())
                                                                   .debugMode(false)
                                                                   .dynamicParams(new MonitorCrash.Config.IDynamicParams() {
                                                                       // Both values are read from SDKContext on each call
                                                                       // rather than captured at install time.
                                                                       @Override
                                                                       public String getDid() {
                                                                           return SDKContext.getDid();
                                                                       }

                                                                       @Override
                                                                       public String getUserId() {
                                                                           return SDKContext.getAccountId();
                                                                       }
                                                                   })
                                                                   .customData(crashType -> {
                                                                       // Each common extra value is turned into text with
                                                                       // String.valueOf, so a null value becomes the string
                                                                       // null.
                                                                       Map<String, Object> commonExtra = SDKContext.getMonitorService().getCommonExtra();
                                                                       Map<String, String> extraData = new HashMap<>();
                                                                       for (Map.Entry<String, Object> entry : commonExtra.entrySet()) {
                                                                           extraData.put(entry.getKey(), String.valueOf(entry.getValue()));
                                                                       }
                                                                       return extraData;
                                                                   })
                                                                   .build();
                MonitorCrash monitorCrash = MonitorCrash.initSDK(SDKContext.getContext(), sdkConfig);
                // CrashType.ALL registers this instance for every crash type the SDK reports.
                monitorCrash.registerCrashCallback(service, CrashType.ALL);
            }
        } catch (Exception e) {
            AcLog.e(TAG, "MonitorCrashService ctor ", e);
        }
    }

    /**
     * Private, so instances come only from install.
     */
    private ApmService() {
    }

    @Override
    public void onCrash(CrashType crashType, String log, Thread thread) {
        try {
            // Read per crash, so a config change after install still controls whether crashes are
            // reported.
            JSONObject config = SDKContext.getConfigService().getConfigJson("monitor_config");
            if (config.optBoolean("crash_report_aeolus", DEFAULT_CRASH_REPORT_AEOLUS)) {
                Map<String, Object> data = new HashMap<>(4);
                data.put("crash_stack", log);
                data.put("crash_type", crashType.getName());
                // Sends the stack text and the crash type name under the sdk_crash category.
                SDKContext.getMonitorService().reportCategory("sdk_crash", data);
            }
        } catch (Exception e) {
            // No Exception escapes, so a reporting failure never propagates out of the crash
            // callback.
            AcLog.e(TAG, e.getMessage());
        }
    }
}
