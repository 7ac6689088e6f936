/*
 * Immutable outcome of one transmission: a result code plus a long value, which only success fills
 * (with the size passed in); every other factory leaves it at 0.
 */
package com.volcengine.vegame.common.sdkreporter;

public class EventTransmissionResult {
    public final ResultCode code;

    /**
     * Zero unless the two-argument constructor was used.
     */
    public final long value;

    public EventTransmissionResult(ResultCode code) {
        this(code, 0);
    }

    public EventTransmissionResult(ResultCode code, long value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Each factory returns a new instance; INVALID_STATE and UN_SUPPORT have no factory here and
     * need the constructor.
     */
    public static EventTransmissionResult timeout() {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.TIMEOUT);
    }

    public static EventTransmissionResult unknown() {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.UNKNOWN);
    }

    public static EventTransmissionResult invalidResponse() {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.INVALID_RESPONSE);
    }

    public static EventTransmissionResult drop() {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.DROP);
    }

    public static EventTransmissionResult retry() {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.RETRY);
    }

    public static EventTransmissionResult success(long size) {
        return new EventTransmissionResult(EventTransmissionResult.ResultCode.SUCCESS, size);
    }

    public enum ResultCode {
        SUCCESS,TIMEOUT,RETRY,DROP,INVALID_RESPONSE,INVALID_STATE,UN_SUPPORT,UNKNOWN
    }
}
