package com.volcengine.cloudcore.common.mode;

/**
 * When local device information is sent to the pod: strategy 0 once, 1 every intervalInSeconds,
 * 2 whenever it changes.
 */
public class SyncInfoStrategy {
    public final int strategy;
    public final int intervalInSeconds;

    private SyncInfoStrategy(int strategy, int intervalInSeconds) {
        this.strategy = strategy;
        this.intervalInSeconds = intervalInSeconds;
    }

    public static SyncInfoStrategy oneshot() {
        return new SyncInfoStrategy(0, 0);
    }
}
