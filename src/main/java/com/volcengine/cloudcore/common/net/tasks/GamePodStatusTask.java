/*
 * Describes a GET to api/instance/status on the inner API hosts, passing the reserved id and skey
 * as query parameters. Every monitor callback reports event_getResourceStatusRequest. The failure
 * and success callbacks also read retry_count and http_host from the response extras and, when the
 * request was retried, send a separate event_networkRetryResult.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePodStatusTask extends NetTask {

  private static final String HTTP_QUERY_PARAMETERS_RESERVED_ID = "reserved_id";
  private static final String HTTP_QUERY_PARAMETERS_SECRET_KEY = "skey";
  private final String mReservedId;
  private final String mSk;

  public GamePodStatusTask(
      NetTaskConfig config, String reservedId, String sk, NetService.NetCallBack netCallBack) {
    super(config, netCallBack);
    this.mReservedId = reservedId;
    this.mSk = sk;
  }

  @Override
  public void monitorFailure(
      HttpService.Response response,
      Pair<Integer, String> error,
      Pair<Integer, String> originError) {
    SDKContext.getMonitorService()
        .reportCategory(
            "event_getResourceStatusRequest",
            LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response)),
                LogCollectionUtil.Category("errCode", error.first),
                LogCollectionUtil.Category("errMsg", error.second),
                LogCollectionUtil.Category("originErrCode", originError.first),
                LogCollectionUtil.Category("originErrMsg", originError.second)));
    // retryCount stays 0 when retry_count is absent, null, not a String, or not a number, because
    // the cast and parse errors are caught. For example, "2" gives 2 and "abc" gives 0.
    int retryCount = 0;
    if (response.responseExtras().containsKey("retry_count")) {
      try {
        String tmp = (String) response.responseExtras().get("retry_count");
        if (tmp != null) {
          retryCount = Integer.parseInt(tmp);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A retry report needs both a positive count and a recorded host; with retry_count "0" or no
    // http_host, nothing extra is sent.
    if (retryCount > 0 && response.responseExtras().containsKey("http_host")) {
      Map<String, Object> params = new HashMap<>();
      params.put("host", response.responseExtras().get("http_host"));
      // The path is a fixed literal matching pathSegments(), not read from the response.
      params.put("path", "/api/instance/status");
      // On failure the retry report also carries the HTTP code and message of the response passed
      // in.
      params.put("originErrCode", response.code());
      params.put("originErrMsg", response.message());
      SDKContext.getMonitorService().reportCategory("event_networkRetryResult", params);
    }
  }

  @Override
  public void monitorSuccess(HttpService.Response response, String data) {
    SDKContext.getMonitorService()
        .reportCategory(
            "event_getResourceStatusRequest",
            LogCollectionUtil.createMap(
                LogCollectionUtil.Category("request", buildRequestJson(response)),
                LogCollectionUtil.Category("response", buildResponseJson(response))));
    int retryCount = 0;
    if (response.responseExtras().containsKey("retry_count")) {
      try {
        String tmp = (String) response.responseExtras().get("retry_count");
        if (tmp != null) {
          retryCount = Integer.parseInt(tmp);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Same retry check as in monitorFailure, but this report omits the code and message.
    if (retryCount > 0 && response.responseExtras().containsKey("http_host")) {
      Map<String, Object> params = new HashMap<>();
      params.put("host", response.responseExtras().get("http_host"));
      params.put("path", "/api/instance/status");
      SDKContext.getMonitorService().reportCategory("event_networkRetryResult", params);
    }
  }

  @Override
  public void monitorWarning(
      HttpService.Response response,
      Pair<Integer, String> error,
      Pair<Integer, String> originError) {
    // Warnings add level=warning to the error fields and never produce a retry report.
    SDKContext.getMonitorService()
        .reportCategory(
            "event_getResourceStatusRequest",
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
    paths.add("instance");
    paths.add("status");
    return paths;
  }

  @Override
  public Map<String, String> queryParameters() {
    // A HashMap keeps null values, so a null id or key is passed on as a null parameter value.
    Map<String, String> queryParams = new HashMap<>();
    queryParams.put(HTTP_QUERY_PARAMETERS_RESERVED_ID, mReservedId);
    queryParams.put(HTTP_QUERY_PARAMETERS_SECRET_KEY, mSk);
    return queryParams;
  }

  @Override
  public List<String> hosts() {
    // Hosts come from the shared inner API lookup for the current config and environment, as in
    // GameInnerStartRequest.
    return NetTask.getInnerAPIHost(mConfig, mDevEnv);
  }

  @Override
  public String method() {
    return "GET";
  }
}
