/*
 * Registers at most once a receiver for screen on and off broadcasts on the SDK context, and
 * forwards each change to monitoring as "event_screenState" with a boolean "screenOn".
 */
package com.volcengine.cloudcore.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.SDKContext;

import java.util.Collections;

/**
 * Reports when the device's screen turns on or off, since a session stalls while it is off.
 */
public final class ScreenStateUtil {

    private static final String TAG = "ScreenState";
    private static boolean sInstalled;

    private ScreenStateUtil() {
    }

    public static synchronized void install() {
        Context context = SDKContext.getContext();
        // With no SDK context yet, it returns without setting the flag, so a later call can still
        // register.
        if (sInstalled || context == null) {
            return;
        }
        sInstalled = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The filter admits only the two screen actions, so anything that is not SCREEN_ON
                // means off.
                boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                AcLog.d(TAG, "screen " + (on ? "on" : "off"));
                SDKContext.getMonitorService().reportCategory("event_screenState",
                        Collections.singletonMap("screenOn", on));
            }
        }, filter);
    }
}
