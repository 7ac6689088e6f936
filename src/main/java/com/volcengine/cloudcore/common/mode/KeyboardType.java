package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Local keyboard used for pod text input (int): 0 the SDK's input view, 1 the pod's own keyboard.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KeyboardType {
}
