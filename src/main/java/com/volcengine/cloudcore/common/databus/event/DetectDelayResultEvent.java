/*
 * Carries one delay-detection result under "detectDelayResult" with no uid: a success flag, two
 * long timestamps, the delay and the packet-loss ratio. Every value is stored exactly as passed,
 * with no check between them.
 */
package com.volcengine.cloudcore.common.databus.event;

/**
 * "detectDelayResult": the result of one delay detection.
 */
public class DetectDelayResultEvent extends BaseEvent {
    public final boolean success;
    public final long handleTime;
    public final long sendTime;
    public final int delayTime;
    public final int packLossRatio;

    public DetectDelayResultEvent(boolean success, long handleTime, long sendTime, int delayTime, int packLossRatio) {
        super("detectDelayResult");
        this.success = success;
        this.handleTime = handleTime;
        this.sendTime = sendTime;
        this.delayTime = delayTime;
        this.packLossRatio = packLossRatio;
    }
}
