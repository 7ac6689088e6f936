/*
 * Builds the "remoteAudioPlaybackVolumeChanged" event for one remote uid. The constructor is
 * private, so remote(uid, volume) is the only way to create one, and the volume is stored as given
 * with no range check.
 */
package com.volcengine.cloudcore.common.databus.event;

/**
 * "remoteAudioPlaybackVolumeChanged": the playback volume (0 to 100) of a remote user changed.
 */
public class AudioPlaybackVolumeChangedEvent extends BaseEvent {
    public final int volume;

    private AudioPlaybackVolumeChangedEvent(String uid, int volume) {
        super("remoteAudioPlaybackVolumeChanged", uid);
        this.volume = volume;
    }

    public static AudioPlaybackVolumeChangedEvent remote(String uid, int volume) {
        return new AudioPlaybackVolumeChangedEvent(uid, volume);
    }
}
