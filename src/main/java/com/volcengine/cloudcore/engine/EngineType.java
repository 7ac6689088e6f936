package com.volcengine.cloudcore.engine;

/**
 * The media engine a session streams through: the RTC engine, or the llama engine when the pod's
 * media provider is "llama".
 */
public enum EngineType {
    BYTE_RTC,
    LLAMA
}
