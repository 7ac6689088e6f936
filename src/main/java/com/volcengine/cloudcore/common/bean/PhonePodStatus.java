package com.volcengine.cloudcore.common.bean;

/**
 * The {@code data} of a cloud-phone pod status query: why the pod exited, 0 when it did not.
 */
public class PhonePodStatus {

    public int ExitCode;
}
