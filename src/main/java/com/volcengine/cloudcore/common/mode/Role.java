package com.volcengine.cloudcore.common.mode;

/**
 * Role of a user in a shared session.
 */
public enum Role {
    VIEWER(0),
    PLAYER(1);

    public final int id;

    Role(int id) {
        this.id = id;
    }

    /**
     * The role with this id; VIEWER for an unknown id.
     */
    public static Role valueOf(int id) {
        return id == PLAYER.id ? PLAYER : VIEWER;
    }
}
