/*
 * Logging facade whose methods all have empty bodies, so every call is a no-op and the level enum
 * is not consulted here.
 */
package com.volcengine.vegame.common.sdkreporter;

public class LogUtils {
    private LogUtils() {

    }

    public static void info(String tag, String content) {

    }

    public static void debug(String tag, String content) {

    }

    public static void error(String tag, String content) {

    }

    public static void error(String tag, String content, Throwable throwable) {

    }

    public static void warn(String tag, String content) {

    }

    public enum LogLevel {
        INFO, DEBUG, ERROR
    }
}
