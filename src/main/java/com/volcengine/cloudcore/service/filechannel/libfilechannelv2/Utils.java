package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.androidcloud.common.log.AcLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Helpers of file tasks.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * MD5 of a file as 32 lower-case hex digits.
     *
     * @param cancelled element 0 set while reading stops the work
     * @return the checksum, or "" when the file can't be read or the task was cancelled
     */
    public static String getMD5Checksum(String path, boolean[] cancelled) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled != null && cancelled[0]) {
                    return "";
                }
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            AcLog.e(FileTask.TAG, "getMD5Checksum: " + e);
            return "";
        }
    }
}
