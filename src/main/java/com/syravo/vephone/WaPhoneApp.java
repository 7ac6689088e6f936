/*
 * Sets up the application process: on creation it installs a crash handler and stores itself in a
 * static Context for use elsewhere. The handler logs the dying thread and throwable. It then
 * passes the same exception to whichever default handler existed before, or kills the process if
 * there was none.
 */
package com.syravo.vephone;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.util2.LogConfig;

public class WaPhoneApp extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * 记录未捕获的异常后重新抛出
     * @param t
     * @param e
     */
    public static void handleUncaughtException(Thread t,Throwable e) {
        String logStr = "===App died=== " + t + "throwable:" + e;
        LogConfig.logInfo(logStr);
        e.printStackTrace();
        // Callers outside the handler see this wrapped exception; inside the installed handler,
        // the finally block still runs and forwards the original throwable.
        throw new RuntimeException(e);
    }

    public final void registerCrashHandler() {
        // The earlier handler is captured before being replaced, so crashes still reach any
        // handler installed before this one.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                handleUncaughtException(t,e);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(t, e);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is installed before appContext is assigned, so a failure in the logging
        // below is already caught.
        registerCrashHandler();
        LogConfig.logDebug("====WaPhoneApp onCreate===:");
        appContext = this;
    }
}
