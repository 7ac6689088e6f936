package com.volcengine.vegame.common.sdkreporter.strategy;

/**
 * Two public tallies, both starting at zero, with no locking.
 */
public final class TransmitCounter {
    public int count = 0;
    public long totalBytes = 0;
}
