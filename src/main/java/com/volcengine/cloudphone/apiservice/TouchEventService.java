package com.volcengine.cloudphone.apiservice;

/**
 * Touch input sent to the pod.
 */
public interface TouchEventService {
}
