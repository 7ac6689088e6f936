package com.volcengine.cloudphone.apiservice;

/**
 * Result of a stream profile switch.
 */
public interface StreamProfileChangeCallBack {
    void onError(int code, String msg);

    void onVideoStreamProfileChange(boolean success, int from, int current);
}
