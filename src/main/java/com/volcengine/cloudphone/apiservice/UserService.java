package com.volcengine.cloudphone.apiservice;

/**
 * Which users of a shared pod may control it.
 */
public interface UserService {
    int enableControl(String uid, boolean enable);

    int getAllControls();

    int hasControl(String uid);

    void setControlListener(ControlListener listener);

    interface ControlListener {
    }
}
