package com.volcengine.cloudphone.apiservice;

/**
 * Result of a network probe before a start.
 */
public interface IProbeNetworkListener {
    void onError(int code, String msg);

    void onWarning(int code, String msg);
}
