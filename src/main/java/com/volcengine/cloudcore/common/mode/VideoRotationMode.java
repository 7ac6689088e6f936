package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Who turns the video when the pod rotates (int): 0 the SDK, 1 the app.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoRotationMode {
}
