package com.volcengine.cloudcore.common.mode;

/**
 * Error of the local audio stream. Ids are the ordinals.
 */
public enum LocalAudioStreamError {
    LOCAL_AUDIO_STREAM_ERROR_OK,
    LOCAL_AUDIO_STREAM_ERROR_FAILURE,
    LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION,
    LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY,
    LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE,
    LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE;

    /**
     * The constant with this id; the first one for an unknown id.
     */
    public static LocalAudioStreamError fromId(int id) {
        LocalAudioStreamError[] all = values();
        return id >= 0 && id < all.length ? all[id] : all[0];
    }
}
