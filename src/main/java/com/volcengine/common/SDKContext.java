/*
 * Holds the SDK's process-wide static state and is the lookup point for its services. init stores
 * the context, service type and version, loads or creates a persisted device id, and on its first
 * run creates every service implementation. Later init calls refresh those values but keep the
 * same services. It also keeps a server clock offset, fed from HTTP response headers, that
 * getServiceTime turns into the current server time.
 */
package com.volcengine.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.mode.HttpPolicy;
import com.volcengine.common.innerapi.ConfigService;
import com.volcengine.common.innerapi.DownloadService;
import com.volcengine.common.innerapi.ExecutorsService;
import com.volcengine.common.innerapi.HttpService;
import com.volcengine.common.innerapi.IJsonConverter;
import com.volcengine.common.innerapi.MonitorService;
import com.volcengine.common.innerapi.PluginService;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

/**
 * Process-wide state of the SDK: the application context, the device and account ids, and the
 * services that InitHelper creates. Everything but the debug and http settings is empty until
 * InitHelper has run.
 */
public final class SDKContext {
    private static volatile Context sContext;
    private static volatile String sDid = "";
    private static volatile String sAccountId = "";
    private static volatile String sSdkVersion = "";
    private static volatile int sServiceType;
    private static volatile boolean sDebug;
    /**
     * Decides the scheme that HttpServiceImpl.origin puts before a host.
     */
    @HttpPolicy
    private static volatile int sHttpPolicy = HttpPolicy.HTTPS;
    /**
     * Server time minus elapsed-realtime, taken from the last "Date" response header; 0 until one
     * arrives.
     */
    private static volatile long sServiceTimeBase;

    private static ExecutorsService sExecutorsService;
    private static HttpService sHttpService;
    private static MonitorService sMonitorService;
    private static ConfigService sConfigService;
    private static IJsonConverter sJsonConverter;
    private static PluginService sPluginService;
    private static DownloadService sDownloadService;
    /**
     * Created with the class, so it exists before init, but its getEnable reads the config
     * service, which init creates.
     */
    private static final SDKSwitchSetting sSDKSwitchSetting = new SDKSwitchSetting();

    private SDKContext() {
    }

    /**
     * Called by InitHelper; creates the services once and keeps them for the process.
     */
    static synchronized void init(Context context, int serviceType, String sdkVersion) {
        Context app = context.getApplicationContext();
        // Prefers the application context, so the stored reference does not pin whatever component
        // was passed in.
        sContext = app != null ? app : context;
        sServiceType = serviceType;
        sSdkVersion = sdkVersion;
        SharedPreferences prefs = sContext.getSharedPreferences("vephone_sdk", Context.MODE_PRIVATE);
        String did = prefs.getString("did", "");
        // A missing id is generated once and saved with apply, which writes in the background;
        // later inits read it back.
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
            prefs.edit().putString("did", did).apply();
        }
        sDid = did;
        // One field guards the block: the services are built together, so a non-null executor
        // service means all of them exist.
        if (sExecutorsService == null) {
            sExecutorsService = new ExecutorsServiceImpl();
            sJsonConverter = new JsonConverterImpl();
            sConfigService = new ConfigServiceImpl();
            sMonitorService = new MonitorServiceImpl();
            sHttpService = new HttpServiceImpl();
            sDownloadService = new DownloadServiceImpl();
            sPluginService = new PluginServiceImpl();
        }
    }

    /**
     * @throws IllegalStateException when init (or prepare) has not been called
     */
    public static void checkInitState() {
        // sContext is set only by init, so this check passes once init has run.
        if (sContext == null) {
            throw new IllegalStateException("VePhoneEngine.prepare(Context) must be called first");
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Device id: a random UUID kept in the SDK's preferences.
     */
    public static String getDid() {
        return sDid;
    }

    /**
     * Returns the same value as getDid.
     */
    public static String getUUId() {
        return sDid;
    }

    /**
     * Account id of the last CloudConfig built (see CloudConfig.Builder.build).
     */
    public static String getAccountId() {
        return sAccountId;
    }

    public static void setAccountId(String accountId) {
        // Null is stored as empty, so getAccountId never returns null.
        sAccountId = accountId == null ? "" : accountId;
    }

    public static String getSdkVersion() {
        return sSdkVersion;
    }

    public static int getServiceType() {
        return sServiceType;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setHttpPolicy(@HttpPolicy int httpPolicy) {
        sHttpPolicy = httpPolicy;
    }

    @HttpPolicy
    public static int getHttpPolicy() {
        return sHttpPolicy;
    }

    /**
     * A debug switch: the Java system property key ("true"/"false"), else def.
     */
    public static boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        // Once the property is set, only a case-insensitive "true" gives true; "yes" gives false,
        // not def.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static boolean hasPermission(String permission) {
        return hasPermission(sContext, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context, as before init, counts as not granted.
        return context != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkSimulator() {
        // A heuristic on build fingerprint and hardware names; a device that matches none of the
        // checks reads as real.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Orientation of the device screen as PORTRAIT or LANDSCAPE.
     */
    public static Rotation getDisplayRotation() {
        Context context = sContext;
        // A missing context, or any orientation other than landscape, gives PORTRAIT.
        boolean landscape = context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? Rotation.LANDSCAPE : Rotation.PORTRAIT;
    }

    /**
     * Takes the server clock from a response's "Date" header.
     */
    public static void updateServiceTime(Map<String, String> responseHeaders) {
        if (responseHeaders == null) {
            return;
        }
        // Example: a Date of 1,000,000,000 ms read at elapsed 50,000 ms stores 999,950,000, and at
        // elapsed 60,000 ms getServiceTime returns 1,000,010,000. HTTP dates have whole-second
        // precision, and the header name lookup ignores case.
        Date date = Headers.of(responseHeaders).getDate("Date");
        if (date != null) {
            sServiceTimeBase = date.getTime() - SystemClock.elapsedRealtime();
        }
    }

    /**
     * Server time in milliseconds; before any server answer, the local time when useLocal is
     * true, else 0.
     */
    public static long getServiceTime(boolean useLocal) {
        long base = sServiceTimeBase;
        // 0 doubles as the marker for an offset that has not been set.
        if (base == 0) {
            return useLocal ? System.currentTimeMillis() : 0;
        }
        return base + SystemClock.elapsedRealtime();
    }

    public static ExecutorsService getExecutorsService() {
        return sExecutorsService;
    }

    public static HttpService getHttpService() {
        return sHttpService;
    }

    public static MonitorService getMonitorService() {
        return sMonitorService;
    }

    public static ConfigService getConfigService() {
        return sConfigService;
    }

    public static IJsonConverter getJsonConverter() {
        return sJsonConverter;
    }

    public static PluginService getPluginService() {
        return sPluginService;
    }

    public static DownloadService getDownloadService() {
        return sDownloadService;
    }

    public static SDKSwitchSetting getSDKSwitchSetting() {
        return sSDKSwitchSetting;
    }
}
