/*
 * Reports foreground and background switches of the app. install() registers one
 * ActivityLifecycleCallbacks on the Application and keeps a count of started activities. When the
 * count rises from 0 to 1 it reports foreground, and when it falls back to 0 it reports
 * background.
 */
package com.volcengine.cloudcore.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.volcengine.common.SDKContext;

import java.util.Collections;

/**
 * Reports when the app goes to the background or comes back, from the activities' lifecycle.
 */
public final class InstrumentationUtil {

    /**
     * Guarded by the class lock that install() holds.
     */
    private static boolean sInstalled;
    /**
     * Touched only from lifecycle callbacks, which Android delivers on the main thread.
     */
    private static int sStarted;

    private InstrumentationUtil() {
    }

    public static synchronized void install() {
        Context context = SDKContext.getContext();
        // With no usable Application the flag stays false, so a later call can still install.
        if (sInstalled || !(context != null && context.getApplicationContext() instanceof Application)) {
            return;
        }
        sInstalled = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Suppose A starts (0→1, reported), then B starts (1→2), then A stops
                        // (2→1). Moving between activities reports nothing.
                        if (sStarted++ == 0) {
                            report(true);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Only the stop of the last started activity reports background.
                        if (--sStarted == 0) {
                            report(false);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private static void report(boolean foreground) {
        SDKContext.getMonitorService().reportCategory("event_appForeground",
                Collections.singletonMap("foreground", foreground));
    }
}
