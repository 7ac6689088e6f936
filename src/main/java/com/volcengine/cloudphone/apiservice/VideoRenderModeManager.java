package com.volcengine.cloudphone.apiservice;

import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;

/**
 * How the pod's video fills its view.
 */
public interface VideoRenderModeManager {
    /**
     * @return 0 on success, negative when no session plays
     */
    int updateVideoRenderMode(@VideoRenderMode int videoRenderMode);

    @VideoRotationMode
    int getVideoRotationMode();
}
