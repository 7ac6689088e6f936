/*
 * Sends close and launch requests for an app package to a cloud pod over the inherited data
 * channel, then records a monitoring event for each request sent. Both methods validate input the
 * same way and differ only in the operation number and the event name.
 */
package com.volcengine.cloudcore.service.pod;

import android.text.TextUtils;

import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.common.SDKContext;

import java.util.Collections;

public class PodAppService extends AbsService {

    // 关闭 App
    // 返回值：
    // 0: 方法调用成功
    // -1: 无效参数
    public int closeApp(String cid, String packageName) {
        DataChannel dataChannel = getDataChannel();
        // A null cid is rejected but an empty one passes; a null or empty package name is
        // rejected.
        if (dataChannel == null || cid == null || TextUtils.isEmpty(packageName)) return -1;
        dataChannel.sendMsgBusinessAppManager(cid, new com.volcengine.androidcloud.common.model.AppOpRequest.Builder().packageName(packageName).build(), 0);
        SDKContext.getMonitorService().reportCategory("event_closeApp", Collections.singletonMap("packageName", packageName));
        return 0;
    }

    // 启动 App
    // 返回值：
    // 0: 方法调用成功
    // -1: 无效参数
    public int launchApp(String cid, String packageName) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null  || cid == null || TextUtils.isEmpty(packageName)) return -1;
        // Same request as closeApp, but with operation number 1 instead of 0.
        dataChannel.sendMsgBusinessAppManager(cid, new com.volcengine.androidcloud.common.model.AppOpRequest.Builder().packageName(packageName).build(), 1);
        SDKContext.getMonitorService().reportCategory("event_launchApp", Collections.singletonMap("packageName", packageName));
        return 0;
    }
}
