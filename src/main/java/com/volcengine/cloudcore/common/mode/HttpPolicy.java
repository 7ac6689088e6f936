package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scheme of the SDK's requests to its servers (int).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HttpPolicy {
    int HTTPS = 0;
    int HTTP = 1;
}
