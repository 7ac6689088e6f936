package com.volcengine.vegame.common.sdkreporter.strategy;

/**
 * A public tally and the time it was last reset, both starting at zero, with no locking.
 */
public final class TransmitCounter {
    public int count = 0;
    public long lastResetMillis = 0;
}
