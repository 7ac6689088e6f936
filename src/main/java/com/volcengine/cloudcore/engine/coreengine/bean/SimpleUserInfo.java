package com.volcengine.cloudcore.engine.coreengine.bean;

import androidx.annotation.NonNull;

/**
 * A remote user that joined the room, as the engines report it to the core engine listener.
 */
public class SimpleUserInfo {
    private final String uid;
    private final String extraInfo;

    /**
     * @param uid       the remote user's id
     * @param extraInfo whatever extra text the engine has for the user (may be empty)
     */
    public SimpleUserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    public String getUid() {
        return uid;
    }

    @NonNull
    @Override
    public String toString() {
        return "SimpleUserInfo{uid=" + uid + ", extraInfo=" + extraInfo + "}";
    }
}
