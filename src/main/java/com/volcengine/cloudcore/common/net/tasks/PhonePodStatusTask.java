/*
 * Asks for a pod's status with a GET to the phone host's get_status path. It passes the reserved
 * id and pod id as query parameters and the sKey as a bearer token.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhonePodStatusTask extends PhoneBaseTask {

    private final String mReservedId;
    private final String mSKey;
    private final String mPodId;

    @Override
    public String getMonitorEventName() {
        return "event_getResourceStatusRequest";
    }

    public PhonePodStatusTask(NetTaskConfig config, String reservedId, String sKey, String podId, NetService.NetCallBack callBack) {
        super(config, callBack);
        mReservedId = reservedId;
        mSKey = sKey;
        mPodId = podId;
    }

    @Override
    public List<String> pathSegments() {
        return Arrays.asList("openapi", "sdk", "cloudnative", "v2", "pod", "get_status");
    }

    /**
     * A new map is built on each call, and both entries are put even when a value is null.
     */
    @Override
    public Map<String, String> queryParameters() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("reserved_id", mReservedId);
        queryParams.put("pod_id", mPodId);
        return queryParams;
    }

    @Override
    public Map<String, String> headers() {
        return Collections.singletonMap("Authorization", "Bearer " + mSKey);
    }

    @Override
    public String method() {
        return HTTP_METHOD_GET;
    }

}
