/*
 * Holds, in final public fields, the values used to join an RTC room for a pod: app id, user ids,
 * room, token, preferred idc, business id, debug settings, subscription and stream type, service
 * type and media device id.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import com.volcengine.cloudcore.common.mode.ServiceType;
import com.volcengine.cloudcore.common.mode.StreamType;

import org.json.JSONObject;

public class RtcInitInfo {
    public final String rtc_app_id;
    public final String client_user_id;
    public final String pod_id;
    public final String pod_user_id;
    public final String room_id;
    public final String token;
    public final String expected_rtc_idc;
    public final String rtc_business_id;
    public final JSONObject debugParam;
    public final JSONObject rtcDebugParam;
    public final boolean autoSubscribeStream;
    public final StreamType streamType;
    public final @ServiceType int serviceType;
    public final String mediaDeviceId;

    /**
     * The parameter order differs from the field order: pod_id comes before rtc_app_id,
     * rtc_business_id follows autoSubscribeStream, and serviceType comes last after mediaDeviceId.
     * Because several neighbouring arguments are Strings, positional arguments are easy to swap
     * without a compile error.
     */
    public RtcInitInfo(String pod_id, String rtc_app_id, String client_user_id, String pod_user_id,
                       String room_id, String token, String expected_rtc_idc, JSONObject debugParam,
                       boolean autoSubscribeStream, String rtc_business_id, StreamType streamType, String mediaDeviceId, int serviceType) {
        this.pod_id = pod_id;
        this.rtc_app_id = rtc_app_id;
        this.client_user_id = client_user_id;
        this.pod_user_id = pod_user_id;
        this.room_id = room_id;
        this.token = token;
        this.expected_rtc_idc = expected_rtc_idc;
        this.rtc_business_id =rtc_business_id;
        this.debugParam = debugParam;
        // debugParam must be non-null because its byteRtcJson object is read here. rtcDebugParam
        // is null when that key is missing or does not hold a JSON object.
        this.rtcDebugParam = debugParam.optJSONObject("byteRtcJson");
        this.autoSubscribeStream = autoSubscribeStream;
        this.streamType = streamType;
        this.mediaDeviceId = mediaDeviceId;
        this.serviceType = serviceType;
    }

    @Override
    public String toString() {
        // The output covers every field except mediaDeviceId and prints debugParam under the label
        // debugConfig.
        return "RtcInitInfo{" +
                "pod_id='" + pod_id + '\'' +
                ", rtc_app_id='" + rtc_app_id + '\'' +
                ", client_user_id='" + client_user_id + '\'' +
                ", pod_user_id='" + pod_user_id + '\'' +
                ", room_id='" + room_id + '\'' +
                ", token='" + token + '\'' +
                ", expected_rtc_idc='" + expected_rtc_idc + '\'' +
                ", rtc_business_id='" + rtc_business_id + '\'' +
                ", debugConfig='" + debugParam + '\'' +
                ", rtcDebugParam=" + rtcDebugParam + '\'' +
                ", autoSubscribeStream=" + autoSubscribeStream + '\'' +
                ", streamType=" + streamType + '\'' +
                ", serviceType=" + serviceType + '\'' +
                '}';
    }
}
