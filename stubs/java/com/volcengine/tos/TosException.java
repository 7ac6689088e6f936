// Stand-in for the object-storage client's error (com.volcengine.tos.TosException), which no
// registry may serve here; called members only.
package com.volcengine.tos;

/**
 * A request the storage refused (code: its HTTP status) or could not reach (code "-1").
 */
public class TosException extends RuntimeException {
    private final String code;

    public TosException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
