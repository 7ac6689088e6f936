// Stand-in for com.bytedance.http.HttpDispatcher of the maker's own HTTP client, which no registry
// serves: it hands on to OkHttp.
package com.bytedance.http;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Opens websockets through one OkHttp client with the configured connect timeout and retries.
 */
public final class HttpDispatcher {
    final OkHttpClient client;
    final int retryCount;
    final long retryIntervalMillis;
    final boolean logger;
    final ScheduledExecutorService retryTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "HttpDispatcher-retry");
        thread.setDaemon(true);
        return thread;
    });

    private HttpDispatcher(Builder builder) {
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        retryCount = builder.retryCount;
        retryIntervalMillis = builder.retryIntervalMillis;
        logger = builder.logger;
    }

    /** A websocket for the request; WebSocket.enqueue opens it. */
    public WebSocket newWebSocket(HttpRequest request) {
        return new WebSocket(this, request);
    }

    public static final class Builder {
        private int retryCount;
        private long retryIntervalMillis;
        private long connectTimeoutMillis = 10_000L;
        private boolean logger;

        /** How many more times a failed open is tried. */
        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            this.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder connectTimeout(int timeout, TimeUnit unit) {
            this.connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Logs failed opens and retries when on. */
        public Builder logger(boolean logger) {
            this.logger = logger;
            return this;
        }

        public HttpDispatcher build() {
            return new HttpDispatcher(this);
        }
    }
}
