package com.volcengine.cloudphone.apiservice;

/**
 * Foreground switching of a cloud game.
 */
public interface GameGroundSwitchManager {
    void setRemoteGameForeground();

    void setGroundChangeListener(GameGroundSwitchedListener listener);

    interface GameGroundSwitchedListener {
        void onRemoteGameSwitchedBackground(int code);

        void onRemoteGameSwitchedForeground(int code);
    }
}
