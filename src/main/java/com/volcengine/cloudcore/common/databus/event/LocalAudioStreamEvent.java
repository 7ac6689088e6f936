/*
 * Carries the local audio stream's state and error under "localAudioStream" with no uid. Both
 * enums are stored as passed, so either may be null. An int id maps to them through their fromId
 * methods, which return the first constant for an out-of-range id.
 */
package com.volcengine.cloudcore.common.databus.event;

import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;

/**
 * "localAudioStream": the state of the local (microphone) audio stream changed.
 */
public class LocalAudioStreamEvent extends BaseEvent {
    public final LocalAudioStreamState mLocalAudioStreamState;
    public final LocalAudioStreamError mLocalAudioStreamError;

    public LocalAudioStreamEvent(LocalAudioStreamState state, LocalAudioStreamError error) {
        super("localAudioStream");
        this.mLocalAudioStreamState = state;
        this.mLocalAudioStreamError = error;
    }
}
