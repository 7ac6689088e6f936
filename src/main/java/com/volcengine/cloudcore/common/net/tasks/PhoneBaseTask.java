/*
 * Base for phone-service tasks: it points requests at one fixed host per environment and reports
 * every outcome to the SDK monitor service under the event name each subclass supplies. Success
 * and failure reports carry the request and response as JSON. Warnings, which occur only for
 * cancelled requests, also add both error pairs and a warning level.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PhoneBaseTask extends NetTask {

    public abstract String getMonitorEventName();

    public PhoneBaseTask(NetTaskConfig config, NetService.NetCallBack callBack) {
        super(config, callBack);
    }

    @Override
    public List<String> hosts() {
        // BOE and OLD_BOE both get the staging host. Subclasses that need the open API hosts
        // override this.
        if (mDevEnv == DevEnv.ONLINE) {
            return Collections.singletonList("vephone.cn-beijing.volces.com");
        } else {
            return Collections.singletonList("game-staging.example");
        }
    }

    @Override
    public void monitorSuccess(HttpService.Response rsp, String result) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("request", buildRequestJson(rsp));
        params.put("response", buildResponseJson(rsp));
        SDKContext.getMonitorService().reportCategory(getMonitorEventName(), params);
    }

    @Override
    public void monitorFailure(HttpService.Response rsp, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("request", buildRequestJson(rsp));
        params.put("response", buildResponseJson(rsp));
        SDKContext.getMonitorService().reportCategory(getMonitorEventName(), params);
    }

    @Override
    public void monitorWarning(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        // Unlike the other two reports, this one includes the mapped and origin codes and
        // messages, read from each pair's first and second fields.
        Map<String, Object> params = new HashMap<>(8);
        params.put("request", buildRequestJson(response));
        params.put("response", buildResponseJson(response));
        params.put("errCode", errCode.first);
        params.put("errMsg", errCode.second);
        params.put("originErrCode", originErrCode.first);
        params.put("originErrMsg", originErrCode.second);
        params.put("level", "warning");
        SDKContext.getMonitorService().reportCategory(getMonitorEventName(), params);
    }
}
