/*
 * Holds one room's identifiers, protocol and subscription list in public fields; the array
 * reference is stored as passed, so later changes by the caller show through.
 */
package com.bytedance.llama.cllama.engine;

public class LMRoom {
    public String roomId;
    public String userId;
    public String roomToken;
    public String protocol;
    public String[] subscriptionList;

    /**
     * Room info
     */
    public LMRoom(String roomId, String userId, String protocol, String[] subscriptionList){
        // roomToken stays null here; use the five-argument constructor when a token is needed.
        this.roomId = roomId;
        this.userId = userId;
        this.protocol = protocol;
        this.subscriptionList = subscriptionList;
    }

    public LMRoom(String roomId, String userId, String token, String protocol, String[] subscriptionList){
        this.roomId = roomId;
        this.userId = userId;
        this.roomToken = token;
        this.protocol = protocol;
        this.subscriptionList = subscriptionList;
    }
}
