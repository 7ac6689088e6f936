/*
 * Lets the app move a user between roles in a shared session and read its own role. changeRole
 * answers through its callback, and room joins and player changes go to the listener set with
 * setRoomListener.
 */
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.Role;

/**
 * Roles of the users of a shared cloud game.
 */
public interface MultiUserService {
    void changeRole(String userId, Role role, ChangeRoleCallBack callBack);

    Role getCurrentRole();

    void setRoomListener(RoomListener listener);

    interface ChangeRoleCallBack {
        void onResult(String userId, Role role, int result);
    }

    interface RoomListener {
        void onJoinRoomRoleResult(Role role, int result, String msg);

        void onPlayerChanged(String playerUserId);
    }
}
