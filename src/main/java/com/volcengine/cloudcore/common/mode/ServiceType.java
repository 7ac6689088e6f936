package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kind of cloud service (int): 1 cloud game, 2 cloud phone.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ServiceType {
}
