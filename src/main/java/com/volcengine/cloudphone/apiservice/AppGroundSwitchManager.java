package com.volcengine.cloudphone.apiservice;

import java.util.List;

/**
 * Which pod app runs in the foreground.
 */
public interface AppGroundSwitchManager {
    void getRemoteBackgroundAppList();

    void setRemoteAppForeground(String packageName);

    void setGroundChangeListener(AppGroundSwitchedListener listener);

    interface AppGroundSwitchedListener {
        void onRemoteAppSwitchedBackground(int code, String packageName);

        void onRemoteAppSwitchedForeground(int code, String packageName);

        void onRevicedRemoteAppList(List<String> packageNames);

        /**
         * A switch was refused; result is the pod's code (-3, -1, -2 or 2).
         */
        void onRemoteGameSwitchedFailed(int result, String message);
    }
}
