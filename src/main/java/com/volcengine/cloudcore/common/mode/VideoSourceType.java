package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where local video comes from (int): 0 pushed by the app, 1 internal capture.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoSourceType {
}
