package com.volcengine.cloudphone.apiservice;

/**
 * Session mode of a cloud game pod.
 */
public interface GamePodControlService {
    int setSessionMode(int mode);

    int getSessionMode();

    void setForwardStreamListener(ForwardStreamListener listener);

    void setListener(SessionModeListener listener);

    interface ForwardStreamListener {
    }

    interface SessionModeListener {
    }
}
