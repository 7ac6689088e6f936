package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where local audio comes from (int): 0 internal capture, 1 pushed by the app.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AudioSourceType {
}
