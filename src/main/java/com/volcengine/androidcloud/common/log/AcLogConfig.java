package com.volcengine.androidcloud.common.log;

import android.content.Context;

import com.volcengine.common.SDKContext;

/**
 * Switches of the SDK's local log storage, read from the SDK config "log_config".
 */
public final class AcLogConfig {
    private AcLogConfig() {
    }

    /**
     * Whether logs are written to local files ("alog", default false).
     */
    public static boolean alog(Context context) {
        return logConfig(context, "alog");
    }

    /**
     * Whether local log files are offered for upload ("salvage", default false).
     */
    public static boolean salvage(Context context) {
        return logConfig(context, "salvage");
    }

    private static boolean logConfig(Context context, String key) {
        return context != null && SDKContext.getConfigService() != null
                && SDKContext.getConfigService().getConfigJson("log_config").optBoolean(key, false);
    }
}
