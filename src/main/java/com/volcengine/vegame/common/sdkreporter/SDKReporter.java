package com.volcengine.vegame.common.sdkreporter;

import android.content.Context;

import java.util.Objects;

import org.json.JSONObject;

public class SDKReporter {
    public static Options options;

    public SDKReporter() {
        super();
    }


    /**
     * Starts the process-wide reporter once; later calls only replace the options. Returns 0 when
     * it runs, -1 without a context or transmitter.
     */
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


    /**
     * Queues an event (params gets event_key, report_version, aid and seq added); it is stored,
     * and sent once the transmitter is connected. Priority 9 and above counts as high when
     * dropped. Returns 0 when queued, -1 before init or when refused.
     */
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
        /** Size of the encoding buffer in KiB; a chunk (batchSize KiB) must fit in it. */
        public int maxPacketSize;
        /** Stored events above this many MiB are trimmed, oldest first. */
        public int persistenceThresholdMB;
        /** Bit-rate limit for events; 0 keeps the limiter's default of 32 kbps. */
        public int bitRateKbps;
        /** Seconds without anything to send after which the connection is closed. */
        public int idleTimeoutSeconds;
        /** Reports are refused while this many MiB wait to be queued. */
        public int maxQueueMegabytes;

        public Options(int appId, String aid, Context appContext) {
            this.batchSize=1;
            this.batchThreshold=80;
            this.minIntervalMs=50;
            this.maxIntervalMs=60;
            this.maxPacketSize = 64;
            this.persistenceThresholdMB = 10;
            this.idleTimeoutSeconds = 30;
            this.maxQueueMegabytes = 2;
            this.appContext = appContext == null ? null : appContext.getApplicationContext();
            this.appId = appId;
            this.aid = aid;
        }
    }
}
