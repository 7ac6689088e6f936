/*
 * Tracks one play session at a time and turns every report call into a JSON event. beginSession
 * clears the per-session state and makes a fresh id. Every report stamps the current id, logs the
 * event and passes it on with a priority: 9 for errors and 5 otherwise. Two dedupe helpers tell
 * callers whether an event was already reported in this session or within a time window.
 */
package com.volcengine.common;

import android.os.SystemClock;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.innerapi.MonitorService;
import com.volcengine.vegame.common.sdkreporter.SDKReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the play session (id, start time, extras), writes every report to AcLog with the session
 * id and hands it on to the event reporter ({@link SDKReporter}), which is started with the first
 * report.
 */
final class MonitorServiceImpl implements MonitorService {
    private static final String TAG = "Monitor";
    /** The SDK's app id, as LoggerService names it to its monitor. */
    private static final int REPORT_APP_ID = 1100;
    private static final int PRIORITY_NORMAL = 5;
    private static final int PRIORITY_ERROR = 9;
    /**
     * The id is empty between sessions, so reports made then carry an empty id.
     */
    private volatile String mSessionId = "";
    /**
     * 0 means no session; getPlayElapsedTime copies it once, so a concurrent endSession cannot
     * change it between the check and the subtraction.
     */
    private volatile long mSessionStart;
    private final Map<String, String> mSessionExtra = new ConcurrentHashMap<>();
    private final Set<String> mReportedInSession = ConcurrentHashMap.newKeySet();
    /**
     * beginSession does not clear this map, so time windows span sessions.
     */
    private final Map<String, Long> mReportedAt = new ConcurrentHashMap<>();

    @Override
    public void beginSession(int serviceType, CloudConfig config) {
        // Cleared before the new id is set, so dedupe state and extras start empty for the new
        // session.
        mSessionExtra.clear();
        mReportedInSession.clear();
        mSessionId = UUID.randomUUID().toString();
        mSessionStart = SystemClock.elapsedRealtime();
        report("beginSession", PRIORITY_NORMAL, "type", serviceType, "roundId", config.getRoundId());
    }

    @Override
    public void endSession(int serviceType, boolean success) {
        // Reported before the id is cleared, so this event still carries the ending session's id.
        report("endSession", PRIORITY_NORMAL, "type", serviceType, "success", success);
        mSessionId = "";
        mSessionStart = 0;
    }

    @Override
    public String getCurrentSessionId() {
        return mSessionId;
    }

    @Override
    public long getPlayElapsedTime() {
        long start = mSessionStart;
        return start == 0 ? 0 : SystemClock.elapsedRealtime() - start;
    }

    @Override
    public void addSessionExtra(String key, String value) {
        mSessionExtra.put(key, value == null ? "" : value);
    }

    /**
     * Device, account, SDK version, session id and the session extras.
     */
    @Override
    public Map<String, Object> getCommonExtra() {
        Map<String, Object> extra = new HashMap<>(mSessionExtra);
        extra.put("did", SDKContext.getDid());
        extra.put("accountId", SDKContext.getAccountId());
        extra.put("sdkVersion", SDKContext.getSdkVersion());
        extra.put("sessionId", mSessionId);
        return extra;
    }

    @Override
    public boolean checkReportStateInSession(String event) {
        // Set.add returns false for an event already present, so the first call gives false and
        // later ones give true until the next beginSession.
        return !mReportedInSession.add(event);
    }

    @Override
    public boolean checkReportStateInTime(String event, int seconds) {
        long now = SystemClock.elapsedRealtime();
        Long last = mReportedAt.get(event);
        // Example: with seconds 10, an event stamped at 5000 ms and checked at 12000 ms gives true
        // without moving the stamp; checked at 16000 ms, it gives false and the stamp becomes
        // 16000.
        if (last != null && now - last < seconds * 1000L) {
            return true;
        }
        mReportedAt.put(event, now);
        return false;
    }

    @Override
    public void reportOnlyEvent(String event) {
        report(event, PRIORITY_NORMAL);
    }

    @Override
    public void reportCategory(String event, Map<String, ?> category) {
        report(event, PRIORITY_NORMAL, "category", category);
    }

    @Override
    public void reportMetric(String event, Map<String, ?> metric) {
        report(event, PRIORITY_NORMAL, "metric", metric);
    }

    @Override
    public void reportCommon(String event, Map<String, ?> category, Map<String, ?> metric, Map<String, ?> extra) {
        report(event, PRIORITY_NORMAL, "category", category, "metric", metric, "extra", extra);
    }

    @Override
    public void reportError(String event, int errCode, String errMsg, int originCode, String detail, String level) {
        report(event, PRIORITY_ERROR, "level", level, "errCode", errCode, "errMsg", errMsg,
                "originCode", originCode, "detail", detail);
    }

    @Override
    public void onEvent(String event, org.json.JSONObject extra) {
        report(event, PRIORITY_NORMAL, "extra", extra);
    }

    /**
     * Logs the event and hands it to the event reporter with the session id and the given
     * name/value pairs (maps become JSON objects).
     */
    private void report(String event, int priority, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", mSessionId);
            // Reads name/value pairs, skipping an odd trailing element.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                json.put((String) pairs[i], value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "report " + event + ": " + e.getMessage());
        }
        AcLog.i(TAG, event + " " + json);
        // The reporter is started lazily with SDKContext's context, which is null before init.
        if (SDKReporter.options == null) {
            SDKReporter.init(new SDKReporter.Options(REPORT_APP_ID, String.valueOf(REPORT_APP_ID), SDKContext.getContext()));
        }
        SDKReporter.report(event, json, priority);
    }
}
