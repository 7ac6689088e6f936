package com.bytedance.llama.cllama.engine;

/**
 * Statistics of a room, reported on leave and while in the room.
 */
public class LMRoomStats {
    public String roomId;

    public LMRoomStats(String roomId) {
        this.roomId = roomId;
    }
}
