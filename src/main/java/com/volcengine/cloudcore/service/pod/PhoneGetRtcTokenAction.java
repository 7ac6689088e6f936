/*
 * Runnable that fetches a phone RTC token using the pod's current skey; on success it updates the
 * engine token and stores the returned skey for later requests. Failures are only logged, and no
 * result is passed back to the service.
 */
package com.volcengine.cloudcore.service.pod;

import android.text.TextUtils;
import android.util.Log;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.base.CloudConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneGetRtcTokenAction implements Runnable {

    private final PodControlServiceImpl mService;

    public PhoneGetRtcTokenAction(PodControlServiceImpl service) {
        this.mService = service;
    }

    @Override
    public void run() {
        CloudContext context = mService.getCloudContext();
        CloudConfig config = context.getCloudConfig();
        final NetService httpService = context.getApiService();
        final PodInfo podInfo = context.getPodInfo();
        httpService.getPhoneRtcToken(config, podInfo.getSkey(), new NetService.NetCallBack() {
            @Override
            public void onSuccess(String result, String requestId) {
                //get ICoreEngine
                ICoreEngine engine = mService.getICoreEngine();
                // With a null engine the response is discarded, so the skey is not updated either.
                if (engine != null) {
                    try {
                        JSONObject entry = new JSONObject(result);
                        // Both keys must be present: if "SKey" is missing, getString throws before
                        // either value is applied, and the error is only logged.
                        String token = entry.getString("Token");
                        String skey = entry.getString("SKey");
                        if (!TextUtils.isEmpty(token)) {
                            engine.updateToken(token);
                        }
                        // The new skey replaces the old one in pod info, so the next request made
                        // with podInfo.getSkey() sends it.
                        if (!TextUtils.isEmpty(skey)) {
                            podInfo.setSkey(skey);
                        }
                    } catch (JSONException e) {
                        AcLog.w("PodControl", "getPhoneRtcToken#onSuccess: " + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(Pair<Integer, String> error, Pair<Integer, String> originError) {
                AcLog.w("PodControl", "getPhoneRtcToken#onFail: error=" + error + ", originError=" + originError);
            }
        });
    }
}
