/*
 * Starts a crash-monitoring library only when the "monitor_config" block enables it, and forwards
 * each captured crash to the SDK monitor service as an "sdk_crash" category report. The
 * constructor reads the config, builds the library config and registers this object as the
 * callback for every crash type. init then reads whether forwarding is on into mReportAeolus.
 * onCrash writes the stack and type into the shared mExtras map, so extras added earlier through
 * putExtra go out with every report. Exceptions in setup and reporting are logged, not thrown.
 */
package com.volcengine.cloudcore.service.apm;

import android.text.TextUtils;

import com.apm.insight.CrashType;
import com.apm.insight.ICrashCallback;
import com.apm.insight.MonitorCrash;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.common.SDKContext;

import crashconfig.CrashSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorCrashServiceImpl extends AbsService implements ICrashCallback {
    private static final String TAG = "CloudManager";
    private static final String CRASH_MONITOR_APP_ID = "YOUR_CRASH_MONITOR_APP_ID";
    private static final String CRASH_MONITOR_APP_TOKEN = "YOUR_CRASH_MONITOR_APP_TOKEN";
    private static final boolean DEFAULT_CRASH_MONITOR_ENABLE = false;
    private static final boolean DEFAULT_CRASH_REPORT_AEOLUS = true;
    private static final String[] DEFAULT_CRASH_MONITOR_KEYWORDS = {"cloudmanager", "volcengine", "vegame",
            "vephone",
            "bytedance"};
    private static final String[] DEFAULT_CRASH_SO_LIST = {"libcllamaengine-android.so",
            "libnetwork_probe_android.so",
            "libttEncrypt.so",
            "libvolcenginertc.so",
            "libtest.so"};
    /**
     * Shared by putExtra and onCrash. The crash_stack and crash_type entries are overwritten on
     * each crash, while other keys persist across reports.
     */
    private final Map<String, Object> mExtras = new HashMap<>();
    /**
     * Starts false, so crashes are not forwarded if they come before init has read the config or
     * if reading it fails.
     */
    private boolean mReportAeolus;

    public MonitorCrashServiceImpl() {
        try {
            JSONObject configJson = SDKContext.getConfigService().getConfigJson("monitor_config");
            // Monitoring stays off unless the config sets crash_monitor_enable to true. When it is
            // off, nothing is registered and onCrash is never called.
            if (configJson.optBoolean("crash_monitor_enable", DEFAULT_CRASH_MONITOR_ENABLE)) {
                List<String> keywordList = new ArrayList<>();
                JSONArray array = configJson.optJSONArray("crash_monitor_keywords");
                String[] keywords;
                // A present array replaces the defaults entirely, so an empty or all-blank array
                // gives an empty keyword list. Only an absent key falls back to
                // DEFAULT_CRASH_MONITOR_KEYWORDS.
                if (array != null) {
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            String keyword = array.getString(i);
                            if (!TextUtils.isEmpty(keyword)) {
                                keywordList.add(keyword);
                            }
                        }
                        keywords = keywordList.toArray(new String[0]);
                    } catch (JSONException e) {
                        // If an element can't be read as a string, the keywords gathered before it
                        // are kept and the rest are dropped.
                        AcLog.e(TAG, e.getMessage());
                        keywords = keywordList.toArray(new String[0]);
                    }
                } else {
                    keywords = DEFAULT_CRASH_MONITOR_KEYWORDS;
                }
                CrashSwitches.setFirstSwitch(false);
                CrashSwitches.setThirdSwitch(false);
                CrashSwitches.setSecondSwitch(false);
                MonitorCrash.Config config = MonitorCrash.Config
                        .sdk(CRASH_MONITOR_APP_ID)
                        .token(CRASH_MONITOR_APP_TOKEN)
                        .versionCode(1L)
                        .versionName("1.45.0")
                        .keyWords(keywords)
                        .soList(DEFAULT_CRASH_SO_LIST)
                        .channel(SDKContext.getAccountId())
                        .debugMode(false)
                        .build();

                MonitorCrash monitorCrash = MonitorCrash.initSDK(SDKContext.getContext(), config);
                // CrashType.ALL makes onCrash receive every kind of crash the library reports.
                monitorCrash.registerCrashCallback(this, CrashType.ALL);
            }
        } catch (Exception exception) {
            // Any exception during setup is only logged, and construction still completes, leaving
            // crash monitoring off.
            AcLog.e(TAG, "MonitorCrashService ctor ", exception);
        }
    }

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        try {
            JSONObject configJson = SDKContext.getConfigService().getConfigJson("monitor_config");
            mReportAeolus = configJson.optBoolean("crash_report_aeolus", DEFAULT_CRASH_REPORT_AEOLUS);
        } catch (Exception e) {
            AcLog.e(TAG, "init MonitorCrashService ", e);
        }
    }

    @Override
    public void onCrash(CrashType crashType, String log, Thread thread) {
        try {
            if (mReportAeolus) {
                mExtras.put("crash_stack", log);
                mExtras.put("crash_type", crashType.getName());
                SDKContext.getMonitorService().reportCategory("sdk_crash", mExtras);
            }
        } catch (Exception e) {
            AcLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Null or empty keys and values are ignored. A key of crash_stack or crash_type would be
     * overwritten by the next crash.
     */
    public void putExtra(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mExtras.put(key, value);
        }
    }
}
