package com.volcengine.cloudphone.apiservice;

import com.volcengine.androidcloud.common.model.AppOpRequest;

/**
 * Launches and closes apps on the pod.
 */
public interface PodAppService {
    int launchApp(String packageName);

    int launchApp(AppOpRequest request);

    int closeApp(String packageName);
}
