/*
 * Every log call reads shared static switches: a debug flag derived from the set of sources that
 * turned it on, and a target bitmask. write sends each line to android.util.Log, then passes it by
 * level to the ILogger stored under LocalStorageTarget.
 */
package com.volcengine.androidcloud.common.log;

import android.util.Log;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's log. Verbose, debug and frequent (f) lines pass only while debug is on; info, warn and
 * error always pass. Each line goes to every target that is switched on: the Android log, and the
 * ILogger registered for local storage.
 */
public final class AcLog {
    /**
     * EnumSet is not thread-safe, so it is only touched inside synchronized setDebug.
     */
    private static final Set<AcLogConfigSource> sDebugSources = EnumSet.noneOf(AcLogConfigSource.class);
    private static final Map<AcTargetType, ILogger> sLoggers = new ConcurrentHashMap<>();
    /**
     * Both bits set, value 3, so both targets start switched on.
     */
    private static volatile int sTargets = AcTargetType.LoggingTarget.getValue() | AcTargetType.LocalStorageTarget.getValue();
    /**
     * Volatile cache of whether any source is on, so log calls need no lock.
     */
    private static volatile boolean sDebug;

    private AcLog() {
    }

    public static synchronized void setDebug(AcLogConfigSource source, boolean debug) {
        if (debug) {
            sDebugSources.add(source);
        } else {
            sDebugSources.remove(source);
        }
        // Example: CompileConfig on and then off empties the set, so debug turns off.
        sDebug = !sDebugSources.isEmpty();
    }

    /**
     * @param targets OR of AcTargetType values
     */
    public static void setTargets(int targets) {
        sTargets = targets;
    }

    public static void setLogger(AcTargetType target, ILogger logger) {
        // ConcurrentHashMap takes no null values, so a null logger throws NullPointerException;
        // write only reads the LocalStorageTarget entry.
        sLoggers.put(target, logger);
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            write(Log.VERBOSE, tag, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            write(Log.DEBUG, tag, msg, null);
        }
    }

    /**
     * A frequent line (per frame or per packet); written at verbose level.
     */
    public static void f(String tag, String msg) {
        // Going through v keeps frequent lines behind the debug flag.
        v(tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable th) {
        write(Log.ERROR, tag, msg, th);
    }

    private static void write(int level, String tag, String msg, Throwable th) {
        // Read once so both target checks see the same value even if setTargets runs concurrently.
        int targets = sTargets;
        if ((targets & AcTargetType.LoggingTarget.getValue()) != 0) {
            // A throwable is appended as its stack trace after a newline.
            Log.println(level, tag, th == null ? msg : msg + '\n' + Log.getStackTraceString(th));
        }
        ILogger logger = sLoggers.get(AcTargetType.LocalStorageTarget);
        if (logger == null || (targets & AcTargetType.LocalStorageTarget.getValue()) == 0) {
            return;
        }
        switch (level) {
            case Log.VERBOSE:
                logger.onVerbose(tag, msg);
                break;
            case Log.DEBUG:
                logger.onDebug(tag, msg);
                break;
            case Log.INFO:
                logger.onInfo(tag, msg);
                break;
            case Log.WARN:
                logger.onWarn(tag, msg);
                break;
            // ERROR and any unexpected level end up here; only error calls can carry a throwable.
            default:
                if (th == null) {
                    logger.onError(tag, msg);
                } else {
                    logger.onError(tag, msg, th);
                }
        }
    }

    /**
     * Receives the lines of one target.
     */
    public interface ILogger {
        void onVerbose(String tag, String msg);

        void onDebug(String tag, String msg);

        void onInfo(String tag, String msg);

        void onWarn(String tag, String msg);

        void onError(String tag, String msg);

        void onError(String tag, String msg, Throwable th);
    }
}
