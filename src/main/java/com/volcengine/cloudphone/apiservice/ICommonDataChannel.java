package com.volcengine.cloudphone.apiservice;

/**
 * Raw data channel to the pod (deprecated).
 */
public interface ICommonDataChannel {
}
