package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Local stream (int): 0 main (camera, microphone), 1 screen.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StreamIndex {
}
