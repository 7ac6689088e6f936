package com.volcengine.cloudcore.common.mode;

/**
 * Error of the local video stream. Ids are the ordinals.
 */
public enum LocalVideoStreamError {
    LOCAL_VIDEO_STREAM_ERROR_OK,
    LOCAL_VIDEO_STREAM_ERROR_FAILURE,
    LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION,
    LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY,
    LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND,
    LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE,
    LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE;

    /**
     * The constant with this id; the first one for an unknown id.
     */
    public static LocalVideoStreamError from(int id) {
        LocalVideoStreamError[] all = values();
        return id >= 0 && id < all.length ? all[id] : all[0];
    }
}
