package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.common.innerapi.HttpService;

/**
 * Reports how a network task ended: a warning, a failure (SDK error and the server's own), or a
 * success with its result.
 */
public interface TaskMonitor {

    void monitorWarning(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode);

    void monitorFailure(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode);

    void monitorSuccess(HttpService.Response response, String result);
}
