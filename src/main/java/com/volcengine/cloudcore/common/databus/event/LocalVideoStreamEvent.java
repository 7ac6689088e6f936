/*
 * Carries the local video stream's state and error under "localVideoStreamEvent" with no uid. Both
 * enums are stored as passed, so either may be null. An int id maps to them through their from
 * methods, which return the first constant for an out-of-range id.
 */
package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;

/**
 * "localVideoStreamEvent": the state of the local (camera) video stream changed.
 */
public class LocalVideoStreamEvent extends BaseEvent {
    public final LocalVideoStreamState localVideoStreamState;
    public final LocalVideoStreamError error;

    public LocalVideoStreamEvent(LocalVideoStreamState state, LocalVideoStreamError error) {
        super("localVideoStreamEvent");
        this.localVideoStreamState = state;
        this.error = error;
    }
}
