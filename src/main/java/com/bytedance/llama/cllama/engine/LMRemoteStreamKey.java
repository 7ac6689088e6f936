package com.bytedance.llama.cllama.engine;

/**
 * Names a remote user's stream in a room. Native code reads and builds it by field name.
 */
public class LMRemoteStreamKey {
    public String roomId;
    public String userId;

    public LMRemoteStreamKey(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
