/*
 * Holds every code as a static final Pair, built once when the class loads by the of helper from a
 * number and a short English message. The class has no other state and cannot be instantiated.
 * Numbers are unique across the class, but some messages repeat, so match on the number. Within
 * each group the numbers run on from xx001 without gaps, except that 40007 is not defined and
 * 40006 is followed by 40008.
 */
package com.volcengine.cloudcore.common.constant;

import com.volcengine.cloudcore.common.utils.Pair;

/**
 * The SDK's error and warning codes, each a (code, message) pair handed to IPlayerListener,
 * IGamePlayerListener, IStreamListener.onPodExit and the service listeners.
 * <p>
 * Ranges: 100xx starting a session (request, engine, joining, first frame); 110xx the pod ending
 * or refusing the session; 300xx warnings; 400xx the stream stopping; 500xx cloud-game only;
 * 600xx the message channel; 700xx a cloud game's resources released by the pod.
 */
public final class ErrorCode {

    /**
     * Private and never called, so the class is used only through its static constants.
     */
    private ErrorCode() {
    }

    /**
     * Wraps Pair.create. The int code is boxed to an Integer, and five-digit codes lie outside the
     * default Integer cache, so two boxes of the same code may be different objects; compare codes
     * with equals or as int values, not with ==.
     */
    private static Pair<Integer, String> of(int code, String message) {
        return Pair.create(code, message);
    }

    // 100xx: starting a session
    public static final Pair<Integer, String> ERROR_START_REQUEST_GENERAL = of(10001, "start request failed");
    public static final Pair<Integer, String> ERROR_HTTP_REQUEST_ERROR = of(10002, "http request failed");
    /**
     * Shares its message with WARN_NET_REQUEST_EVENT (30004); only the number tells this start
     * failure from that warning.
     */
    public static final Pair<Integer, String> ERROR_NET_REQUEST_ERROR = of(10003, "network request failed");
    public static final Pair<Integer, String> ERROR_STREAM_ID_NOT_EXIST = of(10004, "no main stream in the pod's media list");
    /**
     * The upper bound in the message, 172800 seconds, is 48 hours: 172800 / 3600 = 48.
     */
    public static final Pair<Integer, String> ERROR_EXPIRE_TIME_ILLEGAL = of(10005, "expire time must be within 0-172800 seconds");
    public static final Pair<Integer, String> ERROR_SDK_PARAMETER_ERROR = of(10006, "invalid parameter");
    public static final Pair<Integer, String> ERROR_CREATE_ENGINE_ERROR = of(10007, "failed to create the media engine");
    public static final Pair<Integer, String> ERROR_MEDIA_PROVIDER_AUTHENTICATION_FAIL = of(10008, "media provider authentication failed");
    public static final Pair<Integer, String> ERROR_START_CONNECTION_ENDED = of(10009, "connection ended while starting");
    /**
     * 10010 to 10015 are the start's timeouts, one for each step waited on, from the client
     * joining the room to the first frame being rendered.
     */
    public static final Pair<Integer, String> ERROR_CLIENT_JOIN_TIMEOUT = of(10010, "timed out joining the room");
    public static final Pair<Integer, String> ERROR_POD_JOIN_TIMEOUT = of(10011, "timed out waiting for the pod to join");
    public static final Pair<Integer, String> ERROR_POD_PUBLISH_TIMEOUT = of(10012, "timed out waiting for the pod to publish");
    public static final Pair<Integer, String> ERROR_CLIENT_FIRST_FRAME_TIMEOUT = of(10013, "timed out waiting for the first video frame");
    public static final Pair<Integer, String> ERROR_POD_STREAM_TIMEOUT = of(10014, "timed out waiting for the pod's stream");
    public static final Pair<Integer, String> ERROR_FRAME_TIME_OUT = of(10015, "first frame not rendered in time");

    // 110xx: the pod ends or refuses the session
    public static final Pair<Integer, String> ERROR_POD_EXIT_GENERAL = of(11001, "pod left the session");
    public static final Pair<Integer, String> ERROR_POD_UNKNOWN_FAILURE = of(11002, "pod failed for an unknown reason");
    public static final Pair<Integer, String> ERROR_STORAGE_NOT_ENOUGH = of(11003, "pod storage is full");
    public static final Pair<Integer, String> ERROR_STREAMING_BANNED_BY_SERVER = of(11004, "streaming banned by the server");
    /**
     * 11005, 11006 and 11007 keep a quit, an abnormal leave and a crash of the pod apart, so each
     * can be handled by its own number.
     */
    public static final Pair<Integer, String> ERROR_REMOTE_EXIT = of(11005, "pod quit the session");
    public static final Pair<Integer, String> ERROR_REMOTE_ABNORMAL_EXIT = of(11006, "pod left abnormally");
    public static final Pair<Integer, String> ERROR_REMOTE_CRASH = of(11007, "pod crashed");
    public static final Pair<Integer, String> ERROR_REMOTE_INVISIBLE = of(11008, "pod stream became invisible");
    public static final Pair<Integer, String> ERROR_REMOTE_KICKOFF = of(11009, "kicked off by another user");
    /**
     * 11010 and 11011 both report the session stopped by an API; only the number says whether it
     * was the open API or another API call.
     */
    public static final Pair<Integer, String> ERROR_REMOTE_OPENAPI_EXIT = of(11010, "session stopped through the open API");
    public static final Pair<Integer, String> ERROR_REMOTE_STOPPED_API = of(11011, "session stopped by an API call");
    public static final Pair<Integer, String> ERROR_REMOTE_POWER_OFF = of(11012, "pod is powered off");
    /**
     * Not to be confused with WARNING_TOKEN_WILL_EXPIRE (30003), which is a warning given before
     * expiry; this code sits in the group for the pod ending the session.
     */
    public static final Pair<Integer, String> ERROR_REMOTE_STOPPED_TOKEN_EXPIRED = of(11013, "token expired");

    // 300xx: warnings
    public static final Pair<Integer, String> WARNING_START_NO_STOP_BEFORE = of(30001, "start called again without stop");
    /**
     * Pairs with ERROR_STREAM_STOPPED_AUTO_RECYCLE (40004): this one concerns a negative time
     * given at start, that one the time running out without operation.
     */
    public static final Pair<Integer, String> WARNING_START_INVALID_AUTO_RECYCLE_TIME = of(30002, "auto recycle time must not be negative");
    public static final Pair<Integer, String> WARNING_TOKEN_WILL_EXPIRE = of(30003, "token will expire soon");
    public static final Pair<Integer, String> WARN_NET_REQUEST_EVENT = of(30004, "network request failed");
    public static final Pair<Integer, String> WARNING_NETWORK_INTERRUPTTED = of(30005, "network interrupted");
    public static final Pair<Integer, String> WARNING_VIDEO_PROFILE_NOT_SUPPORT_CURRENT_PLAN = of(30006, "video profile not supported by the current plan");
    public static final Pair<Integer, String> WARNING_VIEWER_METHOD_CALLED = of(30007, "method not allowed for a viewer");
    public static final Pair<Integer, String> WARNING_SDK_LACK_OF_LOCATION_PERMISSION = of(30008, "location permission missing");
    public static final Pair<Integer, String> WARNING_NATIVE_IME_DISABLED = of(30009, "local keyboard disabled");
    public static final Pair<Integer, String> WARN_SEND_INPUT_TEXT_NOT_ALLOWED = of(30010, "sending input text not allowed now");
    /**
     * 30011 and 30012 mirror each other: each says the local side is already in the state the call
     * asks for.
     */
    public static final Pair<Integer, String> WARNING_LOCAL_ALREADY_SET_BACKGROUND = of(30011, "already set to background");
    public static final Pair<Integer, String> WARNING_LOCAL_ALREADY_SET_FOREGROUND = of(30012, "already set to foreground");
    /**
     * 30013 to 30015 are the outcomes of asking the pod to bring an app to the foreground: it
     * already is there, it is not running in the background, or the package does not exist.
     */
    public static final Pair<Integer, String> WARNING_REMOTE_ALREADY_FOREGROUND = of(30013, "app already in the foreground");
    public static final Pair<Integer, String> WARNING_REMOTE_FOREGROUND_FAILURE_NO_PACKAGE_NAME_BACKGROUND = of(30014, "package not running in the background");
    public static final Pair<Integer, String> WARNING_REMOTE_FOREGROUND_FAILURE_NO_SUCH_PACKAGE_NAME = of(30015, "no such package");
    /**
     * In this order, their messages line up with the results 0, 1 and 2 that
     * UserAppFrameWorkWarningCommand describes: none found, some found, wrong input.
     */
    public static final Pair<Integer, String> WARNING_START_WITH_FRAMEWORK_NOT_FOUND = of(30016, "app framework not found");
    public static final Pair<Integer, String> WARNING_START_WITH_FRAMEWORK_PART_MATCH = of(30017, "app framework partly matched");
    public static final Pair<Integer, String> WARNING_START_WITH_FRAMEWORK_WRONG_INPUT_FORMAT = of(30018, "app framework list in a wrong format");
    /**
     * Compare MESSAGE_RESOURCE_RELEASED_INGAME_EXIT (70009): both name an exit from inside the
     * game, this one as a warning and that one as a release of resources.
     */
    public static final Pair<Integer, String> WARNING_GAME_STOPPED_INGAME_EXIT = of(30019, "game exited from inside the game");

    // 400xx: the stream stops
    public static final Pair<Integer, String> ERROR_STREAM_GENERAL = of(40001, "stream error");
    /**
     * By its message, this code marks a clarity change asked for while the stream is not running.
     */
    public static final Pair<Integer, String> ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE = of(40002, "clarity can change only while streaming");
    public static final Pair<Integer, String> ERROR_STREAM_USER_MESSAGE_SEND_RESULT = of(40003, "user message not sent");
    /** No operation for the auto recycle time: the stream stops, the pod keeps running. */
    public static final Pair<Integer, String> ERROR_STREAM_STOPPED_AUTO_RECYCLE = of(40004, "stream stopped after no operation for the auto recycle time");
    public static final Pair<Integer, String> ERROR_GAME_STOPPED_IDLE = of(40005, "stream stopped while idle");
    /**
     * Compare WARNING_START_NO_STOP_BEFORE (30001): that one warns about a start without stop,
     * while this one reports a stream stopped by a duplicate start.
     */
    public static final Pair<Integer, String> ERROR_GAME_STOPPED_DUPLICATE_START = of(40006, "stream stopped by a duplicate start");
    /** The stream stops after the client stayed in the background too long; starting again resumes it. */
    public static final Pair<Integer, String> ERROR_POD_STOPPED_BACKGROUND_TIMEOUT = of(40008, "stream stopped after too long in the background");

    // 500xx: cloud game only
    public static final Pair<Integer, String> ERROR_GAME_OFFLINE = of(50001, "game is offline");
    public static final Pair<Integer, String> ERROR_GAME_EXIT_TIMEOUT = of(50002, "game exit timed out");
    public static final Pair<Integer, String> ERROR_GAME_EXIT_INTERNAL_ERROR = of(50003, "game exited with an internal error");
    /**
     * Unlike the other 500xx codes, this one concerns the start queue rather than the game itself.
     */
    public static final Pair<Integer, String> ERROR_USER_NOT_IN_QUEUE = of(50004, "user is not in the queue");

    // 600xx: message channel
    public static final Pair<Integer, String> ERROR_MESSAGE_NOT_CONNECTED = of(60001, "message channel not connected");
    public static final Pair<Integer, String> ERROR_MESSAGE_OVER_SIZED = of(60002, "message too large");
    public static final Pair<Integer, String> ERROR_MESSAGE_TIMEOUT_ILLEGAL = of(60003, "invalid message timeout");
    public static final Pair<Integer, String> ERROR_MESSAGE_VERSION_NOT_SUPPORT = of(60004, "message version not supported by the pod");
    public static final Pair<Integer, String> ERROR_MESSAGE_CHANNEL_UID_ILLEGAL = of(60005, "invalid message channel id");
    public static final Pair<Integer, String> ERROR_MESSAGE_FAILED_TO_PARSE_MSG = of(60006, "failed to parse the message");

    // 700xx: a cloud game's resources released by the pod
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_NORMAL = of(70001, "resources released normally");
    /**
     * After 70001, the normal release, 70002 to 70010 each give one cause for the release.
     */
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_NO_USER = of(70002, "resources released: no user");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_OS_MISSED = of(70003, "resources released: system image missing");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_GAME_START_FAILURE = of(70004, "resources released: game failed to start");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_STREAMING_ERROR = of(70005, "resources released: streaming error");
    /**
     * Its message ties it to 70011: 70006 is a release because a companion app was missing, and
     * 70011 is a companion app that failed to start.
     */
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_3RD_APP_MISSED = of(70006, "resources released: companion app missing");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_INVALID_PARAMETER = of(70007, "resources released: invalid parameter");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_HEART_BEAT_TIMEOUT = of(70008, "resources released: heartbeat timed out");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_INGAME_EXIT = of(70009, "resources released: exited in game");
    public static final Pair<Integer, String> MESSAGE_RESOURCE_RELEASED_START_ERROR_ARCHIVE_DOWNLOAD_FAILURE = of(70010, "resources released: archive download failed");
    /**
     * From here the messages no longer say that resources were released: 70011 to 70013 report a
     * companion app failing to start, frequent crashes and a streaming failure.
     */
    public static final Pair<Integer, String> MESSAGE_3RD_APP_START_FAILURE = of(70011, "companion app failed to start");
    public static final Pair<Integer, String> MESSAGE_CLOUD_GAME_CRASH_OFTEN = of(70012, "game crashes often");
    /**
     * Close to MESSAGE_RESOURCE_RELEASED_STREAMING_ERROR (70005): both concern streaming, but only
     * 70005 says resources were released.
     */
    public static final Pair<Integer, String> MESSAGE_GAME_STEAMING_FAILURE = of(70013, "game streaming failed");
}
