/*
 * Fetches an RTC token with a GET to the phone host, authorised by a bearer header built from the
 * sKey and sent with no query parameters. The reply is read by the GET parser and reported under
 * the same event name as the media-token task.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhoneGetRtcTokenTask extends PhoneBaseTask {

    private final String mSKey;

    @Override
    public String getMonitorEventName() {
        return "event_updateSessionToken";
    }

    public PhoneGetRtcTokenTask(NetTaskConfig config, String sKey, NetService.NetCallBack callBack) {
        super(config, callBack);
        mSKey = sKey;
    }

    @Override
    public List<String> pathSegments() {
        return Arrays.asList("openapi", "sdk", "cloudnative", "v2", "get_rtc_token");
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
