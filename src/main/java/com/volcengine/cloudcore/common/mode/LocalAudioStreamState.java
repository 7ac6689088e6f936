package com.volcengine.cloudcore.common.mode;

/**
 * State of the local audio stream. Ids are the ordinals.
 */
public enum LocalAudioStreamState {
    LOCAL_AUDIO_STREAM_STATE_STOPPED,
    LOCAL_AUDIO_STREAM_STATE_RECORDING,
    LOCAL_AUDIO_STREAM_STATE_ENCODING,
    LOCAL_AUDIO_STREAM_STATE_FAILED;

    /**
     * The constant with this id; the first one for an unknown id.
     */
    public static LocalAudioStreamState fromId(int id) {
        LocalAudioStreamState[] all = values();
        return id >= 0 && id < all.length ? all[id] : all[0];
    }
}
