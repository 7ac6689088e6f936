/*
 * A broadcast receiver that watches connectivity and Wi-Fi broadcasts and calls the consumer, on
 * the main thread, with the action of a broadcast that signals a usable connection. Calls are
 * debounced by 2 seconds. startListen registers it with the SDK context and stopListen unregisters
 * it and drops any pending callback. The registered flag makes repeated start or stop calls
 * harmless.
 */
package com.volcengine.cloudcore.service.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.volcengine.common.SDKContext;
import com.volcengine.common.util.CompatConsumer;

import java.util.Objects;

public final class NetworkStateMonitor extends BroadcastReceiver {

    /**
     * Delay in milliseconds. Each qualifying broadcast cancels the pending message and
     * reschedules, so a burst produces one callback carrying the latest action, 2000 ms after the
     * last broadcast.
     */
    private static final int MIN_CALLBACK_INTERNAL = 2000;
    private static final int MSG_CALLBACK = 1;

    private final CompatConsumer<String> consumer;
    private volatile boolean registered;
    /**
     * The main looper makes the consumer run on the main thread whatever thread posted the
     * message.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CALLBACK) {
                final String action = (String) msg.obj;
                consumer.accept(action);
            }
            return true;
        }
    });

    public NetworkStateMonitor(final CompatConsumer<String> consumer) {
        super();
        this.consumer = Objects.requireNonNull(consumer, "null is not acceptable");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean callback = false;
        do {
            final String action = intent.getAction();
            final Bundle extras = intent.getExtras();
            // A broadcast without extras never triggers a callback.
            if (extras == null) {
                break;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The callback fires unless the broadcast explicitly reports no connectivity,
                // because the flag defaults to false.
                callback = !extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                final int wifi_state = extras.getInt(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifi_state == WifiManager.WIFI_STATE_ENABLED) {
                    callback = true;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = extras.getParcelable(WifiManager.EXTRA_NETWORK_INFO);
                // The callback fires only for a non-null network info whose state is CONNECTED.
                callback = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
            } else {
                break;
            }
        } while(false);
        if (callback) {
            // Removing the pending message first is what produces the debounce.
            callbackHandler.removeMessages(MSG_CALLBACK);
            final Message message = callbackHandler.obtainMessage();
            message.what = MSG_CALLBACK;
            message.obj = intent.getAction();
            callbackHandler.sendMessageDelayed(message, MIN_CALLBACK_INTERNAL);
        }
    }

    public void startListen() {
        if (registered) {
            return;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        final Context context = SDKContext.getContext();
        context.registerReceiver(this, filter);

        registered = true;
    }

    public void stopListen() {
        if (registered) {
            SDKContext.getContext().unregisterReceiver(this);
            // Clearing the handler stops a callback that was already scheduled from firing after
            // stop.
            callbackHandler.removeCallbacksAndMessages(null);
        }
        registered = false;
    }
}
