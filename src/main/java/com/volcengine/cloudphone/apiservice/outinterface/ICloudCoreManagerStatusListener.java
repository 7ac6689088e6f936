package com.volcengine.cloudphone.apiservice.outinterface;

/**
 * Told when the SDK implementation is loaded.
 */
public interface ICloudCoreManagerStatusListener {
    void onInitialed();

    void onPrepared();
}
