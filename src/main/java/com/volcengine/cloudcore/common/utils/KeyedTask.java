package com.volcengine.cloudcore.common.utils;

/**
 * A task kept under a key, so that a later task with the same key replaces it.
 */
public interface KeyedTask extends Runnable {

    String getKey();

    /**
     * @return what the task does, for the log.
     */
    String getDescription();
}
