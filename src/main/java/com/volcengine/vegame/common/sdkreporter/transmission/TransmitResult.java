/*
 * Immutable holder of one ResultCode, returned by connect and connectIfNeeded and also kept by
 * QuickWebSocketTransmitter as its latest connection outcome.
 */
package com.volcengine.vegame.common.sdkreporter.transmission;

public final class TransmitResult {

    public final ResultCode code;

    public TransmitResult(ResultCode code) {
        this.code = code;
    }

    public enum ResultCode {
        SUCCESS,
        INVALID_HOST_ADDRESS,
        UNCONNECTED,
        CONNECTING_INTERRUPT,
        CONNECTED_TIMEOUT,
        UN_SECURITY,
        UNKNOWN_HOST,
        CONNECTING, INVALID_STATE, UNKNOWN_ERROR
    }
}
