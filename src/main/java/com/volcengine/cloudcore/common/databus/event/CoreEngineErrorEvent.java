package com.volcengine.cloudcore.common.databus.event;

/**
 * "coreEngineError": an error was reported to the player listeners.
 */
public class CoreEngineErrorEvent extends BaseEvent {
    public final int code;
    public final String message;

    public CoreEngineErrorEvent(int code, String message) {
        super("coreEngineError");
        this.code = code;
        this.message = message;
    }
}
