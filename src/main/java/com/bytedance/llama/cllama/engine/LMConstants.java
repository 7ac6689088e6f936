/*
 * Holds the integer codes the engine shares: error codes, message send results, stream, room and
 * connection states, change reasons, and media format selectors. There is no behaviour here, and
 * every member is a public static final int initialised with a constant expression. Java therefore
 * copies each value into the code that reads it, so changing a number needs the reading code to be
 * recompiled as well. Dashed comment lines split the codes into families, and the same numbers
 * recur across families. An int can only be decoded together with the family it came from.
 */
package com.bytedance.llama.cllama.engine;

public class LMConstants {
    /**
     * The two general codes are -9001 and -9005. They sit outside the thousand-based error
     * families below, and no constant takes the numbers between them.
     */
    public static final int COMMON_NOT_INIT = -9001;
    public static final int COMMON_STATE_ERROR = -9005;

    /**
     * Error codes are negative and grouped by thousands. The round value names the family, and its
     * detailed codes count down from it, so -2003 belongs to the connection family at -2000. Java
     * integer division truncates toward zero, so (code / 1000) * 1000 recovers the base: -2003 /
     * 1000 is -2, and -2 * 1000 is -2000.
     */
    public static final int ERROR_CODE_AUTHENTICATION = -1000;
    public static final int ERROR_CODE_AUTHENTICATION_FAIL = -1001;
    public static final int ERROR_CODE_CONNECTION = -2000;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -2001;
    public static final int ERROR_CODE_CONNECTION_SERVER_ERROR = -2002;
    public static final int ERROR_CODE_CONNECTION_LOCAL_NETWORK_DISCONNECT = -2003;
    public static final int ERROR_CODE_CONNECTION_IO_ERROR = -2004;
    public static final int ERROR_CODE_CONNECTION_SOCKET_FAILED = -2005;
    /**
     * Stream codes -3001 and -3002 are decode failures for video and audio. -3003 marks a stream
     * type that is not supported.
     */
    public static final int ERROR_CODE_STREAM = -3000;
    public static final int ERROR_CODE_STREAM_VIDEO_DECODE_FAIL = -3001;
    public static final int ERROR_CODE_STREAM_AUDIO_DECODE_FAIL = -3002;
    public static final int ERROR_CODE_STREAM_TYPE_NOT_SUPPORT = -3003;
    /**
     * Parameter codes -4001 to -4005 each name one field of a connection configuration that is
     * null or invalid. -4000 is the general parameter code above them.
     */
    public static final int ERROR_CODE_PARAM = -4000;
    public static final int ERROR_CODE_PARAM_CONNECTION_CONFIG_IS_NULL = -4001;
    public static final int ERROR_CODE_PARAM_CONNECTION_CONFIG_IP_IS_NULL = -4002;
    public static final int ERROR_CODE_PARAM_CONNECTION_CONFIG_PORT_IS_INVALID = -4003;
    public static final int ERROR_CODE_PARAM_CONNECTION_CONFIG_LOCAL_USERID_IS_NULL = -4004;
    public static final int ERROR_CODE_PARAM_CONNECTION_CONFIG_TOKEN_IS_NULL = -4005;
    /**
     * The ISC family stops at -5003 and the net-send family at -6002. -7000 has no detailed codes
     * at all.
     */
    public static final int ERROR_CODE_ISC = -5000;
    public static final int ERROR_CODE_ISC_TIMEOUT = -5001;
    public static final int ERROR_CODE_ISC_INTERNAL_NOT_SUPPORT = -5002;
    public static final int ERROR_CODE_ISC_FORMAT_ERROR = -5003;
    public static final int ERROR_NET_SEND_ERROR = -6000;
    public static final int ERROR_NET_SEND_STREAM_ERROR = -6001;
    public static final int ERROR_NET_SEND_COMMAND_ERROR = -6002;
    public static final int ERROR_LGW = -7000;

    // ------------
    public static final int USER_MESSAGE_SEND_RESULT_SUCCESS = 0;
    /**
     * Send results use 0 for success and a positive value for every failure, so any non-zero
     * result is a failure. The first failure block is 1 to 5 plus 17 and 18, and no constant takes
     * 6 through 16.
     */
    public static final int USER_MESSAGE_SEND_RESULT_TIMEOUT = 1;
    public static final int USER_MESSAGE_SEND_RESULT_NETWORK_DISCONNECTED = 2;
    public static final int USER_MESSAGE_SEND_RESULT_NO_RECEIVER = 3;
    public static final int USER_MESSAGE_SEND_RESULT_NO_RELAY_PATH = 4;
    public static final int USER_MESSAGE_SEND_RESULT_EXCEED_QPS = 5;
    public static final int USER_MESSAGE_SEND_RESULT_E2BS_SEND_FAILED = 17;
    public static final int USER_MESSAGE_SEND_RESULT_E2BS_RETURN_FAILED = 18;

    /**
     * UNKNOWN is 1000, while the second failure block runs 100 to 106. A range test such as 100 <=
     * r <= 106 therefore excludes UNKNOWN, even though it is declared first.
     */
    public static final int USER_MESSAGE_SEND_RESULT_UNKNOWN = 1000;
    public static final int USER_MESSAGE_SEND_RESULT_NOT_JOIN = 100;
    public static final int USER_MESSAGE_SEND_RESULT_INIT = 101;
    public static final int USER_MESSAGE_SEND_RESULT_NO_CONNECTION = 102;
    public static final int USER_MESSAGE_SEND_RESULT_EXCEED_MAX_LENGTH = 103;
    public static final int USER_MESSAGE_SEND_RESULT_EMPTY_USER = 104;
    public static final int USER_MESSAGE_SEND_RESULT_NOT_LOGIN = 105;
    public static final int USER_MESSAGE_SEND_RESULT_SERVER_PARAMS_NOT_SET = 106;

    // ------------
    public static final int LOG_TYPE_NONE = -1;
    /**
     * LOG_TYPE_NONE is -1, so it is the only negative log type; console and file use 0 and 1.
     */
    public static final int LOG_TYPE_CONSOLE = 0;
    public static final int LOG_TYPE_FILE = 1;
    // ------------
    public static final int NETWORK_TYPE_UNKNOWN = -1;
    /**
     * UNKNOWN is -1 and DISCONNECTED is 0, so only values from 1 upward name a link. Mobile
     * generations run from 3 for 2G to 6 for 5G, one step per generation.
     */
    public static final int NETWORK_TYPE_DISCONNECTED = 0;
    public static final int NETWORK_TYPE_LAN = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_MOBILE_2G = 3;
    public static final int NETWORK_TYPE_MOBILE_3G = 4;
    public static final int NETWORK_TYPE_MOBILE_4G = 5;
    public static final int NETWORK_TYPE_MOBILE_5G = 6;
    // ------------
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_INTERNAL = 0;
    /**
     * Remote audio and remote video change reasons use the same eight numbers, 0 to 7, in the same
     * order. Their five states, 0 to 4, also match, so a value can be decoded the same way for
     * either media kind.
     */
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_NETWORK_CONGESTION = 1;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_NETWORK_RECOVERY = 2;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_LOCAL_MUTED = 3;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_LOCAL_UNMUTED = 4;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_REMOTE_MUTED = 5;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_REMOTE_UNMUTED = 6;
    public static final int REMOTE_AUDIO_STATE_CHANGE_REASON_REMOTE_OFFLINE = 7;

    public static final int REMOTE_AUDIO_STATE_STOPPED = 0;
    public static final int REMOTE_AUDIO_STATE_STARTING = 1;
    public static final int REMOTE_AUDIO_STATE_DECODING = 2;
    public static final int REMOTE_AUDIO_STATE_FROZEN = 3;
    public static final int REMOTE_AUDIO_STATE_FAILED = 4;
    // ------------
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_INTERNAL = 0;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_NETWORK_CONGESTION = 1;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_NETWORK_RECOVERY = 2;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_LOCAL_MUTED = 3;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_LOCAL_UNMUTED = 4;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_MUTED = 5;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_UNMUTED = 6;
    public static final int REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_OFFLINE = 7;

    public static final int REMOTE_VIDEO_STATE_STOPPED = 0;
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    public static final int REMOTE_VIDEO_STATE_DECODING = 2;
    public static final int REMOTE_VIDEO_STATE_FROZEN = 3;
    public static final int REMOTE_VIDEO_STATE_FAILED = 4;
    // ------------
    public static final int LOCAL_AUDIO_STREAM_STATE_STOPPED = 0;
    /**
     * Local audio and video stream states match at 0 to 3, but their error codes diverge after 3.
     * For audio, 4 is a record failure and 6 is a missing recording device. For video, 4 is a
     * device not found and 6 is an encode failure.
     */
    public static final int LOCAL_AUDIO_STREAM_STATE_RECORDING = 1;
    public static final int LOCAL_AUDIO_STREAM_STATE_ENCODING = 2;
    public static final int LOCAL_AUDIO_STREAM_STATE_FAILED = 3;

    public static final int LOCAL_AUDIO_STREAM_ERROR_OK = 0;
    public static final int LOCAL_AUDIO_STREAM_ERROR_FAILURE = 1;
    public static final int LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION = 2;
    public static final int LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY = 3;
    public static final int LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE = 4;
    public static final int LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE = 5;
    public static final int LOCAL_AUDIO_STREAM_ERROR_NO_RECORDING_DEVICE = 6;
    // ------------
    public static final int LOCAL_VIDEO_STREAM_STATE_STOPPED = 0;
    public static final int LOCAL_VIDEO_STREAM_STATE_RECORDING = 1;
    public static final int LOCAL_VIDEO_STREAM_STATE_ENCODING = 2;
    public static final int LOCAL_VIDEO_STREAM_STATE_FAILED = 3;

    public static final int LOCAL_VIDEO_STREAM_ERROR_OK = 0;
    public static final int LOCAL_VIDEO_STREAM_ERROR_FAILURE = 1;
    public static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION = 2;
    public static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY = 3;
    public static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND = 4;
    public static final int LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE = 5;
    public static final int LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE = 6;
    public static final int LOCAL_VIDEO_STREAM_ERROR_DEVICE_DISCONNECTED = 7;

    // ------------
    public static final int VIDEO_SOURCE_TYPE_EXTERNAL = 0;
    /**
     * Source types use 0 for external and 1 for internal, the same as audio sources and audio
     * render types below.
     */
    public static final int VIDEO_SOURCE_TYPE_INTERNAL = 1;
    // ------------
    public static final int VIDEO_CODEC_MODE_AUTO = 0;
    public static final int VIDEO_CODEC_MODE_SOFTWARE = 1;
    public static final int VIDEO_CODEC_MODE_HARDWARE = 2;
    // ------------
    public static final int VIDEO_CODEC_TYPE_AUTO = 0;
    public static final int VIDEO_CODEC_TYPE_H264 = 1;
    public static final int VIDEO_CODEC_TYPE_H265 = 2;
    // ------------
    public static final int VIDEO_RENDER_TYPE_EXTERNAL = 0;
    /**
     * Video render types add DIRECT at 2, which audio render types do not have.
     */
    public static final int VIDEO_RENDER_TYPE_INTERNAL = 1;
    public static final int VIDEO_RENDER_TYPE_DIRECT = 2;
    // ------------
    public static final int VIDEO_RENDER_MIRROR_TYPE_OFF = 2;
    /**
     * The mirror type uses 2 for off and 1 for on, so 0 matches neither value. This differs from
     * MIRROR_MODE further down, where 0 means none.
     */
    public static final int VIDEO_RENDER_MIRROR_TYPE_ON = 1;
    // ------------

    public static final int VIDEO_ROTATION_0 = 1;
    /**
     * Rotation constants are indices, not degrees: 0 degrees is 1 and 270 degrees is 4. Degrees
     * equal (value - 1) * 90, so 3 gives 180. Render rotations use the same 1 to 4 scheme, while
     * VIDEO_APPLY_ROTATION uses -1 for default and 0 for zero degrees.
     */
    public static final int VIDEO_ROTATION_90 = 2;
    public static final int VIDEO_ROTATION_180 = 3;
    public static final int VIDEO_ROTATION_270 = 4;
    // ------------
    public static final int VIDEO_PIXEL_FORMAT_UNKNOWN = 0;
    /**
     * Pixel format 0 marks an unknown format. Values 1 to 7 are in-memory pixel layouts, and 8 and
     * 9 are texture kinds.
     */
    public static final int VIDEO_PIXEL_FORMAT_I420 = 1;
    public static final int VIDEO_PIXEL_FORMAT_NV12 = 2;
    public static final int VIDEO_PIXEL_FORMAT_NV21 = 3;
    public static final int VIDEO_PIXEL_FORMAT_RGB24 = 4;
    public static final int VIDEO_PIXEL_FORMAT_RGBA = 5;
    public static final int VIDEO_PIXEL_FORMAT_ARGB = 6;
    public static final int VIDEO_PIXEL_FORMAT_BGRA = 7;
    public static final int VIDEO_PIXEL_FORMAT_TEXTURE_2D = 8;
    public static final int VIDEO_PIXEL_FORMAT_TEXTURE_OES = 9;

    public static final int VIDEO_FRAME_BUFFER_TYPE_UNKNOWN = 0;
    /**
     * Frame buffer types also keep 0 for unknown, and 1 to 5 name where a frame's data lives.
     */
    public static final int VIDEO_FRAME_BUFFER_TYPE_RAW_MEMORY = 1;
    public static final int VIDEO_FRAME_BUFFER_TYPE_CVPIXELBUFFER = 2;
    public static final int VIDEO_FRAME_BUFFER_TYPE_GL_TEXTURE = 3;
    public static final int VIDEO_FRAME_BUFFER_TYPE_D3D11 = 4;
    public static final int VIDEO_FRAME_BUFFER_TYPE_CUDA = 5;
    // ------------
    public static final int VIDEO_CODEC_ID_H264 = 1;
    /**
     * Codec IDs reuse the numbers of VIDEO_CODEC_TYPE, 1 for H.264 and 2 for H.265. The codec type
     * also has 0 for an automatic choice, but codec IDs have no 0.
     */
    public static final int VIDEO_CODEC_ID_H265 = 2;
    // ------------
    public static final int AUDIO_SOURCE_TYPE_EXTERNAL = 0;
    public static final int AUDIO_SOURCE_TYPE_INTERNAL = 1;
    // ------------
    public static final int AUDIO_CODEC_ID_OPUS = 1;
    /**
     * Audio codec IDs start at 1 as well, so 0 is not a valid codec ID in either codec ID family.
     */
    public static final int AUDIO_CODEC_ID_AAC = 2;
    // ------------
    public static final int CONNECTION_STATE_CHANGE_REASON_PEER = 0;
    /**
     * DEFAULT is -1, below the two concrete reasons, peer at 0 and network at 1.
     */
    public static final int CONNECTION_STATE_CHANGE_REASON_NETWORK = 1;
    public static final int CONNECTION_STATE_CHANGE_REASON_DEFAULT = -1;
    // ------------
    public static final int MESSAGE_MODE_RELIABLE_ORDERED = 0;
    // ------------
    public static final int NETWORK_QUALITY_UNKNOWN = 0;
    /**
     * Network quality gets worse as the number grows, from 1 for excellent to 6 for down, with 0
     * kept for unknown. A greater-than comparison therefore means worse quality only after 0 has
     * been ruled out.
     */
    public static final int NETWORK_QUALITY_EXCELLENT = 1;
    public static final int NETWORK_QUALITY_GOOD = 2;
    public static final int NETWORK_QUALITY_POOR = 3;
    public static final int NETWORK_QUALITY_BAD = 4;
    public static final int NETWORK_QUALITY_VBAD = 5;
    public static final int NETWORK_QUALITY_DOWN = 6;
    // ------------
    public static final int FIRST_FRAME_PLAY_STATE_PLAYING = 0;
    /**
     * The first-frame play states here and the first-frame send states further down both use 0, 1
     * and 2. These stand for in progress, done and finished.
     */
    public static final int FIRST_FRAME_PLAY_STATE_PLAYED = 1;
    public static final int FIRST_FRAME_PLAY_STATE_END = 2;
    // ------------
    public static final int NETWORK_DETECTION_STOP_REASON_USER = 0;
    /**
     * Detection stop reasons run 0 to 4, with 0 meaning the user stopped it. Link types below are
     * 0 for up and 1 for down.
     */
    public static final int NETWORK_DETECTION_STOP_REASON_TIMEOUT = 1;
    public static final int NETWORK_DETECTION_STOP_REASON_CONNECTION_LOST = 2;
    public static final int NETWORK_DETECTION_STOP_REASON_STREAMING = 3;
    public static final int NETWORK_DETECTION_STOP_REASON_INNER_ERROR = 4;
    // ------------
    public static final int NETWORK_DETECTION_LINK_TYPE_UP = 0;
    public static final int NETWORK_DETECTION_LINK_TYPE_DOWN = 1;
    // ------------
    public static final int VIDEO_APPLY_ROTATION_DEFAULT = -1;
    public static final int VIDEO_APPLY_ROTATION_DEGREE_0 = 0;

    public static final int FIRST_FRAME_SEND_STATE_SENDING = 0;
    public static final int FIRST_FRAME_SEND_STATE_SENT = 1;
    public static final int FIRST_FRAME_SEND_STATE_END = 2;

    public static final int AUDIO_SAMPLE_RATE_NONE = 0;
    /**
     * Sample-rate constants are indices, not hertz: 16 kHz is 2, not 16000. 44KHZ is 5, after
     * 48KHZ at 4, so sorting by value does not sort by rate.
     */
    public static final int AUDIO_SAMPLE_RATE_8KHZ = 1;
    public static final int AUDIO_SAMPLE_RATE_16KHZ = 2;
    public static final int AUDIO_SAMPLE_RATE_24KHZ = 3;
    public static final int AUDIO_SAMPLE_RATE_48KHZ = 4;
    public static final int AUDIO_SAMPLE_RATE_44KHZ = 5;

    public static final int AUDIO_SAMPLE_FORMAT_NONE = 0;
    /**
     * Only the 16-bit sample format has a non-zero code. Sample format, channels and frame
     * duration all use 0 for none.
     */
    public static final int AUDIO_SAMPLE_FORMAT_16BIT = 1;

    public static final int AUDIO_CHANNELS_NONE = 0;
    /**
     * Channel codes equal the channel count, mono 1 and stereo 2, unlike the sample-rate and
     * duration indices.
     */
    public static final int AUDIO_CHANNELS_MONO = 1;
    public static final int AUDIO_CHANNELS_STEREO = 2;

    public static final int AUDIO_FRAME_DURATION_NONE = 0;
    /**
     * Durations are indices too: 10 ms is 1, 20 ms is 2 and 40 ms is 3, so the value is not a
     * millisecond count.
     */
    public static final int AUDIO_FRAME_DURATION_10MS = 1;
    public static final int AUDIO_FRAME_DURATION_20MS = 2;
    public static final int AUDIO_FRAME_DURATION_40MS = 3;

    // ------------

    public static final int AUDIO_RENDER_TYPE_EXTERNAL = 0;
    public static final int AUDIO_RENDER_TYPE_INTERNAL = 1;
    // ------------
    public static final int AUDIO_SCENARIO_MUSIC = 0;
    /**
     * Audio scenarios skip 3: the defined values are 0, 1, 2, 4 and 5.
     */
    public static final int AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION = 1;
    public static final int AUDIO_SCENARIO_COMMUNICATION = 2;
    public static final int AUDIO_SCENARIO_GAME_STREAMING = 4;
    public static final int AUDIO_SCENARIO_HIGHQUALITY_CHAT = 5;

    public static final int AUDIO_ROUTE_DEFAULT = 0;
    /**
     * Routes run 0 to 5, with 0 the default route. The headset kinds are 1 for wired, 4 for
     * Bluetooth and 5 for USB.
     */
    public static final int AUDIO_ROUTE_HEADSET = 1;
    public static final int AUDIO_ROUTE_EARPIECE = 2;
    public static final int AUDIO_ROUTE_SPEAKERPHONE = 3;
    public static final int AUDIO_ROUTE_HEADSET_BLUETOOTH = 4;
    public static final int AUDIO_ROUTE_HEADSET_USB = 5;
    // -----------------

    public static final int ENCODER_PREFERENCE_DISABLEDDISABLED = 0;
    /**
     * Encoder preferences run 0 to 3, with 0 for disabled and 3 for a balance of frame rate and
     * quality.
     */
    public static final int ENCODER_PREFERENCE_MAINTAINFRAMERATE = 1;
    public static final int ENCODER_PREFERENCE_MAINTAINQUALITY = 2;
    public static final int ENCODER_PREFERENCE_BALANCE = 3;
    // -----------------

    public static final int MEDIA_STREAM_TYPE_AUDIO = 2;
    /**
     * Stream types are bit flags: video is 1 and audio is 2, so BOTH is 2 | 1 = 3. A type includes
     * audio when type & MEDIA_STREAM_TYPE_AUDIO is non-zero.
     */
    public static final int MEDIA_STREAM_TYPE_VIDEO = 1;
    public static final int MEDIA_STREAM_TYPE_BOTH = (MEDIA_STREAM_TYPE_AUDIO | MEDIA_STREAM_TYPE_VIDEO);
    /**
     * Pause and resume control uses a separate scheme that is not bit flags: audio 0, video 1,
     * both 2. Read as a pause-resume type, MEDIA_STREAM_TYPE_AUDIO's value 2 means both, so the
     * two families cannot be swapped.
     */
    public static final int PAUSE_RESUME_CONTROL_MEDIA_TYPE_AUDIO = 0;
    public static final int PAUSE_RESUME_CONTROL_MEDIA_TYPE_VIDEO = MEDIA_STREAM_TYPE_VIDEO;
    public static final int PAUSE_RESUME_CONTROL_MEDIA_TYPE_BOTH = 2;

    // -----------------

    public static final int CAMERA_ID_FRONT = 0;
    /**
     * Camera IDs are 0 for the front camera and 1 for the back camera.
     */
    public static final int CAMERA_ID_BACK = 1;

    // -----------------
    public static final int RENDER_ROTATION_0 = 1;
    public static final int RENDER_ROTATION_90 = 2;
    public static final int RENDER_ROTATION_180 = 3;
    public static final int RENDER_ROTATION_270 = 4;
    // -----------------

    public static final int RENDER_MODE_SCALE_TO_WINDOW     = 1;
    /**
     * Render modes start at 1, so 0 names no mode.
     */
    public static final int RENDER_MODE_FIT                 = 2;
    public static final int RENDER_MODE_FIT_WITH_CROP       = 3;
    // --------------
    public static final int MIRROR_MODE_NONE                = 0;
    /**
     * MIRROR_MODE uses 0 for none, unlike VIDEO_RENDER_MIRROR_TYPE above, where off is 2.
     */
    public static final int MIRROR_MODE_RENDER              = 1;
    // ---------------

    public static final int USER_OFFLINE_REASON_QUIT                   = 0;
    /**
     * Offline reasons run 0 to 5. 0 is a voluntary quit, 1 a drop, and 3 to 5 are kicks for
     * different causes.
     */
    public static final int USER_OFFLINE_REASON_DROPPED                = 1;
    public static final int USER_OFFLINE_REASON_SWITCH_TO_INVISIBLE    = 2;
    public static final int USER_OFFLINE_REASON_KICKED_BY_ADMIN        = 3;
    public static final int USER_OFFLINE_REASON_KICKED_BY_SAME_USER    = 4;
    public static final int USER_OFFLINE_REASON_KICKED_BY_MAX_COUNT    = 5;
    // ---------------

    public static final int STREAM_REMOVE_REASON_UNPUBLISH                  = 0;
    /**
     * Stream removal reasons run 0 to 6, with 5 as the catch-all OTHER.
     */
    public static final int STREAM_REMOVE_REASON_PUBLISH_FAILED             = 1;
    public static final int STREAM_REMOVE_REASON_KEEP_LIVE_FAILED           = 2;
    public static final int STREAM_REMOVE_REASON_CLIENT_DISCONNECTED        = 3;
    public static final int STREAM_REMOVE_REASON_REPUBLISH                  = 4;
    public static final int STREAM_REMOVE_REASON_OTHER                      = 5;
    public static final int STREAM_REMOVE_REASON_PRIVILEGE_TOKEN_EXPIRED    = 6;
    // ---------------
    public static final int REMOTE_VIDEO_RENDER_POSITION_AFTER_DECODER          = 0;
    /**
     * The remote render position is 0 to render straight after decoding and 1 to render after
     * post-processing.
     */
    public static final int REMOTE_VIDEO_RENDER_POSITION_AFTER_POST_PROCESS     = 1;
    // ---------------

    public static final int ROOM_STATE_CHANGED_REASON_VALIDATION_FAILED          = 10000;
    /**
     * ROOM_STATE_CHANGED codes mix two ranges: 0 to 5 for lifecycle events and request results,
     * and 10000 and above for failures. 19999 is a server internal error and 20000 is unknown.
     * 10004 has no constant in this set.
     */
    public static final int ROOM_STATE_CHANGED_ERROR_NO_PUBLISHER                = 10001;
    public static final int ROOM_STATE_CHANGED_ERROR_FETCH_CONFIG_FAILED         = 10002;
    public static final int ROOM_STATE_CHANGED_ERROR_NO_LGW                      = 10003;
    public static final int ROOM_STATE_CHANGED_REASON_HTTP_TIMEOUT               = 3;
    public static final int ROOM_STATE_CHANGED_REASON_NO_SUCH_ROOM               = 4;
    public static final int ROOM_STATE_CHANGED_REASON_TOKEN_EXPIRE               = 5;
    public static final int ROOM_STATE_CHANGED_ERROR_INVALID_PARAMETER           = 10005;
    public static final int ROOM_STATE_CHANGED_ERROR_PUBLISHER_OFFLINE           = 10006;
    public static final int ROOM_STATE_CHANGED_ERROR_SERVER_INTERNAL_ERROR       = 19999;
    public static final int ROOM_STATE_CHANGED_REASON_UNKNOWN                    = 20000;

    public static final int ROOM_STATE_CHANGED_JOIN_ROOM                         = 0;
    public static final int ROOM_STATE_CHANGED_RECONNECT                         = 1;
    public static final int ROOM_STATE_CHANGED_REASON_LEAVE_ROOM                 = 2;

    /**
     * The ROOM_STATE_CHANGE_REASON set repeats most of the same numbers under other names and adds
     * NO_LMS at 10004. It has no counterpart for 4, 5 or 10006. Where both sets define a number,
     * they give it the same meaning.
     */
    public static final int ROOM_STATE_CHANGE_REASON_VALIDATION_FAILED          = 10000;
    public static final int ROOM_STATE_CHANGE_REASON_NO_PUBLISHER               = 10001;
    public static final int ROOM_STATE_CHANGE_REASON_FETCH_CONFIG_FAILED        = 10002;
    public static final int ROOM_STATE_CHANGE_REASON_NO_LGW                     = 10003;
    public static final int ROOM_STATE_CHANGE_REASON_HTTP_TIMEOUT               = 3;
    public static final int ROOM_STATE_CHANGE_REASON_INVALID_PARAMETER          = 10005;
    public static final int ROOM_STATE_CHANGE_REASON_SERVER_INTERNAL_ERROR      = 19999;
    public static final int ROOM_STATE_CHANGE_REASON_UNKNOWN                    = 20000;
    public static final int ROOM_STATE_CHANGE_REASON_JOIN_ROOM                  = 0;
    public static final int ROOM_STATE_CHANGE_REASON_RECONNECT                  = 1;
    public static final int ROOM_STATE_CHANGE_REASON_LEAVE_ROOM                 = 2;
    public static final int ROOM_STATE_CHANGE_REASON_NO_LMS                     = 10004;

    /**
     * Room states are 0 for joined, 1 for join failed and 2 for left.
     */
    public static final int ROOM_STATE_JOIN_SUCCESS     = 0;
    public static final int ROOM_STATE_JOIN_FAILED      = 1;
    public static final int ROOM_STATE_LEFT             = 2;

    public static final int SUBSCRIBE_STATE_SUCCESS             = 0;
    /**
     * Subscribe states use 0 for success, and every non-zero value is a failure reason.
     */
    public static final int SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM  = 1;
    public static final int SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND = 2;
    public static final int SUBSCRIBE_STATE_FAILED_OVER_LIMIT   = 3;

    // -----------------
    public static final int CONNECTION_STATE_DISCONNECTED   = 1;
    /**
     * Connection states start at 1, so 0 is not a state. They run from 1 for disconnected to 6 for
     * lost.
     */
    public static final int CONNECTION_STATE_CONNECTING     = 2;
    public static final int CONNECTION_STATE_CONNECTED      = 3;
    public static final int CONNECTION_STATE_RECONNECTING   = 4;
    public static final int CONNECTION_STATE_RECONNECTED    = 5;
    public static final int CONNECTION_STATE_LOST           = 6;
    // ------------------
}
