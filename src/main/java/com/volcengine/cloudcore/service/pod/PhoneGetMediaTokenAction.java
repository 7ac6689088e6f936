/*
 * Runnable that requests a phone media token with the supplied ak, sk, token and expire time,
 * applies the first returned token and skey to the engine and pod info, and reports the outcome
 * through the service's handleExpireTimeResult. The result codes used are 0 for success, -1 for an
 * empty TokenList, -2 for an unparsable response and -3 for a failed request.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneGetMediaTokenAction implements Runnable {

    private final String mAk;
    private final String mSk;
    private final String mToken;
    private final long mExpireTime;
    private final PodControlServiceImpl mService;

    public PhoneGetMediaTokenAction(PodControlServiceImpl service, String ak, String sk, String token, long expireTime) {
        this.mService = service;
        this.mAk = ak;
        this.mSk = sk;
        this.mToken = token;
        this.mExpireTime = expireTime;
    }

    @Override
    public void run() {
        CloudContext context = mService.getCloudContext();
        CloudConfig config = context.getCloudConfig();
        // The config is marked as having invoked an expire-time update before the request is sent;
        // nothing here resets the flag.
        config.setUpdateExpireTimeInvokeState(true);
        final NetService httpService = context.getApiService();
        final PodInfo podInfo = context.getPodInfo();
        httpService.getPhoneMediaToken(config, podInfo, mAk, mSk, mToken, mExpireTime, new NetService.NetCallBack() {
            @Override
            public void onSuccess(String result, String requestId) {
                //get ICoreEngine
                ICoreEngine engine = mService.getICoreEngine();
                // With a null engine the response is dropped and handleExpireTimeResult is never
                // called, so the service gets no result for this run.
                if (engine != null) {
                    try {
                        JSONObject entry = new JSONObject(result);
                        JSONArray tokenArray = entry.getJSONArray("TokenList");
                        // Only the first entry of TokenList is used; any further entries are
                        // ignored.
                        if (tokenArray.length() > 0) {
                            JSONObject firstToken = tokenArray.getJSONObject(0);
                            // A missing "Token" or "SKey" key throws JSONException, which yields
                            // result -2 with nothing applied.
                            String token = firstToken.getString("Token");
                            String skey = firstToken.getString("SKey");
                            // An empty token or skey is skipped on its own and success is still
                            // reported; for example, a token with an empty skey updates the
                            // engine, keeps the old skey and reports 0.
                            if (!TextUtils.isEmpty(token)) {
                                engine.updateToken(token);
                            }
                            if (!TextUtils.isEmpty(skey)) {
                                podInfo.setSkey(skey);
                            }
                            mService.handleExpireTimeResult(0, "success");
                        } else {
                            mService.handleExpireTimeResult(-1, "token list is empty");
                        }
                    } catch (JSONException e) {
                        AcLog.w("PodControl", "getPhoneMediaToken#onSuccess: " + Log.getStackTraceString(e));
                        mService.handleExpireTimeResult(-2, "parse response failed");
                    }
                }
            }

            @Override
            public void onFail(Pair<Integer, String> error, Pair<Integer, String> originError) {
                AcLog.w("PodControl", "getPhoneMediaToken#onFail: error=" + error + ", originError=" + originError);
                mService.handleExpireTimeResult(-3, "http request error");
            }
        });
    }
}
