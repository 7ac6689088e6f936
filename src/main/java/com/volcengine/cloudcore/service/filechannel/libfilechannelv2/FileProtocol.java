package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import com.volcengine.cloudcore.common.utils.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of file tasks. The SDK's own failures are -1 to -16; a failure the pod reports as a
 * non-zero result becomes -100 minus that result, so the two never meet. Listeners get the code
 * and reports also carry its text.
 */
public final class FileProtocol {

    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(-1, "source file not found");
        MESSAGES.put(-6, "checksum of the source file failed");
        MESSAGES.put(-9, "pod event without the expected content");
        MESSAGES.put(-12, "timed out waiting for the pod");
        MESSAGES.put(-14, "download failed");
        MESSAGES.put(-15, "upload failed");
        MESSAGES.put(-16, "target directory not writable");
    }

    private FileProtocol() {
    }

    /**
     * @return the code of a pod result: 0 stays 0, any other r becomes -100 - |r|
     */
    public static int convertPodResultCode(int podResult) {
        return podResult == 0 ? 0 : -100 - Math.abs(podResult);
    }

    /**
     * @return the code that listeners get, with its text
     */
    public static Pair<Integer, String> getErrorCode(int code) {
        String message = MESSAGES.get(code);
        if (message == null) {
            message = code <= -100 ? "pod refused the transfer (" + (-100 - code) + ")" : "file transfer failed";
        }
        return Pair.create(code, message);
    }
}
