/*
 * Translates numeric exit codes and leave reasons reported for a pod into ErrorCode pairs of code
 * and message, with separate tables for phone and game sessions. Each method is a stateless
 * lookup, so the same number can map differently depending on the method: 0x310 becomes the
 * background-timeout error for a phone warning but MESSAGE_RESOURCE_RELEASED_NORMAL for a game
 * warning. Unknown inputs are handled three ways: null from the phone warning method, the general
 * pod-exit error from both leave-reason methods, and a (-1, "exit code not found") pair from both
 * game exit-code methods.
 */
package com.volcengine.cloudcore.service.pod;

import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.utils.Pair;

import java.util.HashMap;
import java.util.Map;

public class PodUtil {
    /**
     * Returns null for any code not listed, so callers must check for null before using the pair;
     * for example 0x200 reaches default and yields null.
     */
    public static Pair<Integer, String> convertWarnExitCodeForPhone(int exitCode) {
        switch (exitCode) {
            case 0x100:
            case 0x303:
            case 0x310:
            case 0x311:
                return ErrorCode.ERROR_POD_STOPPED_BACKGROUND_TIMEOUT;
            case 0x312:
                return ErrorCode.ERROR_STREAM_STOPPED_AUTO_RECYCLE;
            case 0x500:
            case 0x501:
            case 0x502:
                return ErrorCode.ERROR_REMOTE_OPENAPI_EXIT;
            default:
                return null;
        }
    }

    /**
     * Never returns null: any unlisted reason, such as 0x04, falls through to
     * ERROR_POD_EXIT_GENERAL.
     */
    public static Pair<Integer, String> convertLeaveReasonForPhone(int leaveReason) {
        switch (leaveReason) {
            case 0x00:
                return ErrorCode.ERROR_REMOTE_CRASH;
            case 0x03:
                return ErrorCode.ERROR_STREAM_STOPPED_AUTO_RECYCLE;
            case 0x05:
                return ErrorCode.ERROR_REMOTE_STOPPED_API;
            case 0x06:
                return ErrorCode.ERROR_POD_STOPPED_BACKGROUND_TIMEOUT;
            case 0x09:
                return ErrorCode.ERROR_REMOTE_POWER_OFF;
            default:
                return ErrorCode.ERROR_POD_EXIT_GENERAL;
        }
    }

    /**
     * Shares reasons 0, 5 and 6 with the phone mapping, but reason 3 means an idle stop here
     * rather than auto recycle, and reasons 1, 2 and 7 exist only for games.
     */
    public static Pair<Integer, String> convertLeaveReasonForGame(int leaveReason) {
        switch (leaveReason) {
            case 0:
                return ErrorCode.ERROR_REMOTE_CRASH;
            case 1:
                return ErrorCode.ERROR_GAME_OFFLINE;
            case 2:
                return ErrorCode.ERROR_GAME_EXIT_TIMEOUT;
            case 3:
                return ErrorCode.ERROR_GAME_STOPPED_IDLE;
            case 5:
                return ErrorCode.ERROR_REMOTE_STOPPED_API;
            case 6:
                return ErrorCode.ERROR_POD_STOPPED_BACKGROUND_TIMEOUT;
            case 7:
                return ErrorCode.WARNING_GAME_STOPPED_INGAME_EXIT;
            default:
                return ErrorCode.ERROR_POD_EXIT_GENERAL;

        }
    }

    /**
     * The table is rebuilt on every call and queried once; a miss returns a new pair with code -1
     * rather than null.
     */
    public static Pair<Integer, String> convertErrorExitCodeForGame(int exitCode) {
        Map<Integer, Pair<Integer, String>> codeMap = new HashMap<>();
        codeMap.put(0x313, ErrorCode.MESSAGE_RESOURCE_RELEASED_OS_MISSED);
        codeMap.put(0x314, ErrorCode.MESSAGE_RESOURCE_RELEASED_GAME_START_FAILURE);
        codeMap.put(0x315, ErrorCode.MESSAGE_RESOURCE_RELEASED_STREAMING_ERROR);
        codeMap.put(0x316, ErrorCode.MESSAGE_RESOURCE_RELEASED_3RD_APP_MISSED);
        codeMap.put(0x403, ErrorCode.MESSAGE_CLOUD_GAME_CRASH_OFTEN);
        codeMap.put(0x404, ErrorCode.MESSAGE_GAME_STEAMING_FAILURE);
        codeMap.put(0x409, ErrorCode.MESSAGE_RESOURCE_RELEASED_START_ERROR_ARCHIVE_DOWNLOAD_FAILURE);
        codeMap.put(0x400, ErrorCode.ERROR_GAME_EXIT_INTERNAL_ERROR);
        Pair<Integer, String> result = codeMap.get(exitCode);
        if (result == null) {
            return Pair.create(-1, "exit code not found");
        }
        return result;
    }

    /**
     * 0x312 maps to the idle-stop error here, while the phone warning mapping turns the same code
     * into auto recycle.
     */
    public static Pair<Integer, String> convertWarnExitCodeForGame(int exitCode) {
        Map<Integer, Pair<Integer, String>> codeMap = new HashMap<>();
        codeMap.put(0x310, ErrorCode.MESSAGE_RESOURCE_RELEASED_NORMAL);
        codeMap.put(0x311, ErrorCode.MESSAGE_RESOURCE_RELEASED_NO_USER);
        codeMap.put(0x312, ErrorCode.ERROR_GAME_STOPPED_IDLE);
        codeMap.put(0x31A, ErrorCode.ERROR_POD_STOPPED_BACKGROUND_TIMEOUT);
        codeMap.put(0x401, ErrorCode.MESSAGE_3RD_APP_START_FAILURE);
        codeMap.put(0x406, ErrorCode.MESSAGE_RESOURCE_RELEASED_INVALID_PARAMETER);
        codeMap.put(0x407, ErrorCode.MESSAGE_RESOURCE_RELEASED_HEART_BEAT_TIMEOUT);
        codeMap.put(0x408, ErrorCode.MESSAGE_RESOURCE_RELEASED_INGAME_EXIT);

        Pair<Integer, String> result = codeMap.get(exitCode);
        if (result == null) {
            return Pair.create(-1, "exit code not found");
        }
        return result;
    }
}
