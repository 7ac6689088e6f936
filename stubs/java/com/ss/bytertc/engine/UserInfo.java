// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

/** A user of a room: its id and the extra information it joined with. */
public class UserInfo {
    private final String uid;
    private final String extraInfo;

    public UserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
