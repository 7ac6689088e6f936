/*
 * Specialises the inherited start request for the inner API. It targets volc/zennorio/game/start,
 * sends the skey as its only custom header, reports under event_innerStartRequest, and takes its
 * hosts from NetTask.getInnerAPIHost for the current config and environment.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.bytedance.networkProbeEngine.NetworkStats;
import com.volcengine.cloudcore.common.net.NetService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GameInnerStartRequest extends GameStartTask {

  private final String mSkey;

  public GameInnerStartRequest(
      String skey,
      NetTaskConfig config,
      List<NetworkStats> connectionBean,
      String sessionId,
      NetService.NetCallBack netCallBack) {
    super(config, connectionBean, sessionId, netCallBack);
    mSkey = skey;
  }

  @Override
  public List<String> pathSegments() {
    List<String> paths = new ArrayList<>();
    paths.add("volc");
    paths.add("zennorio");
    paths.add("game");
    paths.add("start");
    return paths;
  }

  @Override
  public String getMonitorEventName() {
    return "event_innerStartRequest";
  }

  @Override
  public Map<String, String> headers() {
    // singletonMap gives an immutable one-entry map, so callers cannot add further headers to it.
    return Collections.singletonMap("skey", mSkey);
  }

  @Override
  public List<String> hosts() {
    return NetTask.getInnerAPIHost(mConfig, mDevEnv);
  }
}
