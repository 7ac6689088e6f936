package com.volcengine.cloudcore.service.datachannel;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudphone.apiservice.ICommonDataChannel;

import org.json.JSONObject;

/**
 * The pod's plain-text messages (JSON command 512). The deprecated {@link ICommonDataChannel}
 * offers no way to read them, so they are logged.
 */
public class CommonDataChannelImpl extends AbsService implements ICommonDataChannel {

    private static final String TAG = "CommonDataChannel";

    /**
     * Handles JSON command 512: {@code data} holds the text as {@code payload}.
     */
    public void handleMessage(JSONObject event) {
        JSONObject data = event.optJSONObject("data");
        AcLog.d(TAG, "handleMessage: " + (data != null ? data.optString("payload") : event.optString("data")));
    }
}
