/*
 * Declares a single factory contract that turns one crash's details into a Bugly CrashDetailBean.
 * The details are app id, type, time, message, thread, stack trace, process name, several log,
 * mapping and event file paths, tags and extra key-value info, plus upload and update flags.
 */
package app.crash;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Map;

public interface CrashDetailFactory {
    /**
     * 生产 CrashDetailBean 对象
     */
    public CrashDetailBean createCrashDetail(String appid, String crashType,
                                             long crashTime, String crashMessage, String threadName, String stackTrace,
                                             String processName, String SystemLogPath, String AppLogPath,
                                             String mappingFilePath, String eventsPath,
                                             String IoAdditionalPath, byte[] tags, Map<String, String> extraInfo,
                                             boolean upload, boolean updateFlag);

}
