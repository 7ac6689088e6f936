package com.volcengine.cloudcore.service.rendermode;

import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.VideoRenderModeManager;

/**
 * Changes how the main stream is drawn in its view, through the view service that owns the view.
 */
public class VideoRenderManagerImpl extends AbsService implements VideoRenderModeManager {

    /**
     * @return 0 on success, -1 when no session or no view is there.
     */
    @Override
    public int updateVideoRenderMode(@VideoRenderMode int videoRenderMode) {
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        return viewService == null ? -1 : viewService.updateVideoRenderMode(videoRenderMode);
    }

    /**
     * @return the rotation mode of the main stream's view, 0 when there is none.
     */
    @Override
    @VideoRotationMode
    public int getVideoRotationMode() {
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        return viewService == null ? 0 : viewService.getVideoRotationMode();
    }
}
