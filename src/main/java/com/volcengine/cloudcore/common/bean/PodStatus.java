package com.volcengine.cloudcore.common.bean;

/**
 * The {@code data} of a cloud-game pod status query: why the pod exited, 0 when it did not.
 */
public class PodStatus {

    private int exit_code;

    public int getExit_code() {
        return exit_code;
    }
}
