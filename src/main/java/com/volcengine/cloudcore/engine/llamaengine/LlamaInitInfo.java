package com.volcengine.cloudcore.engine.llamaengine;

import com.volcengine.cloudcore.common.mode.StreamType;

import org.json.JSONObject;

/**
 * What the llama engine needs to join the pod's stream, taken from the pod info of the start
 * response and the session config.
 */
public class LlamaInitInfo {
    public final String podUserId;
    /** Address and port of the pod's media endpoint. */
    public final String eip;
    public final int port;
    public final String room_id;
    public final String gameId;
    /** Media token of the room. */
    public final String token;
    public final int videoStreamProfileId;
    public final String accountId;
    public final String productId;
    /** Media app id. */
    public final String appId;
    public final String podId;
    public final String preJoinRoomData;
    public final StreamType streamType;
    /** The session's debug config. */
    public final JSONObject debugParam;

    /**
     * rotation, reserved and the LMS address come with the cloud manager's call; nothing in the
     * llama engine reads them, so they are not kept.
     */
    public LlamaInitInfo(String podUserId, String eip, int port, String roomId, String gameId, String token,
                         int rotation, int reserved, int videoStreamProfileId, String lmsIp, int lmsPort,
                         String accountId, String productId, String appId, String podId, String preJoinRoomData,
                         StreamType streamType, JSONObject debugParam) {
        this.podUserId = podUserId;
        this.eip = eip;
        this.port = port;
        this.room_id = roomId;
        this.gameId = gameId;
        this.token = token;
        this.videoStreamProfileId = videoStreamProfileId;
        this.accountId = accountId;
        this.productId = productId;
        this.appId = appId;
        this.podId = podId;
        this.preJoinRoomData = preJoinRoomData;
        this.streamType = streamType;
        this.debugParam = debugParam;
    }
}
