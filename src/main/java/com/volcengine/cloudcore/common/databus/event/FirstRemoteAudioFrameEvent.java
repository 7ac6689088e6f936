package com.volcengine.cloudcore.common.databus.event;

/**
 * "firstRemoteAudioFrame": the first audio frame of a remote user arrived.
 */
public class FirstRemoteAudioFrameEvent extends BaseEvent {
    public FirstRemoteAudioFrameEvent(String uid) {
        super("firstRemoteAudioFrame", uid);
    }
}
