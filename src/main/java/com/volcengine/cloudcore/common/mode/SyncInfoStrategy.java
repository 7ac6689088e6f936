package com.volcengine.cloudcore.common.mode;

/**
 * When local device information is sent to the pod: once (oneshot), every intervalInSeconds
 * (interval), or whenever it changes.
 */
public class SyncInfoStrategy {
    public static final int ONESHOT = 0;
    public static final int INTERVAL = 1;
    public static final int WHEN_CHANGED = 2;

    public final int strategy;
    public final int intervalInSeconds;

    private SyncInfoStrategy(int strategy, int intervalInSeconds) {
        this.strategy = strategy;
        this.intervalInSeconds = intervalInSeconds;
    }

    public static SyncInfoStrategy oneshot() {
        return new SyncInfoStrategy(ONESHOT, 0);
    }
}
