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

        /**
         * A switch was refused; result is the pod's code (-3, -1, -2 or 2).
         */
        void onRemoteGameSwitchedFailed(int result, String message);
    }
}
