package com.volcengine.cloudcore.common.mode;

/**
 * Which remote stream a frame belongs to: room, user and stream index.
 */
public class StreamKey {
    public String roomId;
    public String userId;
    @StreamIndex
    public int streamIndex;
}
