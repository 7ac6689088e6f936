package com.volcengine.cloudcore.common.bean;

/**
 * The {@code Result} of a cloud-game start: the pod, its RTC room and token, stream size and
 * rotation, the media provider and its endpoints.
 */
public class GamePodInfo {

    public String game_pod_id;
    public String rtc_app_id;
    public String pod_user_id;
    public String room_id;
    public String token;
    public int stream_width;
    public int stream_height;
    public int game_rotation;
    public int video_stream_profile_id;
    public String game_id;
    public String message_channel;
    public String reserved_id;
    public String media_provider;
    public String media_app_id;
    public String media_token;
    public String eip;
    public int port;
    public String game_type;
    public String expected_rtc_idc;
    public String skey;
    public String rtc_business_id;
    public String lms_ip;
    public int lms_port;
    public String media_device_id;
}
