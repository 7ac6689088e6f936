/*
 * Crash report data object that adds process name, user info, tags and state flags to what
 * ErrorResponse keeps from the type, native flag, stack trace and extra data. Caching, upload and
 * ANR handling start enabled, while sendPending and reportDone start false. tags stays null until
 * setTags. Only uploadEnabled, sendPending, reportDone and tags have setters; cacheEnabled and
 * anrEnabled change only through their public fields.
 */
package crash.report;

import java.util.HashMap;
import java.util.List;

import crash.info.FilePathProvider;

public class CrashReport extends ErrorResponse {

    public boolean cacheEnabled = true;
    public boolean uploadEnabled = true;
    public boolean anrEnabled = true;
    public boolean sendPending = false;
    public boolean reportDone = false;
    public String processName;
    public FilePathProvider userInfo;
    public List<String> tags;

    public CrashReport(String processName, long type, boolean isNativeCrash, String stackTrace, FilePathProvider userInfo, HashMap<String, String> extraData) {
        super(type, isNativeCrash, stackTrace, extraData);
        this.processName = processName;
        this.userInfo = userInfo;
    }

    public FilePathProvider getUserInfo() {
        return userInfo;
    }

    public String getProcessName() {
        return processName;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isSendPending() {
        return sendPending;
    }

    public boolean isReportDone() {
        return reportDone;
    }

    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public void setSendPending(boolean sendPending) {
        this.sendPending = sendPending;
    }

    public void setReportDone(boolean reportDone) {
        this.reportDone = reportDone;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
