package crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts crash reporting with the crash SDK's app id.
 */
public class CrashInitializer {

    public static void init(Context context, String appId, boolean debug) {
        CrashReport.initCrashReport(context, appId, debug);
    }
}
