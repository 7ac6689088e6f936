/*
 * Carries the new network type as a raw int under "networkTypeChanged", with no uid set.
 */
package com.volcengine.cloudcore.common.databus.event;

/**
 * "networkTypeChanged": the device's network type changed.
 */
public class NetworkTypeChangeEvent extends BaseEvent {
    public final int netType;

    public NetworkTypeChangeEvent(int netType) {
        super("networkTypeChanged");
        this.netType = netType;
    }
}
