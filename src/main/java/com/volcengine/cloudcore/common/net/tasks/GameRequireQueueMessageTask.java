/*
 * Polls the inner API for a user's queue state. The game id and user id are read from the config's
 * cloud config, and the device id from SDKContext.getUUId(), once in the constructor. Later
 * changes to either source therefore do not reach an existing task.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET volc/zennorio/user_queue/get, with skey sent as a header and the ids sent as query
 * parameters.
 */
public class GameRequireQueueMessageTask extends NetTask {

  private final String mGameId;
  private final String mUserId;
  private final String mSkey;
  private final String mDeviceId;
  private final String mSessionId;

  public GameRequireQueueMessageTask(
      String sessionId,
      NetTaskConfig config,
      String skey,
      NetService.NetCallBack netCallBack) {
    super(config, netCallBack);
    mGameId = config.cloudConfig().getGameId();
    mUserId = config.cloudConfig().getUserId();
    mSkey = skey;
    mDeviceId = SDKContext.getUUId();
    mSessionId = sessionId;
  }

  @Override
  public List<String> pathSegments() {
    List<String> paths = new ArrayList<>();
    paths.add("volc");
    paths.add("zennorio");
    paths.add("user_queue");
    paths.add("get");
    return paths;
  }

  @Override
  public Map<String, String> queryParameters() {
    Map<String, String> queryParams = new HashMap<>();
    // Parameters are stored as captured, so a null id becomes a null value in the HashMap.
    queryParams.put("game_id", mGameId);
    queryParams.put("client_user_id", mUserId);
    queryParams.put("device_id", mDeviceId);
    queryParams.put("session_id", mSessionId);
    return queryParams;
  }

  @Override
  public Map<String, String> headers() {
    return Collections.singletonMap("skey", mSkey);
  }

  @Override
  public List<String> hosts() {
    return NetTask.getInnerAPIHost(mConfig, mDevEnv);
  }

  /**
   * Returns true unconditionally; the other tasks shown do not override this method.
   */
  @Override
  public boolean isNewInnerVersion() {
    return true;
  }

  @Override
  public String method() {
    return "GET";
  }

  @Override
  public void monitorFailure(HttpService.Response response, Pair<Integer, String> error, Pair<Integer, String> originError) {
    // Both monitor overrides pass their arguments straight to NetTask's own reporting and add
    // nothing.
    super.monitorFailure(response, error, originError);
  }

  @Override
  public void monitorSuccess(HttpService.Response response, String data) {
    super.monitorSuccess(response, data);
  }
}
