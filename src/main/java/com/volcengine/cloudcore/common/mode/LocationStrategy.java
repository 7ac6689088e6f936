package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the local location is taken (String): "auto" or "manual".
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LocationStrategy {
}
