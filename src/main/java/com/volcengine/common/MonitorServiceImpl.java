package com.volcengine.common;

import android.os.SystemClock;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.innerapi.MonitorService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the play session (id, start time, extras) and writes every report to AcLog with the
 * session id; this build has no report backend.
 */
final class MonitorServiceImpl implements MonitorService {
    private static final String TAG = "Monitor";
    private volatile String mSessionId = "";
    private volatile long mSessionStart;
    private final Map<String, String> mSessionExtra = new ConcurrentHashMap<>();
    private final Set<String> mReportedInSession = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> mReportedAt = new ConcurrentHashMap<>();

    @Override
    public void beginSession(int serviceType, CloudConfig config) {
        mSessionExtra.clear();
        mReportedInSession.clear();
        mSessionId = UUID.randomUUID().toString();
        mSessionStart = SystemClock.elapsedRealtime();
        report("beginSession", "type=" + serviceType + ", roundId=" + config.getRoundId());
    }

    @Override
    public void endSession(int serviceType, boolean success) {
        report("endSession", "type=" + serviceType + ", success=" + success);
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
        return !mReportedInSession.add(event);
    }

    @Override
    public boolean checkReportStateInTime(String event, int seconds) {
        long now = SystemClock.elapsedRealtime();
        Long last = mReportedAt.get(event);
        if (last != null && now - last < seconds * 1000L) {
            return true;
        }
        mReportedAt.put(event, now);
        return false;
    }

    @Override
    public void reportOnlyEvent(String event) {
        report(event, "");
    }

    @Override
    public void reportCategory(String event, Map<String, ?> category) {
        report(event, String.valueOf(category));
    }

    @Override
    public void reportMetric(String event, Map<String, ?> metric) {
        report(event, String.valueOf(metric));
    }

    @Override
    public void reportCommon(String event, Map<String, ?> category, Map<String, ?> metric, Map<String, ?> extra) {
        report(event, category + " " + metric + " " + extra);
    }

    @Override
    public void reportError(String event, int errCode, String errMsg, int originCode, String detail, String level) {
        report(event, level + " " + errCode + " " + errMsg + " (" + originCode + ") " + detail);
    }

    @Override
    public void onEvent(String event, org.json.JSONObject extra) {
        report(event, String.valueOf(extra));
    }

    private void report(String event, String data) {
        AcLog.i(TAG, "[" + mSessionId + "] " + event + " " + data);
    }
}
