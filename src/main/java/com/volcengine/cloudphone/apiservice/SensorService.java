package com.volcengine.cloudphone.apiservice;

/**
 * Sensors of the device shared with the pod.
 */
public interface SensorService {
}
