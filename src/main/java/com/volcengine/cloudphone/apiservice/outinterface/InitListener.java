package com.volcengine.cloudphone.apiservice.outinterface;

/**
 * Outcome of the SDK init.
 */
public interface InitListener {
    void initSuccess();

    void initFail(int code, String msg);
}
