package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.VideoStreamRequestOption;

/**
 * The pod asks for local camera video with a size limit, or stops it.
 */
public interface RemoteCameraRequestListenerV2 {
    void onVideoStreamStartRequested(VideoStreamRequestOption option);

    void onVideoStreamStopRequested();
}
