package com.volcengine.androidcloud.common.pod;

import android.text.TextUtils;

import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.base.VeDisplay;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The pod a session plays, as the start request answered it. A cloud phone answers with a list of
 * streams (MediaList) and leaves the per-stream fields of the pod empty; a game pod answers with
 * one stream in the pod fields. initMediaList turns either into the stream list and picks the main
 * screen, whose values then stand in for the empty pod fields.
 */
public class PodInfo {
    private final String pod_id;
    private final String rtc_app_id;
    private final String pod_user_id;
    private final String room_id;
    private final String token;
    private final int width;
    private final int height;
    private final Rotation rotation;
    private final int video_stream_profile_id;
    private final String round_id;
    private final Map<String, String> extra;
    private final String game_id;
    private final String reserved_id;
    private final String media_provider;
    private final String media_app_id;
    private final String media_token;
    private final String eip;
    private final int port;
    private final String game_type;
    private final String expected_rtc_idc;
    private volatile String skey;
    private List<MediaInfo> mediaList;
    private final String rtc_business_id;
    private final String lms_ip;
    private final int lms_port;
    private final String media_device_id;
    private boolean cloudNative;
    private MediaInfo mainScreen;

    /**
     * @param messageChannel message channel of a game pod; this SDK does not use it
     */
    public PodInfo(String podId, String rtcAppId, String podUserId, String roomId, String token,
                   int width, int height, Rotation rotation, int videoStreamProfileId, String roundId,
                   Map<String, String> extra, String gameId, String messageChannel, String reservedId,
                   String mediaProvider, String mediaAppId, String mediaToken, String eip, int port,
                   String gameType, String expectedRtcIdc, String skey, List<MediaInfo> mediaList,
                   String rtcBusinessId, String lmsIp, int lmsPort, String mediaDeviceId) {
        this.pod_id = podId;
        this.rtc_app_id = rtcAppId;
        this.pod_user_id = podUserId;
        this.room_id = roomId;
        this.token = token;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.video_stream_profile_id = videoStreamProfileId;
        this.round_id = roundId;
        this.extra = extra == null ? Collections.emptyMap() : extra;
        this.game_id = gameId;
        this.reserved_id = reservedId;
        this.media_provider = mediaProvider;
        this.media_app_id = mediaAppId;
        this.media_token = mediaToken;
        this.eip = eip;
        this.port = port;
        this.game_type = gameType;
        this.expected_rtc_idc = expectedRtcIdc;
        this.skey = skey;
        this.mediaList = mediaList;
        this.rtc_business_id = rtcBusinessId;
        this.lms_ip = lmsIp;
        this.lms_port = lmsPort;
        this.media_device_id = mediaDeviceId;
    }

    /**
     * Builds the stream list and picks the main screen: with displays in config, the stream whose
     * display is the main screen; otherwise the first stream. A game pod gets one stream made of
     * the pod fields, with the pod user id as its stream id.
     */
    public void initMediaList(CloudConfig config) {
        cloudNative = mediaList != null && !mediaList.isEmpty();
        if (!cloudNative) {
            MediaInfo single = new MediaInfo();
            single.PodUserId = pod_user_id;
            single.StreamId = pod_user_id;
            single.RoomId = room_id;
            single.AppId = rtc_app_id;
            single.Token = token;
            single.Width = width;
            single.Height = height;
            single.Rotation = rotation == null ? 0 : rotation.toRotation();
            single.StreamProvider = media_provider;
            single.VideoStreamProfileId = video_stream_profile_id;
            mediaList = Collections.singletonList(single);
            mainScreen = single;
            return;
        }
        mainScreen = null;
        Map<String, VeDisplay> displays = config.getDisplays();
        if (displays == null || displays.isEmpty()) {
            mainScreen = mediaList.get(0);
            return;
        }
        for (MediaInfo info : mediaList) {
            VeDisplay display = displays.get(info.StreamId);
            if (display != null && display.isMainScreen()) {
                mainScreen = info;
                return;
            }
        }
    }

    /**
     * Whether initMediaList found a main screen with a pod user id.
     */
    public boolean isMainScreenReady() {
        return mainScreen != null && !TextUtils.isEmpty(mainScreen.PodUserId);
    }

    /**
     * Whether the pod answered with a stream list (cloud phone) rather than one stream (game).
     */
    public boolean isCloudNative() {
        return cloudNative;
    }

    public MediaInfo getMainScreen() {
        return mainScreen;
    }

    /**
     * Streams that have a pod user id.
     */
    public List<MediaInfo> getAvailableMediaInfo() {
        List<MediaInfo> available = new java.util.ArrayList<>();
        if (mediaList != null) {
            for (MediaInfo info : mediaList) {
                if (!TextUtils.isEmpty(info.PodUserId)) {
                    available.add(info);
                }
            }
        }
        return available;
    }

    public MediaInfo fetchMediaInfoByPodUid(String podUid) {
        if (mediaList != null) {
            for (MediaInfo info : mediaList) {
                if (TextUtils.equals(info.PodUserId, podUid)) {
                    return info;
                }
            }
        }
        return null;
    }

    public MediaInfo fetchMediaInfoByStreamId(String streamId) {
        if (mediaList != null) {
            for (MediaInfo info : mediaList) {
                if (TextUtils.equals(info.StreamId, streamId)) {
                    return info;
                }
            }
        }
        return null;
    }

    public String getStreamId() {
        return mainScreen == null ? null : mainScreen.StreamId;
    }

    public String getPod_id() {
        return pod_id;
    }

    public String getPod_user_id() {
        return pod_user_id != null || mainScreen == null ? pod_user_id : mainScreen.PodUserId;
    }

    public String getRoom_id() {
        return room_id != null || mainScreen == null ? room_id : mainScreen.RoomId;
    }

    public String getRtc_app_id() {
        return rtc_app_id != null || mainScreen == null ? rtc_app_id : mainScreen.AppId;
    }

    public String getToken() {
        return token != null || mainScreen == null ? token : mainScreen.Token;
    }

    public String getMedia_provider() {
        return media_provider != null || mainScreen == null ? media_provider : mainScreen.StreamProvider;
    }

    public int getVideo_stream_profile_id() {
        return cloudNative && mainScreen != null ? mainScreen.VideoStreamProfileId : video_stream_profile_id;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public String getRound_id() {
        return round_id;
    }

    public Map<String, String> getExtraMap() {
        return extra;
    }

    /**
     * Data with which the llama engine joins its room early: the "pre_join_room_data" of the
     * pod's extra map, or null.
     */
    public String getPreJoinRoomData() {
        return extra.get("pre_join_room_data");
    }

    public String getGameId() {
        return game_id;
    }

    public String getReservedId() {
        return reserved_id;
    }

    public String getMedia_app_id() {
        return media_app_id != null || mainScreen == null ? media_app_id : mainScreen.AppId;
    }

    public String getMedia_token() {
        return media_token != null || mainScreen == null ? media_token : mainScreen.Token;
    }

    public String getEip() {
        return eip;
    }

    public int getPort() {
        return port;
    }

    public String getGameType() {
        return game_type;
    }

    public String getExpected_rtc_idc() {
        return expected_rtc_idc;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getRtc_business_id() {
        return rtc_business_id;
    }

    public String getLmsIP() {
        return lms_ip;
    }

    public int getLmsPort() {
        return lms_port;
    }

    public String getMediaDeviceId() {
        return media_device_id;
    }

    /**
     * One stream of a pod; the field names are the keys of the start response's MediaList.
     */
    public static class MediaInfo {
        public String PodUserId;
        public String RoomId;
        public String StreamId;
        /**
         * RTC app id and token for joining RoomId.
         */
        public String AppId;
        public String Token;
        public int Width;
        public int Height;
        /**
         * Orientation of the stream in degrees.
         */
        public int Rotation;
        public String StreamProvider;
        public int VideoStreamProfileId;
    }
}
