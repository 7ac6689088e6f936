package com.volcengine.common.innerapi;

import com.volcengine.cloudphone.base.CloudConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * Session bookkeeping and event reports of the SDK.
 */
public interface MonitorService {

    void beginSession(int serviceType, CloudConfig config);

    void endSession(int serviceType, boolean success);

    String getCurrentSessionId();

    /**
     * Milliseconds since beginSession, or 0 outside a session.
     */
    long getPlayElapsedTime();

    void addSessionExtra(String key, String value);

    Map<String, Object> getCommonExtra();

    /**
     * True when event was already reported in this session; marks it reported.
     */
    boolean checkReportStateInSession(String event);

    /**
     * True when event was reported within the last seconds; marks it reported now otherwise.
     */
    boolean checkReportStateInTime(String event, int seconds);

    void reportOnlyEvent(String event);

    void reportCategory(String event, Map<String, ?> category);

    void reportMetric(String event, Map<String, ?> metric);

    void reportCommon(String event, Map<String, ?> category, Map<String, ?> metric, Map<String, ?> extra);

    void reportError(String event, int errCode, String errMsg, int originCode, String detail, String level);

    void onEvent(String event, JSONObject extra);
}
