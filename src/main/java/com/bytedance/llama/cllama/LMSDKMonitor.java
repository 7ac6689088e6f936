/*
 * Sends JSON log events through an SDKMonitor instance and supplies the device id attached to
 * them. The constructor keeps a caller-given id only if it is all digits. getSladarDid otherwise
 * falls back to an id stored in app-private preferences, generating and saving a random one on
 * first use. init registers the config and report URLs, starts the monitor with the given params
 * as remote settings and sets isInit under initLock; deInit clears it. monitorCommonLog drops
 * events until init has run and tags each with sdkMonitorDeviceId, which stays empty until
 * getSladarDid has been called.
 */
package com.bytedance.llama.cllama;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.cloudgame.realx.base.ContextUtils;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LMSDKMonitor {

    public final static String TAG = "LMSDKMonitor";


    private final String PREFERENCE_FILE_NAME = "llamaSDK";


    public static final String PREFERENCE_DID = "device_id";
    private Context mContext;
    private SDKMonitor sdkMonitor = null;
    private final static String SDK_MONITOR_AID = "YOUR_SDK_MONITOR_AID";
    private final String configUrl = "https://monitor.example/monitor/appmonitor/v2/settings";
    private final String reportUrl = "https://monitor.example/monitor/collect/";
    private final Object initLock = new Object();
    private boolean isInit = false;
    private String mConfigDeviceId = "";
    private String sdkMonitorDeviceId = "";

    public LMSDKMonitor(String configDeviceId) {
        mContext = ContextUtils.getApplicationContext();

        // An empty or non-numeric id such as "12a4" is only logged, which leaves mConfigDeviceId
        // empty so getSladarDid uses the stored id instead. A null id throws NullPointerException
        // at isEmpty().
        if (configDeviceId.isEmpty() || !configDeviceId.matches("\\d+")) {
            Log.w(TAG, "LMSDKMonitor: configDeviceId is not all number: " + configDeviceId);
        } else {
            mConfigDeviceId = configDeviceId;
        }
    }

    // 16-digit numeric id whose first digit is never zero
    private String generateRandomDid() {
        SecureRandom rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // nextInt(9) yields 0..8, and adding 1 gives a leading digit of 1..9. The loop then
        // appends 15 digits of 0..9, for 16 in total.
        int ch = rand.nextInt(9);
        sb.append(ch + 1);

        for (int i = 1; i < 16; i++) {
            ch = rand.nextInt(10);
            sb.append(ch);
        }

        return sb.toString();
    }

    public void deInit() {
        synchronized (initLock) {
            isInit = false;
        }
    }

    public String getSladarDid() {
        // A valid configured id takes priority and is never written to preferences.
        if (!TextUtils.isEmpty(mConfigDeviceId)) {
            sdkMonitorDeviceId = mConfigDeviceId;
            return sdkMonitorDeviceId;
        }
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            String didValue = sharedPreferences.getString(PREFERENCE_DID, "");
            if (TextUtils.isEmpty(didValue)) {
                didValue = generateRandomDid();
                // The id is saved so later calls and later app runs reuse it instead of generating
                // a new one; apply() writes in the background.
                sharedPreferences.edit().putString(PREFERENCE_DID, didValue).apply();
            }
            sdkMonitorDeviceId = didValue;
            Log.i(TAG, "getSladarDid: " + sdkMonitorDeviceId);
            return didValue;
        } else {
            throw new IllegalArgumentException("mContext is null, please check");
        }
    }

    public void init(Map<String, String> initParams) {
        Log.i(TAG, "init initParams: " + initParams);
        if (mContext == null) {
            Log.e(TAG, "context is null");
            return;
        }
        List<String> configUrlList = Arrays.asList(configUrl);
        List<String> reportUrlList = Arrays.asList(reportUrl);
        JSONObject remoteSettings = new JSONObject(initParams);
        SDKMonitorUtils.setConfigUrl(SDK_MONITOR_AID, configUrlList);
        SDKMonitorUtils.setDefaultReportUrl(SDK_MONITOR_AID, reportUrlList);

        // The monitor gets an empty map of common params and a null session id.
        SDKMonitorUtils.initMonitor(mContext.getApplicationContext(), SDK_MONITOR_AID, remoteSettings, new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                return new ArrayMap<>();
            }

            @Override
            public String getSessionId() {
                return null;
            }
        });
        sdkMonitor = SDKMonitorUtils.getInstance(SDK_MONITOR_AID);
        // isInit is set after sdkMonitor is assigned, so a thread that sees isInit true through
        // initLock also sees the assigned sdkMonitor.
        synchronized (initLock) {
            isInit = true;
        }
    }

    public void monitorCommonLog(String logType, String commonLogContent) {
        JSONObject commonLogContentObject;
        // Parsing happens before the init check, so malformed JSON throws RuntimeException even
        // when the monitor is not initialized.
        try {
            commonLogContentObject = new JSONObject(commonLogContent);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        synchronized (initLock) {
            if (!isInit) {
                return;
            }
        }


        try {
            // Adds the key, or overwrites one the caller already supplied.
            commonLogContentObject.put("sdk_monitor_did", sdkMonitorDeviceId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sdkMonitor.monitorCommonLog(logType, commonLogContentObject);
    }
}
