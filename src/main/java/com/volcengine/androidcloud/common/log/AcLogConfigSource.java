package com.volcengine.androidcloud.common.log;

/**
 * Who set a debug flag of AcLog; the flag is on when any source has turned it on.
 */
public enum AcLogConfigSource {
    CompileConfig
}
