// Stand-in for the outside SDK-monitor library (no registry serves it); called members only.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Makes and keeps one {@link SDKMonitor} per aid. */
public final class SDKMonitorUtils {
    private static final Map<String, List<String>> sConfigUrls = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> sReportUrls = new ConcurrentHashMap<>();
    private static final Map<String, SDKMonitor> sMonitors = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        sConfigUrls.put(aid, urls);
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        sReportUrls.put(aid, urls);
    }

    /** Creates the monitor of aid, unless it already exists; it fetches no remote settings. */
    public static void initMonitor(Context context, String aid, JSONObject settings,
                                   SDKMonitor.IGetExtendParams extendParams) {
        sMonitors.computeIfAbsent(aid, id -> new SDKMonitor(id, extendParams));
    }

    /** The monitor of aid, or null before initMonitor. */
    public static SDKMonitor getInstance(String aid) {
        return sMonitors.get(aid);
    }
}
