/*
 * Describes a GET request to api/volc/media_token that passes the skey, client user id and
 * reserved id as query parameters. The inherited environment value mDevEnv picks the hosts. The
 * three monitor callbacks all report under the event name event_updateSessionToken, and only the
 * warning path adds error codes and a level.
 */
package com.volcengine.cloudcore.common.net.tasks;

import android.util.ArrayMap;

import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameGetRtcTokenTask extends NetTask {

  private final String mSk;
  private final String mClientUserId;
  private final String mReservedId;

  public GameGetRtcTokenTask(
      NetTaskConfig config,
      String sk,
      String clientUserId,
      String reservedId,
      NetService.NetCallBack netCallBack) {
    super(config, netCallBack);
    this.mSk = sk;
    this.mClientUserId = clientUserId;
    this.mReservedId = reservedId;
  }

  @Override
  public List<String> hosts() {
    List<String> hosts = new ArrayList<>();
    // ONLINE yields a primary host followed by a backup, OLD_BOE and BOE share one test host, and
    // any other environment value leaves the list empty.
    switch (mDevEnv) {
      case ONLINE:
        hosts.add("vegameapi.volces.com");
        hosts.add("vegameapi-bak.volces.com");
        break;
      case OLD_BOE:
      case BOE:
        hosts.add("test-gateway.example");
        break;
    }
    return hosts;
  }

  @Override
  public void monitorFailure(
      HttpService.Response response,
      Pair<Integer, String> error,
      Pair<Integer, String> originError) {
    // Failures are reported with only the request and response JSON, the same fields a success
    // sends; the error pairs are not included here.
    SDKContext.getMonitorService()
        .reportCategory(
            "event_updateSessionToken",
            LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response))));
  }

  @Override
  public void monitorSuccess(HttpService.Response response, String data) {
    SDKContext.getMonitorService()
        .reportCategory(
            "event_updateSessionToken",
            LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response))));
  }

  @Override
  public void monitorWarning(
      HttpService.Response response,
      Pair<Integer, String> error,
      Pair<Integer, String> originError) {
    // Unlike the other two callbacks, warnings carry both error pairs and level=warning, which is
    // what separates them from successes under the shared event name.
    SDKContext.getMonitorService()
        .reportCategory(
            "event_updateSessionToken",
            LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response)),
                LogCollectionUtil.Category("errCode", error.first),
                LogCollectionUtil.Category("errMsg", error.second),
                LogCollectionUtil.Category("originErrCode", originError.first),
                LogCollectionUtil.Category("originErrMsg", originError.second),
                LogCollectionUtil.Category("level", "warning")));
  }

  @Override
  public List<String> pathSegments() {
    List<String> paths = new ArrayList<>();
    paths.add("api");
    paths.add("volc");
    paths.add("media_token");
    return paths;
  }

  @Override
  public Map<String, String> queryParameters() {
    // Values are stored as given, so a null constructor argument becomes a null parameter value,
    // since ArrayMap accepts nulls.
    Map<String, String> queryParams = new ArrayMap<>();
    queryParams.put("skey", mSk);
    queryParams.put("client_user_id", mClientUserId);
    queryParams.put("reserved_id", mReservedId);
    return queryParams;
  }

  @Override
  public String method() {
    return "GET";
  }
}
