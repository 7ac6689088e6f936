package com.volcengine.common.contant;

import android.util.Pair;

/**
 * Error codes of the SDK's common layer (init and account checks), as (code, message) pairs.
 * They lie outside the ranges of the session codes in
 * {@link com.volcengine.cloudcore.common.constant.ErrorCode}.
 */
public final class CommonErrorCode {

    private CommonErrorCode() {
    }

    /**
     * A session is started while the SDK has no account id.
     */
    public static final Pair<Integer, String> ERROR_INIT_ACCOUNT_ID_ILLEGAL =
            Pair.create(80001, "account id is empty");
}
