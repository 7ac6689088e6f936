/*
 * Wraps a signed OpenAPI call with a typed body B and response R. The constructor installs a
 * callback that converts the response JSON into R. headers() signs, as POST, the same query
 * parameters and serialized body that queryParameters() and body() produce, using the config's ak,
 * sk and token.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.net.auth.VolcAuthUtils;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.SDKContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameOpenApiTask<B, R> extends NetTask {

  private static final String CP_ACTION = "Action";
  private static final String CP_VERSION = "Version";

  private final B mBody;
  private final String mAction;
  private final String mVersion;

  public GameOpenApiTask(
      String action,
      String version,
      B body,
      Class<R> responseClass,
      NetTaskConfig config,
      ResponseCallBack<R> openApiResponse) {
    super(config);
    this.mBody = body;
    this.mAction = action;
    this.mVersion = version;
    setCallback(
        new NetService.NetCallBack() {
          @Override
          public void onSuccess(String data, String requestId) {
            // When conversion yields null, the caller gets ERROR_START_REQUEST_GENERAL with origin
            // pair (-1, message) instead of a response. Failures from the transport pass through
            // onFail unchanged.
            R response = SDKContext.getJsonConverter().fromJson(data, responseClass);
            if (response != null) {
              openApiResponse.response(response, requestId);
            } else {
              AcLog.e("NET_SERVICE", "responseClass is not match response ");
              openApiResponse.onError(
                  ErrorCode.ERROR_START_REQUEST_GENERAL,
                  Pair.create(-1, "responseClass is not match response"));
            }
          }

          @Override
          public void onFail(Pair<Integer, String> error, Pair<Integer, String> originError) {
            openApiResponse.onError(error, originError);
          }
        });
  }

  @Override
  public Map<String, String> headers() {
    HashMap<String, String> headerParams = new HashMap<>();
    // queryParameters() and body() are rebuilt here, so the signature matches the sent request
    // only while they return the same text on each call. The extra header map is empty.
    return VolcAuthUtils.generateVolcAuthPostGame(
        mConfig.ak(), mConfig.sk(), mConfig.token(), queryParameters(), headerParams, body());
  }

  @Override
  public Map<String, String> queryParameters() {
    Map<String, String> queryParams = new HashMap<>();
    queryParams.put(CP_ACTION, mAction);
    queryParams.put(CP_VERSION, mVersion);
    // Cloud config entries are added after Action and Version, so a cloud key with either name
    // would replace it. Entries with null values are skipped, and others are sent as toString().
    Map<String, Object> cloudParams = getUrlMap(mConfig.cloudConfig());
    for (String key : cloudParams.keySet()) {
      Object value = cloudParams.get(key);
      if (value != null) {
        queryParams.put(key, value.toString());
      }
    }
    return queryParams;
  }

  @Override
  public String body() {
    return SDKContext.getJsonConverter().toJson(mBody);
  }

  @Override
  public List<String> hosts() {
    return getOpenAPIHost(mDevEnv, mConfig.cloudConfig().getServiceType());
  }

  public interface ResponseCallBack<T> {
    void response(T data, String requestId);

    void onError(Pair<Integer, String> error, Pair<Integer, String> originError);
  }
}
