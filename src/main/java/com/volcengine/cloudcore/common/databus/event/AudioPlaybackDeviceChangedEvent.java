/*
 * Builds the "localAudioPlaybackDeviceChanged" event with no uid. The constructor is private, so
 * the static local factory is the only way to create one, and the device int is stored unchecked.
 */
package com.volcengine.cloudcore.common.databus.event;

/**
 * "localAudioPlaybackDeviceChanged": the local audio playback device changed.
 */
public class AudioPlaybackDeviceChangedEvent extends BaseEvent {
    public final int device;

    private AudioPlaybackDeviceChangedEvent(int device) {
        super("localAudioPlaybackDeviceChanged");
        this.device = device;
    }

    public static AudioPlaybackDeviceChangedEvent local(int device) {
        return new AudioPlaybackDeviceChangedEvent(device);
    }
}
