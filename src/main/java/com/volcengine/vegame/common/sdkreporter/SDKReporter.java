package com.volcengine.vegame.common.sdkreporter;

import android.content.Context;

import java.util.Objects;

import org.json.JSONObject;

public class SDKReporter {
    public static Options options;

    public SDKReporter() {
        super();
    }


    public static int init(Options options) {
        Objects.requireNonNull(options, "option is null");
        Objects.requireNonNull(options.aid, "aid is null");
        if (options.batchSize <= 0) {
            options.batchSize = 1;
        }
        if (options.batchThreshold <= 0) {
            options.batchThreshold = 80;
        }
        SDKReporter.options = options;
        if (options.appContext == null) {
            return -1;
        } else {
            return SDKReporterJavaImpl.initController(options);
        }
    }


    public static int report(String eventName, JSONObject params,int priority) {
        if (options == null) {
            return -1;
        } else {
            return SDKReporterJavaImpl.report(eventName, params,priority);
        }
    }

    public static class Options {
        public final Context appContext;
        public final int appId;
        public final String aid;
        public int batchSize;
        public int batchThreshold;
        public long minIntervalMs;
        public long maxIntervalMs;

        public Options(int appId, String aid, Context appContext) {
            this.batchSize=1;
            this.batchThreshold=80;
            this.minIntervalMs=50;
            this.maxIntervalMs=60;
            this.appContext = appContext == null ? null : appContext.getApplicationContext();
            this.appId = appId;
            this.aid = aid;
        }
    }
}
