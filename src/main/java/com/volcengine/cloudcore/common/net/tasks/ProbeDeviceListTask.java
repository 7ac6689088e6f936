/*
 * Builds the signed OpenAPI POST that asks for the probe targets. hosts() picks the OpenAPI hosts
 * for the dev environment and service type, the query names the action and version, and the JSON
 * body carries the product id and the client user id.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.net.auth.VolcAuthUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the OpenAPI for the addresses to probe before a start ({@code Action=ListProbeTarget}); the
 * {@code Result} is a {@link com.volcengine.cloudcore.common.probe.ProbeTargetResult}.
 */
public class ProbeDeviceListTask extends PhoneBaseTask {

    private static final String ACTION = "ListProbeTarget";
    private static final String VERSION = "2023-10-30";

    public ProbeDeviceListTask(NetTaskConfig config, NetService.NetCallBack callBack) {
        super(config, callBack);
    }

    @Override
    public String getMonitorEventName() {
        return "event_probeDeviceList";
    }

    @Override
    public List<String> hosts() {
        return NetTask.getOpenAPIHost(mDevEnv, mConfig.cloudConfig().getServiceType());
    }

    @Override
    public Map<String, String> queryParameters() {
        // A fresh map on each call, so callers may change it without affecting later calls.
        Map<String, String> query = new HashMap<>();
        query.put("Action", ACTION);
        query.put("Version", VERSION);
        return query;
    }

    @Override
    public Map<String, String> headers() {
        // The signature covers the query and body as rebuilt here, so a change to
        // queryParameters() or body() is signed without further edits.
        return VolcAuthUtils.generateVolcAuthPost(mConfig.ak(), mConfig.sk(), mConfig.token(),
                queryParameters(), new HashMap<>(), body());
    }

    @Override
    public String body() {
        JSONObject body = new JSONObject();
        try {
            body.put("ProductId", mConfig.cloudConfig().getProductId());
            body.put("ClientUserId", mConfig.cloudConfig().getUserId());
        } catch (JSONException e) {
            // The keys are constants, so nothing is thrown.
        }
        return body.toString();
    }
}
