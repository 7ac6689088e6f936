/*
 * Translates values between the app-side media types and the Llama engine types in both
 * directions, and turns engine status codes into readable labels. The to* converters map enums and
 * int codes one to one and throw IllegalArgumentException on anything unmapped. The get*
 * describers never throw and fall back to an UNKNOWN label. The frame converters carry whole
 * frames across: toLMVideoFrame splits one packed I420 buffer into three plane slices, and
 * toVeAudioFrame copies engine audio into VeAudioFrame objects drawn from a small shared pool that
 * callers give back through releaseVeAudioFrame. That pool is the only static state the class
 * holds.
 */
package com.volcengine.cloudcore.engine.llamaengine;

import android.content.Context;

import com.bytedance.llama.cllama.engine.LMAudioFrame;
import com.bytedance.llama.cllama.engine.LMMediaStreamInfo;
import com.bytedance.llama.cllama.engine.LMRemoteStreamKey;
import com.bytedance.llama.cllama.engine.LMVideoFrame;
import com.bytedance.llama.cllama.engine.LMVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.AudioSourceType;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoSourceType;
import com.volcengine.cloudcore.common.utils.FactoryPools;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;
import com.volcengine.common.SDKContext;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Has only static members and is final, so each conversion is called as LlamaUtil.toX without an
 * instance.
 */
public final class LlamaUtil {

    /**
     * The two numberings differ: 0 becomes 2, 1 stays 1 and 2 becomes 3, so a render mode must
     * never be passed to the engine unconverted; any other input throws.
     */
    public static int toLlamaRenderMode(@VideoRenderMode int renderMode) {
        switch (renderMode) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            default:
                throw new IllegalArgumentException("invalid render mode: " + renderMode);
        }
    }

    /**
     * VIDEO gives 1, AUDIO 2 and BOTH 3, matching toVeStreamType below so a round trip returns the
     * same value; a null type fails in the enum switch with a NullPointerException before the
     * default branch is reached.
     */
    public static int toLlamaStreamType(StreamType type) {
        switch (type) {
            case VIDEO:
                return 1;
            case AUDIO:
                return 2;
            case BOTH:
                return 3;
            default:
                throw new IllegalArgumentException("Unsupported streamType: " + type);
        }
    }

    /**
     * Inverse of toLlamaStreamType; codes outside 1 to 3 throw, so an unexpected engine value
     * surfaces as an exception instead of a silent default.
     */
    public static StreamType toVeStreamType(int streamType) {
        switch (streamType) {
            case 1:
                return StreamType.VIDEO;
            case 2:
                return StreamType.AUDIO;
            case 3:
                return StreamType.BOTH;
            default:
                throw new IllegalArgumentException("Unsupported streamType: " + streamType);
        }
    }


    /**
     * Identity mapping over the two accepted values 0 and 1; it only serves to reject any other
     * source type with an IllegalArgumentException before the value reaches the engine.
     */
    public static int toLlamaVideoSourceType(@VideoSourceType int sourceType) {
        switch (sourceType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                throw new IllegalArgumentException("invalid video source type: " + sourceType);
        }
    }

    /**
     * Same contract as the video variant: 0 and 1 pass through unchanged and anything else throws.
     */
    public static int toLlamaAudioSourceType(@AudioSourceType int sourceType) {
        switch (sourceType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                throw new IllegalArgumentException("invalid audio source type: " + sourceType);
        }
    }

    /**
     * FRONT maps to 0 and BACK to 1; a null id throws NullPointerException from the enum switch.
     */
    public static int toLlamaCameraId(CameraId id) {
        switch (id) {
            case FRONT:
                return 0;
            case BACK:
                return 1;
            default:
                throw new IllegalArgumentException("invalid cameraId: " + id);
        }
    }

    /**
     * Auto, mono and stereo become 0, 1 and 2; toVeAudioChannel is the exact inverse, which
     * toVeAudioFrame relies on when it reads engine frames.
     */
    public static int toLlamaAudioChannel(VeAudioFrame.VeAudioChannel audioChannel) {
        switch (audioChannel) {
            case AUDIO_CHANNEL_AUTO:
                return 0;
            case AUDIO_CHANNEL_MONO:
                return 1;
            case AUDIO_CHANNEL_STEREO:
                return 2;
            default:
                throw new IllegalArgumentException("invalid audio channel: " + audioChannel);
        }
    }

    public static VeAudioFrame.VeAudioChannel toVeAudioChannel(int channel) {
        switch (channel) {
            case 0:
                return VeAudioFrame.VeAudioChannel.AUDIO_CHANNEL_AUTO;
            case 1:
                return VeAudioFrame.VeAudioChannel.AUDIO_CHANNEL_MONO;
            case 2:
                return VeAudioFrame.VeAudioChannel.AUDIO_CHANNEL_STEREO;
            default:
                throw new IllegalArgumentException("invalid audio channel: " + channel);
        }
    }

    /**
     * The engine numbering is not in ascending rate order, because 48000 is 4 and 44100 is 5. A
     * new rate must be added here and in toVeAudioSampleRate with the same code.
     */
    public static int toLlamaAudioSampleRate(VeAudioFrame.VeAudioSampleRate audioSampleRate) {
        switch (audioSampleRate) {
            case AUDIO_SAMPLE_RATE_AUTO:
                return 0;
            case AUDIO_SAMPLE_RATE_8000:
                return 1;
            case AUDIO_SAMPLE_RATE_16000:
                return 2;
            case AUDIO_SAMPLE_RATE_24000:
                return 3;
            case AUDIO_SAMPLE_RATE_48000:
                return 4;
            case AUDIO_SAMPLE_RATE_44100:
                return 5;
            default:
                throw new IllegalArgumentException("invalid audio sample rate: " + audioSampleRate);
        }
    }

    /**
     * Inverse of toLlamaAudioSampleRate; the order of the cases does not matter, only that each
     * code matches the forward table, e.g. 5 comes back as AUDIO_SAMPLE_RATE_44100.
     */
    public static VeAudioFrame.VeAudioSampleRate toVeAudioSampleRate(int sampleRate) {
        switch (sampleRate) {
            case 0:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_AUTO;
            case 1:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_8000;
            case 2:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_16000;
            case 3:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_24000;
            case 5:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_44100;
            case 4:
                return VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_48000;
            default:
                throw new IllegalArgumentException("invalid audio sample rate: " + sampleRate);
        }
    }

    /**
     * Like every get* describer below, builds a label of the form NAME(code) for logging, e.g. 3
     * gives SPEAKERPHONE(3). An unrecognised code yields UNKNOWN(code) instead of throwing, so
     * these can be called on any value the engine reports.
     */
    public static String getAudioRoute(int route) {
        switch (route) {
            case 0:
                return "DEFAULT(" + route + ")";
            case 1:
                return "HEADSET(" + route + ")";
            case 2:
                return "EARPIECE(" + route + ")";
            case 3:
                return "SPEAKERPHONE(" + route + ")";
            case 4:
                return "HEADSET_BLUETOOTH(" + route + ")";
            case 5:
                return "HEADSET_USB(" + route + ")";
            default:
                return "UNKNOWN(" + route + ")";
        }
    }

    /**
     * Numbering starts at 1, so a state of 0 reads as UNKNOWN(0).
     */
    public static String getConnectionState(int state) {
        switch (state) {
            case 1:
                return "DISCONNECTED(" + state + ")";
            case 2:
                return "CONNECTING(" + state + ")";
            case 3:
                return "CONNECTED(" + state + ")";
            case 4:
                return "RECONNECTING(" + state + ")";
            case 5:
                return "RECONNECTED(" + state + ")";
            case 6:
                return "LOST(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    /**
     * Reason -1 carries the DEFAULT label, so negative codes are expected here alongside 0 and 1.
     */
    public static String getConnectionReason(int reason) {
        switch (reason) {
            case -1:
                return "DEFAULT(" + reason + ")";
            case 0:
                return "PEER(" + reason + ")";
            case 1:
                return "NETWORK(" + reason + ")";
            default:
                return "UNKNOWN(" + reason + ")";
        }

    }


    /**
     * The labels form blocks by thousands, e.g. -2000 to -2003 for connection and -3000 to -3003
     * for stream, with the round value as the block's generic label. Any code not listed,
     * including 0, gives UNKNOWN.
     */
    public static String getError(int error) {
        switch (error) {
            case -6002:
                return "NET_SEND_COMMAND_ERROR(" + error + ")";
            case -6001:
                return "NET_SEND_STREAM_ERROR(" + error + ")";
            case -6000:
                return "NET_SEND_ERROR(" + error + ")";
            case -4002:
                return "PARAM_CONFIG_IP_IS_NULL(" + error + ")";
            case -4005:
                return "PARAM_CONNECTION_CONFIG_TOKEN_IS_NULL(" + error + ")";
            case -4004:
                return "PARAM_CONNECTION_CONFIG_LOCAL_USERID_IS_NULL(" + error + ")";
            case -4003:
                return "PARAM_CONNECTION_CONFIG_PORT_IS_INVALID(" + error + ")";
            case -4001:
                return "PARAM_CONNECTION_CONFIG_IS_NULL(" + error + ")";
            case -4000:
                return "PARAM(" + error + ")";
            case -3001:
                return "STREAM_VIDEO_DECODE_FAIL(" + error + ")";
            case -3003:
                return "STREAM_TYPE_NOT_SUPPORT(" + error + ")";
            case -3002:
                return "STREAM_AUDIO_DECODE_FAIL(" + error + ")";
            case -3000:
                return "STREAM(" + error + ")";
            case -2002:
                return "CONNECTION_SERVER_ERROR(" + error + ")";
            case -2001:
                return "CONNECTION_TIMEOUT(" + error + ")";
            case -2003:
                return "CONNECTION_LOCAL_NETWORK_DISCONNECT(" + error + ")";
            case -2000:
                return "CONNECTION(" + error + ")";
            case -5000:
                return "ISC(" + error + ")";
            case -1001:
                return "AUTHENTICATION_FAIL(" + error + ")";
            case -1000:
                return "AUTHENTICATION(" + error + ")";
            default:
                return "UNKNOWN(" + error + ")";
        }

    }


    /**
     * 0 reads as SUCCESS(0); only 1 to 3 have other labels, and every other value is UNKNOWN.
     */
    public static String getSubscribeState(int state) {
        switch (state) {
            case 0:
                return "SUCCESS(" + state + ")";
            case 1:
                return "NOT_IN_ROOM(" + state + ")";
            case 2:
                return "STREAM_NOT_FOUND(" + state + ")";
            case 3:
                return "OVER_LIMIT(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }


    public static String getRoomState(int state) {
        switch (state) {
            case 0:
                return "JOIN_SUCCESS(" + state + ")";
            case 1:
                return "JOIN_FAILED(" + state + ")";
            case 2:
                return "LEFT(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    /**
     * Covers two separate ranges, 0 to 3 and 10000 to 10005, plus the single code 19999; a value
     * between them, such as 4 or 9999, falls to UNKNOWN.
     */
    public static String getRoomStateReason(int reason) {
        switch (reason) {
            case 0:
                return "JOIN_ROOM(" + reason + ")";
            case 1:
                return "RECONNECT(" + reason + ")";
            case 2:
                return "LEAVE_ROOM(" + reason + ")";
            case 3:
                return "HTTP_TIMEOUT(" + reason + ")";
            case 19999:
                return "SERVER_INTERNAL_ERROR(" + reason + ")";
            case 10005:
                return "INVALID_PARAMETER(" + reason + ")";
            case 10004:
                return "NO_LMS(" + reason + ")";
            case 10003:
                return "NO_LGW(" + reason + ")";
            case 10002:
                return "FETCH_CONFIG_FAILED(" + reason + ")";
            case 10001:
                return "NO_PUBLISHER(" + reason + ")";
            case 10000:
                return "VALIDATION_FAILED(" + reason + ")";
            default:
                return "UNKNOWN(" + reason + ")";
        }
    }

    /**
     * Labels run from 0 to 5; anything else, including negative values, is UNKNOWN.
     */
    public static String getUserLeaveReason(int reason) {
        switch (reason) {
            case 0:
                return "QUIT(" + reason + ")";
            case 1:
                return "DROPPED(" + reason + ")";
            case 2:
                return "SWITCH_TO_INVISIBLE(" + reason + ")";
            case 3:
                return "KICKED_BY_ADMIN(" + reason + ")";
            case 4:
                return "KICKED_BY_SAME_USER(" + reason + ")";
            case 5:
                return "KICKED_BY_MAX_COUNT(" + reason + ")";
            default:
                return "UNKNOWN(" + reason + ")";
        }

    }


    /**
     * Shares its labels with getLocalVideoState, but the two are separate switches, so editing one
     * leaves the other unchanged.
     */
    public static String getLocalAudioState(int state) {
        switch (state) {
            case 0:
                return "STOPPED(" + state + ")";
            case 1:
                return "RECORDING(" + state + ")";
            case 2:
                return "ENCODING(" + state + ")";
            case 3:
                return "FAILED(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    public static String getLocalAudioError(int error) {
        switch (error) {
            case 0:
                return "OK(" + error + ")";
            case 1:
                return "FAILURE(" + error + ")";
            case 2:
                return "DEVICE_NO_PERMISSION(" + error + ")";
            case 3:
                return "DEVICE_BUSY(" + error + ")";
            case 4:
                return "RECORD_FAILURE(" + error + ")";
            case 5:
                return "ENCODE_FAILURE(" + error + ")";
            case 6:
                return "NO_RECORDING_DEVICE(" + error + ")";
            default:
                return "UNKNOWN(" + error + ")";
        }

    }

    public static String getLocalVideoState(int state) {
        switch (state) {
            case 0:
                return "STOPPED(" + state + ")";
            case 1:
                return "RECORDING(" + state + ")";
            case 2:
                return "ENCODING(" + state + ")";
            case 3:
                return "FAILED(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    /**
     * Matches getLocalAudioError only up to code 3: from 4 on the labels differ and code 7 exists
     * only here, so the two error tables cannot be merged.
     */
    public static String getLocalVideoError(int error) {
        switch (error) {
            case 0:
                return "OK(" + error + ")";
            case 1:
                return "FAILURE(" + error + ")";
            case 2:
                return "DEVICE_NO_PERMISSION(" + error + ")";
            case 3:
                return "DEVICE_BUSY(" + error + ")";
            case 4:
                return "DEVICE_NOT_FOUND(" + error + ")";
            case 5:
                return "CAPTURE_FAILURE(" + error + ")";
            case 6:
                return "ENCODE_FAILURE(" + error + ")";
            case 7:
                return "DEVICE_DISCONNECTED(" + error + ")";
            default:
                return "UNKNOWN(" + error + ")";
        }

    }


    /**
     * Uses the same five labels as getRemoteVideoState, with FROZEN(3) between DECODING and FAILED
     * in both.
     */
    public static String getRemoteAudioState(int state) {
        switch (state) {
            case 0:
                return "STOPPED(" + state + ")";
            case 1:
                return "STARTING(" + state + ")";
            case 2:
                return "DECODING(" + state + ")";
            case 3:
                return "FROZEN(" + state + ")";
            case 4:
                return "FAILED(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    /**
     * Reason labels 0 to 7 are identical to those of getRemoteVideoStateReason.
     */
    public static String getRemoteAudioStateReason(int reason) {
        switch (reason) {
            case 0:
                return "INTERNAL(" + reason + ")";
            case 1:
                return "NETWORK_CONGESTION(" + reason + ")";
            case 2:
                return "NETWORK_RECOVERY(" + reason + ")";
            case 3:
                return "LOCAL_MUTED(" + reason + ")";
            case 4:
                return "LOCAL_UNMUTED(" + reason + ")";
            case 5:
                return "REMOTE_MUTED(" + reason + ")";
            case 6:
                return "REMOTE_UNMUTED(" + reason + ")";
            case 7:
                return "REMOTE_OFFLINE(" + reason + ")";
            default:
                return "UNKNOWN(" + reason + ")";
        }

    }

    public static String getRemoteVideoState(int state) {
        switch (state) {
            case 0:
                return "STOPPED(" + state + ")";
            case 1:
                return "STARTING(" + state + ")";
            case 2:
                return "DECODING(" + state + ")";
            case 3:
                return "FROZEN(" + state + ")";
            case 4:
                return "FAILED(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }

    public static String getRemoteVideoStateReason(int reason) {
        switch (reason) {
            case 0:
                return "INTERNAL(" + reason + ")";
            case 1:
                return "NETWORK_CONGESTION(" + reason + ")";
            case 2:
                return "NETWORK_RECOVERY(" + reason + ")";
            case 3:
                return "LOCAL_MUTED(" + reason + ")";
            case 4:
                return "LOCAL_UNMUTED(" + reason + ")";
            case 5:
                return "REMOTE_MUTED(" + reason + ")";
            case 6:
                return "REMOTE_UNMUTED(" + reason + ")";
            case 7:
                return "REMOTE_OFFLINE(" + reason + ")";
            default:
                return "UNKNOWN(" + reason + ")";
        }
    }


    /**
     * 0 is DISCONNECTED, so a zero network type is a known state here, not UNKNOWN.
     */
    public static String getNetworkType(int type) {
        switch (type) {
            case 0:
                return "DISCONNECTED(" + type + ")";
            case 1:
                return "LAN(" + type + ")";
            case 2:
                return "WIFI(" + type + ")";
            case 3:
                return "MOBILE_2G(" + type + ")";
            case 4:
                return "MOBILE_3G(" + type + ")";
            case 5:
                return "MOBILE_4G(" + type + ")";
            case 6:
                return "MOBILE_5G(" + type + ")";
            default:
                return "UNKNOWN(" + type + ")";
        }

    }


    /**
     * Codes are not contiguous: 0 to 5, 17 and 18, then 100 to 106. Values such as 6 or 99 print
     * as UNKNOWN.
     */
    public static String getMessageSendResult(int result) {
        switch (result) {
            case 0:
                return "SUCCESS(" + result + ")";
            case 1:
                return "TIMEOUT(" + result + ")";
            case 2:
                return "NETWORK_DISCONNECTED(" + result + ")";
            case 3:
                return "NO_RECEIVER(" + result + ")";
            case 4:
                return "NO_RELAY_PATH(" + result + ")";
            case 5:
                return "EXCEED_QPS(" + result + ")";
            case 17:
                return "E2BS_SEND_FAILED(" + result + ")";
            case 18:
                return "E2BS_RETURN_FAILED(" + result + ")";
            case 101:
                return "INIT(" + result + ")";
            case 102:
                return "NO_CONNECTION(" + result + ")";
            case 103:
                return "EXCEED_MAX_LENGTH(" + result + ")";
            case 104:
                return "EMPTY_USER(" + result + ")";
            case 105:
                return "NOT_LOGIN (" + result + ")";
            case 106:
                return "SERVER_PARAMS_NOT_SET(" + result + ")";
            case 100:
                return "RESULT_NOT_JOIN(" + result + ")";
            default:
                return "UNKNOWN(" + result + ")";
        }
    }


    /**
     * 0 is PLAYING, so a zero state is a labelled value here rather than UNKNOWN.
     */
    public static String getVideoPlayState(int state) {
        switch (state) {
            case 0:
                return "PLAYING(" + state + ")";
            case 1:
                return "PLAYED(" + state + ")";
            case 2:
                return "END(" + state + ")";
            default:
                return "UNKNOWN(" + state + ")";
        }

    }


    /**
     * Unlike the describers, rejects an unknown rotation with IllegalArgumentException. It returns
     * the degrees as text, e.g. 2 gives "90", matching the integer that toVeVideoRotation returns
     * for the same code.
     */
    public static String getVideoRotation(int rotation) {
        switch (rotation) {
            case 1:
                return "0";
            case 2:
                return "90";
            case 3:
                return "180";
            case 4:
                return "270";
            default:
                throw new IllegalArgumentException("invalid video rotation: " + rotation);
        }
    }

    /**
     * Resolves a directory through the context held by SDKContext. It uses the app's external
     * files directory when one is returned, otherwise the internal files directory. The fallback
     * is needed because getExternalFilesDir returns null when external storage is unavailable.
     */
    public static String getLogDir() {
        Context context = SDKContext.getContext();
        File file = context.getExternalFilesDir("");
        if (file == null) {
            file = context.getFilesDir();
        }
        return file.toString();
    }

    /**
     * Engine rotation codes 1 to 4 become 0, 90, 180 and 270 degrees; toLlamaVideoRotation is the
     * inverse, and code 0 is rejected rather than read as no rotation.
     */
    public static int toVeVideoRotation(int rotation) {
        switch (rotation) {
            case 1:
                return 0;
            case 2:
                return 90;
            case 3:
                return 180;
            case 4:
                return 270;
            default:
                throw new IllegalArgumentException("invalid video rotation: " + rotation);
        }
    }

    /**
     * Builds the app-side description of a remote stream; a null engine info yields null, so
     * callers must check the result.
     */
    public static StreamInfo toVeStreamInfo(StreamType streamType,
                                            LMMediaStreamInfo lmMediaStreamInfo) {
        if (lmMediaStreamInfo == null) {
            return null;
        }

        StreamInfo streamInfo = new StreamInfo(new ArrayList<>(4));
        streamInfo.userId = lmMediaStreamInfo.userId;
        streamInfo.isScreen = lmMediaStreamInfo.isScreen;
        // Both flags come from the stream type alone: VIDEO sets video only, AUDIO sets audio
        // only, and BOTH or a null type sets both.
        streamInfo.hasVideo = streamType != StreamType.AUDIO;
        streamInfo.hasAudio = streamType != StreamType.VIDEO;

        List<LMVideoStreamDescription> videoStreamDescriptions =
                lmMediaStreamInfo.videoStreamDescriptions;
        // A null description list leaves the StreamInfo with no video descriptions. Each entry
        // that is present is copied with videoSize.first and videoSize.second as the first two
        // constructor arguments, followed by frame rate and max kbps.
        if (videoStreamDescriptions != null) {
            for (LMVideoStreamDescription videoStreamDescription : videoStreamDescriptions) {
                streamInfo.addVideoDescription(new StreamInfo.VideoDescription(
                        videoStreamDescription.videoSize.first,
                        videoStreamDescription.videoSize.second,
                        videoStreamDescription.frameRate,
                        videoStreamDescription.maxKbps));
            }
        }

        return streamInfo;
    }

    /**
     * Fills and returns the caller's key instead of allocating one, so any previous contents are
     * overwritten. streamIndex is always reset to 0, whatever the engine key holds.
     */
    public static StreamKey toVeStreamKey(StreamKey key, LMRemoteStreamKey remoteStreamKey) {
        key.roomId = remoteStreamKey.roomId;
        key.userId = remoteStreamKey.userId;
        key.streamIndex = 0;
        return key;
    }

    /**
     * Wraps a VeVideoFrame for the engine without copying pixels, and handles only format 1; any
     * other format returns null. The three plane buffers are slices that share memory with
     * veVideoFrame.buffer, so that buffer must stay valid and unchanged while the engine uses the
     * returned frame.
     */
    public static LMVideoFrame toLMVideoFrame(VeVideoFrame veVideoFrame) {
        LMVideoFrame lmVideoFrame = null;
        int pixelFormat = veVideoFrame.format;
        ByteBuffer buffer = veVideoFrame.buffer;
        if (pixelFormat == 1) {
            lmVideoFrame = new LMVideoFrame(1, 1);
            lmVideoFrame.setWidth(veVideoFrame.width);
            lmVideoFrame.setHeight(veVideoFrame.height);
            // Uses the same mapping as toLlamaVideoRotation, written inline. A degree value
            // outside 0, 90, 180 and 270 does not throw here; setRotation is simply not called.
            if (veVideoFrame.rotation == 0) {
                lmVideoFrame.setRotation(1);
            } else if (veVideoFrame.rotation == 90) {
                lmVideoFrame.setRotation(2);
            } else if (veVideoFrame.rotation == 180) {
                lmVideoFrame.setRotation(3);
            } else if (veVideoFrame.rotation == 270) {
                lmVideoFrame.setRotation(4);
            }
            lmVideoFrame.setTimeStampMs(TimeUnit.NANOSECONDS.toMicros(veVideoFrame.timestamp));
            lmVideoFrame.setExternalDataInfo(veVideoFrame.extentData);
            // VeVideoFrame 的 i420 buffer 依次存放 Y、U、V 平面，
            // 其中u、v的stride是y的stride/2
            buffer.position(0);
            // Resets to the full buffer so the slicing below starts from known bounds, wherever
            // the caller left position and limit.
            buffer.limit(buffer.capacity());
            int strideY = veVideoFrame.stride;
            // Each chroma plane is taken as a quarter of the Y plane; e.g. stride 640 and height
            // 480 give sizeY 307200, sizeU 76800, offsetU 307200 and offsetV 384000.
            int sizeY = strideY * veVideoFrame.height;
            int sizeU = sizeY / 4;
            int strideU = strideY / 2;
            int offsetY = 0;
            int offsetU = sizeY;
            int offsetV = sizeY + sizeU;
            // slice() covers only the range from position to limit, so both are set before each
            // call. The limit is raised before the position moves forward, keeping position at or
            // below limit as ByteBuffer requires.
            buffer.position(offsetY);
            buffer.limit(offsetU);
            ByteBuffer bufferY = buffer.slice();
            buffer.limit(offsetV);
            buffer.position(offsetU);
            ByteBuffer bufferU = buffer.slice();
            buffer.limit(buffer.capacity());
            buffer.position(offsetV);
            // The V slice runs to the buffer's capacity, so any bytes after the three planes are
            // part of it.
            ByteBuffer bufferV = buffer.slice();
            // Restores full bounds so the caller's buffer is left at position 0 with its limit at
            // capacity after slicing.
            buffer.position(0);
            buffer.limit(buffer.capacity());
            lmVideoFrame.setPlaneData(0, bufferY);
            lmVideoFrame.setPlaneStride(0, strideY);
            lmVideoFrame.setPlaneData(1, bufferU);
            lmVideoFrame.setPlaneStride(1, strideU);
            lmVideoFrame.setPlaneData(2, bufferV);
            // V reuses strideU because both chroma planes have the same row width.
            lmVideoFrame.setPlaneStride(2, strideU);
        }
        return lmVideoFrame;
    }

    /**
     * Caps how many released VeAudioFrame objects the shared pool keeps for reuse.
     */
    private static final int MAX_POOL_SIZE = 4;

    // 使用池化
    private static final FactoryPools.Pool<VeAudioFrame> sVeAudioFramePool =
            FactoryPools.build(new FactoryPools.SynchronizedPool<>(MAX_POOL_SIZE),
                    VeAudioFrame::new);

    /**
     * The frame may later be returned from toVeAudioFrame with its buffer refilled, so do not
     * keep using it after releasing it.
     */
    public static void releaseVeAudioFrame(VeAudioFrame veAudioFrame) {
        // Hands the frame back so a later toVeAudioFrame call can reuse both the object and its
        // dataBuffer allocation.
        sVeAudioFramePool.release(veAudioFrame);
    }

    public static VeAudioFrame toVeAudioFrame(LMAudioFrame lmAudioFrame) {
        // Takes a pooled frame when one is available; when acquire gives null a new frame is
        // created, so this method never returns null.
        VeAudioFrame frame = sVeAudioFramePool.acquire();
        if (frame == null) {
            frame = new VeAudioFrame();
        }

        frame.timestamp_us = lmAudioFrame.getPtsMs();
        // The sample-rate, channel and frame-type converters throw IllegalArgumentException on an
        // unmapped engine code, and that exception propagates out of this method.
        frame.sampleRate = LlamaUtil.toVeAudioSampleRate(lmAudioFrame.getSampleRate());
        frame.channel = LlamaUtil.toVeAudioChannel(lmAudioFrame.getChannels());
        frame.dataSize = lmAudioFrame.getSize();
        frame.frameType = LlamaUtil.toVeAudioFrameType(lmAudioFrame.getBitsPerSample());

        ByteBuffer byteBuffer = frame.dataBuffer;
        byte[] lmAudioFrameData = lmAudioFrame.getData();
        // The frame's buffer is reused when it can hold the new data. For example, capacity 1920
        // with 960 bytes of data is reused, while 3840 bytes forces a new heap buffer of exactly
        // 3840, which then replaces the old one on the frame.
        if (byteBuffer == null || lmAudioFrameData.length > byteBuffer.capacity()) {
            byteBuffer = ByteBuffer.allocate(lmAudioFrameData.length);
        } else {
            // clear() sets position to 0 and limit to capacity so put starts at the front. Older
            // bytes past the new length stay in memory but fall outside the limit set by flip.
            byteBuffer.clear();
        }

        byteBuffer.put(lmAudioFrameData);
        // flip sets the limit to the number of bytes written and the position to 0, so readers see
        // exactly this frame's data.
        byteBuffer.flip();
        frame.dataBuffer = byteBuffer;
        return frame;
    }

    /**
     * Inverse of toVeVideoRotation. Only the four listed degree values are accepted, so a rotation
     * such as -90 or 360 throws instead of being normalised.
     */
    public static int toLlamaVideoRotation(int rotation) {
        switch (rotation) {
            case 0:
                return 1;
            case 90:
                return 2;
            case 180:
                return 3;
            case 270:
                return 4;
            default:
                throw new IllegalArgumentException("invalid video rotation: " + rotation);
        }
    }

    /**
     * Only code 1 is mapped, to PCM16; any other value throws, and that fails toVeAudioFrame.
     */
    public static VeAudioFrame.VeAudioFrameType toVeAudioFrameType(int bitsPerSample) {
        switch (bitsPerSample) {
            case 1:
                return VeAudioFrame.VeAudioFrameType.FRAME_TYPE_PCM16;
            default:
                throw new IllegalArgumentException("invalid audio frame type: " + bitsPerSample);
        }
    }

    /**
     * FRAME_TYPE_PCM16 is the only frame type with an engine code, 1, mirroring
     * toVeAudioFrameType; any other type throws.
     */
    public static int toLlamaAudioFrameType(VeAudioFrame.VeAudioFrameType audioFrameType) {
        switch (audioFrameType) {
            case FRAME_TYPE_PCM16:
                return 1;
            default:
                throw new IllegalArgumentException("invalid audio frame type: " + audioFrameType);
        }
    }
}
