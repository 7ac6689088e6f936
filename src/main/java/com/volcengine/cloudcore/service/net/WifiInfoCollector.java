/*
 * Gathers Wi-Fi state into one JSON object: nearby access points from scan results, DHCP lease
 * fields and the current connection. getWifiInfo fills these three sections in turn, and each fill
 * method adds its key only when it has data and the permissions it needs. When no scan results are
 * available and Wi-Fi is on, a lazily created WifiScanReceiver is registered and a scan is
 * requested. The first results it receives are stored in scanResultsCache and the receiver
 * unregisters itself, so that data appears on a later getWifiInfo call. release stops any pending
 * listening.
 */
package com.volcengine.cloudcore.service.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.utils.DeviceUtil;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.common.SDKContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WifiInfoCollector {

    /**
     * Listens for one scan completion. startListen registers a broadcast receiver and, on Android
     * 11 (R) and later, also a ScanResultsCallback. Whichever reports first triggers
     * handleScanResults, which unregisters both before reading the results.
     */
    public class WifiScanReceiver extends BroadcastReceiver {

        /**
         * Unregisters the R+ scan callback created in startListen; it is null before R or when not
         * listening.
         */
        private Runnable scanCallbackUnregister;
        /**
         * Prevents double registration and prevents unregistering a receiver that is not
         * registered; volatile so a change made on one thread is seen by the others.
         */
        private volatile boolean registered;

        private WifiScanReceiver() {
        }

        /**
         * Stops listening first, so later scan broadcasts leave the cache alone until
         * tryStartWifiScan starts a new round. Without fine-location permission the cache keeps
         * its previous value, which may still be null, and only the log notes the missing
         * permission.
         */
        private void handleScanResults(String prefix) {
            StringBuilder logBuilder = new StringBuilder(prefix);
            stopListen();
            if (SDKContext.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                scanResultsCache = wm.getScanResults();
            } else {
                logBuilder.append("lack of permission ACCESS_FINE_LOCATION, ");
            }
            logBuilder.append(scanResultsCache);
            AcLog.d("NetworkService", logBuilder.toString());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only SCAN_RESULTS_AVAILABLE_ACTION is handled; the extras, when present, go only
            // into the log line.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                final StringBuilder logBuilder = new StringBuilder("onWifiScanResultAvailable: ");
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    logBuilder.append(JsonUtil.toJson(extras)).append(",");
                }
                handleScanResults(logBuilder.toString());
            }
        }

        public void startListen() {
            // Returns early while already registered, so repeated tryStartWifiScan calls during a
            // pending scan do not register the receiver twice.
            if (registered) {
                return;
            }
            final IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            SDKContext.getContext().registerReceiver(this, filter);
            // On R and later the callback also runs, on the SDK's main executor. Its
            // unregistration is captured as a Runnable, so stopListen does not need to hold the
            // callback instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WifiManager.ScanResultsCallback scanCallback = createScanCallback();
                wm.registerScanResultsCallback(SDKContext.getExecutorsService().getMainExecutor(),
                        scanCallback);
                scanCallbackUnregister = () -> wm.unregisterScanResultsCallback(scanCallback);
            }
            registered = true;
        }

        /**
         * Calling this when not registered only resets the flag. The runnable is cleared before it
         * runs, so a second stopListen does not unregister the same callback again.
         */
        public void stopListen() {
            if (registered) {
                SDKContext.getContext().unregisterReceiver(this);
                Runnable tmp = scanCallbackUnregister;
                scanCallbackUnregister = null;
                if (tmp != null) {
                    tmp.run();
                }
            }
            registered = false;
        }

        /**
         * Creates a new callback instance on each call.
         */
        private WifiManager.ScanResultsCallback createScanCallback() {
            // The callback carries no payload, so handleScanResults reads the results from
            // WifiManager itself.
            return new WifiManager.ScanResultsCallback() {
                @Override
                public void onScanResultsAvailable() {
                    handleScanResults("onScanResultsAvailable:");
                }
            };
        }
    }

    /**
     * Null where the system has no Wi-Fi service; getWifiInfo then returns an empty object.
     */
    private final WifiManager wm =
            (WifiManager) SDKContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    /**
     * Created lazily with double-checked locking in tryStartWifiScan and cleared by release;
     * volatile is what makes the unsynchronized first null check valid.
     */
    private volatile WifiScanReceiver wifiScanReceiver;
    /**
     * Last results stored by WifiScanReceiver; fillWifiScanResults uses them only when a live
     * getScanResults call returns null or empty.
     */
    private List<ScanResult> scanResultsCache;

    public WifiInfoCollector() {
    }

    /**
     * Adds dhcpInfo only when the lease has a nonzero IP address or gateway; with ipAddress 0 and
     * gateway 0 nothing is added. Values are copied as the raw ints DhcpInfo holds. Any Throwable
     * is ignored, so getWifiInfo goes on to fillWifiInfo.
     */
    private void fillDhcpInfo(JSONObject obj) {
        final JSONObject dhcpInfo = new JSONObject();
        try {
            final DhcpInfo dhcpInfoIn = wm.getDhcpInfo();
            if (dhcpInfoIn == null) {
                AcLog.v("NetworkService", "fillDhcpInfo: empty for " + DeviceUtil.DEVICE_INFO);
                return;
            }
            if (dhcpInfoIn.ipAddress != 0 || dhcpInfoIn.gateway != 0) {
                // The nested object is attached before it is filled. obj keeps the same reference,
                // so the later puts appear in the result.
                obj.put("dhcpInfo", dhcpInfo);
                dhcpInfo.put("dns1", dhcpInfoIn.dns1);
                dhcpInfo.put("dns2", dhcpInfoIn.dns2);
                dhcpInfo.put("gateway", dhcpInfoIn.gateway);
                dhcpInfo.put("ipAddress", dhcpInfoIn.ipAddress);
                dhcpInfo.put("leaseDuration", dhcpInfoIn.leaseDuration);
                dhcpInfo.put("netmask", dhcpInfoIn.netmask);
                dhcpInfo.put("serverAddress", dhcpInfoIn.serverAddress);
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Adds connectionInfo only for a connection whose SSID is visible; an empty SSID or the
     * "<unknown ssid>" placeholder leaves obj unchanged. Only JSONException is caught here, so any
     * other exception from the WifiInfo getters reaches the caller of getWifiInfo.
     */
    private void fillWifiInfo(JSONObject obj) {
        boolean canFineLocation = SDKContext.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo connectionInfo = wm.getConnectionInfo();
        if (connectionInfo == null) {
            AcLog.v("NetworkService", "fillWifiInfo: empty for " + DeviceUtil.DEVICE_INFO);
            return;
        }
        JSONObject ci = new JSONObject();
        try {
            String ssid = connectionInfo.getSSID();
            if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
                return;
            }
            ci.put("SSID", ssid);
            ci.put("BSSID", connectionInfo.getBSSID());
            int sdkInt = Build.VERSION.SDK_INT;
            ci.put("frequency", connectionInfo.getFrequency());
            // getCurrentSecurityType exists only from Android 12 (S), and getWifiStandard only
            // from Android 11 (R), hence the version checks.
            if (sdkInt >= Build.VERSION_CODES.S) {
                ci.put("currentSecurityType", connectionInfo.getCurrentSecurityType());
            }
            ci.put("networkId", connectionInfo.getNetworkId());
            ci.put("linkSpeed", connectionInfo.getLinkSpeed());
            // The MAC address is included only when both fine location and LOCAL_MAC_ADDRESS are
            // granted.
            if (canFineLocation && SDKContext.hasPermission("android.permission.LOCAL_MAC_ADDRESS")) {
                ci.put("macAddress", connectionInfo.getMacAddress());
            }
            ci.put("rssi", connectionInfo.getRssi());
            if (sdkInt >= Build.VERSION_CODES.R) {
                ci.put("wifiStandard", connectionInfo.getWifiStandard());
            }
            ci.put("ipAddress", connectionInfo.getIpAddress());
            if (ci.length() > 0) {
                obj.put("connectionInfo", ci);
            }
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * Adds up to max scan entries under scanResults. All three permissions (Wi-Fi state, fine
     * location and coarse location) are required; lacking any one of them skips the section.
     */
    @SuppressLint("MissingPermission")
    private void fillWifiScanResults(JSONObject obj, int max) {
        boolean allowWifiState = SDKContext.hasPermission(android.Manifest.permission.ACCESS_WIFI_STATE);
        boolean allowFineLocation = SDKContext.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean allowCoarseLocation = SDKContext.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!allowCoarseLocation || !allowFineLocation || !allowWifiState) {
            AcLog.d("NetworkService", "skip scan result, allowWifiState:" + allowWifiState
                    + ", allowFineLocation:" + allowFineLocation);
            return;
        }
        final JSONArray array = new JSONArray();
        try {
            // permissions were checked above
            List<ScanResult> scanResults = this.wm.getScanResults();
            // Tries the live results first, then the cache from an earlier WifiScanReceiver round,
            // then starts a new scan. In that last case nothing is added now; the results reach a
            // later call through the cache.
            if (scanResults == null || scanResults.isEmpty()) {
                scanResults = scanResultsCache;
                if (scanResults == null || scanResults.isEmpty()) {
                    if (this.wm.isWifiEnabled()) {
                        tryStartWifiScan();
                    } else {
                        AcLog.w("NetworkService", "fillWifiScanResults: wifi disabled");
                    }
                    return;
                }
            }
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult sc = scanResults.get(i);
                JSONObject scobj = new JSONObject();
                // Hidden or unknown SSIDs are skipped and do not count toward max.
                if (TextUtils.isEmpty(sc.SSID) || "<unknown ssid>".equals(sc.SSID)) {
                    continue;
                }
                scobj.put("SSID", sc.SSID);
                scobj.put("frequency", sc.frequency);
                scobj.put("level", sc.level);
                scobj.put("capabilities", sc.capabilities);
                scobj.put("timestamp", sc.timestamp);
                scobj.put("BSSID", sc.BSSID);
                int sdkInt = Build.VERSION.SDK_INT;
                scobj.put("is80211mcResponder", sc.is80211mcResponder());
                scobj.put("isPasspointNetwork", sc.isPasspointNetwork());
                scobj.put("venueName", sc.venueName);
                scobj.put("operatorFriendlyName", sc.operatorFriendlyName);
                scobj.put("centerFreq0", sc.centerFreq0);
                scobj.put("centerFreq1", sc.centerFreq1);
                scobj.put("channelWidth", sc.channelWidth);
                if (sdkInt >= Build.VERSION_CODES.R) {
                    scobj.put("wifiStandard", sc.getWifiStandard());
                }
                array.put(scobj);
                // Checked after each add, so the loop stops once max entries are collected. For
                // example, with max 5 and eight results of which two lack an SSID, the first five
                // named entries are kept. With max 0 or below, one entry is still added before
                // this check ends the loop.
                if (array.length() >= max) {
                    break;
                }
            }
            // only add when at least one result with an SSID was collected
            if (array.length() > 0) {
                obj.put("scanResults", array);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Reuses a single receiver across calls. startScan is requested only when CHANGE_WIFI_STATE is
     * granted; without it the receiver still waits for scans started elsewhere. A false return
     * from startScan, which the system may give when it throttles scans, is only logged.
     */
    private void tryStartWifiScan() {
        if (wifiScanReceiver == null) {
            synchronized (this) {
                if (wifiScanReceiver == null) {
                    wifiScanReceiver = new WifiScanReceiver();
                }
            }
        }
        wifiScanReceiver.startListen();
        if (SDKContext.hasPermission(android.Manifest.permission.CHANGE_WIFI_STATE)
                && !wm.startScan()) {
            // 出现该情况暂不处理
            AcLog.v("NetworkService", "fillWifiScanResults: wifi start scan failed");
        }
    }

    /**
     * Sections are filled in the order scanResults, dhcpInfo, connectionInfo. Each is optional, so
     * the result may be an empty object; maxWifiCnt caps the number of scan entries.
     */
    public JSONObject getWifiInfo(int maxWifiCnt) {
        JSONObject result = new JSONObject();
        if (wm == null) {
            return result;
        }
        fillWifiScanResults(result, maxWifiCnt);
        fillDhcpInfo(result);
        fillWifiInfo(result);
        return result;
    }

    /**
     * Stops any pending listening and drops the receiver; a later call that needs a scan creates a
     * new one. scanResultsCache is kept.
     */
    public void release() {
        WifiScanReceiver tmp = wifiScanReceiver;
        if (tmp != null) {
            tmp.stopListen();
        }
        this.wifiScanReceiver = null;
    }
}
