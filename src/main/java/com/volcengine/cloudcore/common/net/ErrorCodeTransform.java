package com.volcengine.cloudcore.common.net;

import com.volcengine.cloudcore.common.utils.Pair;

/**
 * Turns a server error code into the error the SDK reports. The code is kept, so callers can act
 * on particular server codes; the message names the service the code came from.
 */
public class ErrorCodeTransform {

    private final int mServiceType;

    public ErrorCodeTransform(int serviceType) {
        mServiceType = serviceType;
    }

    public Pair<Integer, String> transFormError(int code) {
        String service = mServiceType == 2 ? "cloud phone" : "cloud game";
        return Pair.create(code, service + " server error " + code);
    }
}
