package com.volcengine.androidcloud.common.log;

/**
 * Where AcLog writes: the Android log, or the logger registered for local storage. Values are
 * bits of AcLog.setTargets.
 */
public enum AcTargetType {
    LoggingTarget(1),
    LocalStorageTarget(2);

    private final int value;

    AcTargetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
