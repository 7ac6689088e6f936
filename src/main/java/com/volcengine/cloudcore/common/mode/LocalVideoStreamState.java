package com.volcengine.cloudcore.common.mode;

/**
 * State of the local video stream. Ids are the ordinals.
 */
public enum LocalVideoStreamState {
    LOCAL_VIDEO_STREAM_STATE_STOPPED,
    LOCAL_VIDEO_STREAM_STATE_RECORDING,
    LOCAL_VIDEO_STREAM_STATE_ENCODING,
    LOCAL_VIDEO_STREAM_STATE_FAILED;

    /**
     * The constant with this id; the first one for an unknown id.
     */
    public static LocalVideoStreamState from(int id) {
        LocalVideoStreamState[] all = values();
        return id >= 0 && id < all.length ? all[id] : all[0];
    }
}
