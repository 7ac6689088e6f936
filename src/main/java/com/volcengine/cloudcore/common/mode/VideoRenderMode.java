package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How video fills its view (int): 0 fit, keeping the aspect ratio; 1 stretch to fill; 2 fill and crop.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoRenderMode {
}
