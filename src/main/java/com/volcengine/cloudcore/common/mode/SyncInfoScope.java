package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What the pod may read of the local device (int bits): 0 nothing, 1 Wi-Fi, 2 mobile network, -1 everything.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SyncInfoScope {
}
