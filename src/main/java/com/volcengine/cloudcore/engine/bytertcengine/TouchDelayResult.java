package com.volcengine.cloudcore.engine.bytertcengine;

/**
 * Touch delay over one acknowledged batch of touch events, as TouchDelayCalculator computes it.
 */
public class TouchDelayResult {
    /** Delay of the oldest event of the batch. */
    public int maxDelayMS;
    /** Delay of the newest acknowledged event. */
    public int minDelayMS;
    /** Events that reached the pod. */
    public int eventCount;
    /** Events that were lost. */
    public int lossCount;
}
