package com.bytedance.llama.cllama.engine;

/**
 * Names the local user in a room. Native code reads roomId and userId by field name.
 */
public class LMLocalStreamKey {
    public String roomId;
    public String userId;

    public LMLocalStreamKey(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
