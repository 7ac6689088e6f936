// Stand-in for the outside crash-monitor library (no registry serves it); called members only. It
// uploads nothing: it catches the process's uncaught exceptions and tells the registered callbacks.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Crash monitoring of one SDK. {@link #initSDK} installs a handler of uncaught exceptions in front
 * of the one before it; a crash whose stack names one of the config's keywords (any crash when it
 * has none) is written up as a log and handed to each callback registered for its kind, and then
 * to the previous handler.
 */
public final class MonitorCrash {
    private static final String TAG = "MonitorCrash";

    private final Config mConfig;
    private final List<Object[]> mCallbacks = new CopyOnWriteArrayList<>();

    private MonitorCrash(Config config) {
        mConfig = config;
    }

    public static MonitorCrash initSDK(Context context, Config config) {
        MonitorCrash monitor = new MonitorCrash(config);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                monitor.onUncaught(thread, error);
            } catch (RuntimeException e) {
                Log.e(TAG, "crash callback failed", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        return monitor;
    }

    /** Registers callback for crashes of type (or of every kind, for ALL). */
    public void registerCrashCallback(ICrashCallback callback, CrashType type) {
        mCallbacks.add(new Object[]{callback, type});
    }

    private void onUncaught(Thread thread, Throwable error) {
        StringWriter stack = new StringWriter();
        error.printStackTrace(new PrintWriter(stack));
        String trace = stack.toString();
        if (!mentionsKeyword(trace.toLowerCase(Locale.ROOT))) {
            return;
        }
        StringBuilder log = new StringBuilder()
                .append("sdk: ").append(mConfig.appId)
                .append("\nversion: ").append(mConfig.versionName).append(" (").append(mConfig.versionCode).append(')')
                .append("\nchannel: ").append(mConfig.channel);
        if (mConfig.dynamicParams != null) {
            log.append("\ndid: ").append(mConfig.dynamicParams.getDid())
                    .append("\nuser: ").append(mConfig.dynamicParams.getUserId());
        }
        if (mConfig.customData != null) {
            Map<String, String> data = mConfig.customData.getUserData(CrashType.JAVA);
            if (data != null) {
                for (Map.Entry<String, String> e : data.entrySet()) {
                    log.append('\n').append(e.getKey()).append(": ").append(e.getValue());
                }
            }
        }
        log.append('\n').append(trace);
        for (Object[] entry : mCallbacks) {
            CrashType type = (CrashType) entry[1];
            if (type == CrashType.ALL || type == CrashType.JAVA) {
                ((ICrashCallback) entry[0]).onCrash(CrashType.JAVA, log.toString(), thread);
            }
        }
    }

    private boolean mentionsKeyword(String trace) {
        if (mConfig.keyWords == null || mConfig.keyWords.length == 0) {
            return true;
        }
        for (String keyword : mConfig.keyWords) {
            if (trace.contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** What to monitor and how to label its crashes. */
    public static final class Config {
        final String appId;
        String token;
        long versionCode;
        String versionName;
        String[] keyWords;
        String[] soList;
        String channel;
        boolean debugMode;
        IDynamicParams dynamicParams;
        ICustomData customData;

        private Config(String appId) {
            this.appId = appId;
        }

        /** Starts the config of the SDK with this monitoring app id. */
        public static Builder sdk(String appId) {
            return new Builder(new Config(appId));
        }

        /** Values read when a crash happens. */
        public interface IDynamicParams {
            String getDid();

            String getUserId();
        }

        /** Extra data to put in the log of a crash. */
        public interface ICustomData {
            Map<String, String> getUserData(CrashType type);
        }

        /** Fills a {@link Config}. */
        public static final class Builder {
            private final Config config;

            private Builder(Config config) {
                this.config = config;
            }

            public Builder token(String token) {
                config.token = token;
                return this;
            }

            public Builder versionCode(long versionCode) {
                config.versionCode = versionCode;
                return this;
            }

            public Builder versionName(String versionName) {
                config.versionName = versionName;
                return this;
            }

            /** Crashes whose stack names none of these words are not the SDK's and are ignored. */
            public Builder keyWords(String[] keyWords) {
                config.keyWords = keyWords;
                return this;
            }

            /** Native libraries of the SDK; native crashes are not caught by this stand-in. */
            public Builder soList(String[] soList) {
                config.soList = soList;
                return this;
            }

            public Builder channel(String channel) {
                config.channel = channel;
                return this;
            }

            public Builder debugMode(boolean debugMode) {
                config.debugMode = debugMode;
                return this;
            }

            public Builder dynamicParams(IDynamicParams dynamicParams) {
                config.dynamicParams = dynamicParams;
                return this;
            }

            public Builder customData(ICustomData customData) {
                config.customData = customData;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
