package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.androidcloud.common.log.AcLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Limits of file tasks, from the "file_channel_config" config; a key it does not name keeps its
 * default.
 */
public class TaskConfig {

    private volatile int mTickCount = 30;
    private volatile int mRetryCount = 3;
    private volatile long mRetryInterval = 1000;
    private volatile int mTickQueueSize = 20;
    private volatile boolean mIgnoreDownloadTimeout = false;
    private volatile int mMaxRunningTasks = 3;

    public void parse(JSONObject config) {
        if (config == null) {
            return;
        }
        mTickCount = config.optInt("tick_count", mTickCount);
        mRetryCount = config.optInt("retry_count", mRetryCount);
        mRetryInterval = config.optLong("retry_interval", mRetryInterval);
        mTickQueueSize = config.optInt("tick_queue_size", mTickQueueSize);
        mIgnoreDownloadTimeout = config.optBoolean("ignore_download_timeout", mIgnoreDownloadTimeout);
        mMaxRunningTasks = config.optInt("max_running_tasks", mMaxRunningTasks);
    }

    /**
     * @return seconds without any sign of progress after which a task times out
     */
    public int tickCount() {
        return mTickCount;
    }

    /**
     * @return how often a failed task is tried again before its error is reported
     */
    public int retryCount() {
        return mRetryCount;
    }

    /**
     * @return milliseconds before a failed task is tried again
     */
    public long retryInterval() {
        return mRetryInterval;
    }

    /**
     * @return how many recent events a task keeps for its error report
     */
    public int tickQueueSize() {
        return mTickQueueSize;
    }

    /**
     * @return whether a download from the pod's URL may stay silent without timing out
     */
    public boolean ignoreDownloadTimeout() {
        return mIgnoreDownloadTimeout;
    }

    /**
     * @return how many tasks run at once; later ones wait for a free slot
     */
    public int maxRunningTasks() {
        return Math.max(1, mMaxRunningTasks);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("tick_count", mTickCount);
            json.put("retry_count", mRetryCount);
            json.put("retry_interval", mRetryInterval);
            json.put("tick_queue_size", mTickQueueSize);
            json.put("ignore_download_timeout", mIgnoreDownloadTimeout);
            json.put("max_running_tasks", mMaxRunningTasks);
        } catch (JSONException e) {
            AcLog.e(FileTask.TAG, "TaskConfig: " + e);
        }
        return json.toString();
    }
}
