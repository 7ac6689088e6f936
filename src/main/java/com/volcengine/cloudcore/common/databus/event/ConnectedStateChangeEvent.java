/*
 * Carries the engine's connection state and a reason code as raw ints under
 * "connectionStateChanged", with no uid set.
 */
package com.volcengine.cloudcore.common.databus.event;

/**
 * "connectionStateChanged": the engine's connection state changed.
 */
public class ConnectedStateChangeEvent extends BaseEvent {
    public final int state;
    public final int reason;

    public ConnectedStateChangeEvent(int state, int reason) {
        super("connectionStateChanged");
        this.state = state;
        this.reason = reason;
    }
}
