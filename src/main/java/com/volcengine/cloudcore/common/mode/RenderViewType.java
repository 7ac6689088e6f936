package com.volcengine.cloudcore.common.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * View that renders the pod's video (int): 0 SurfaceView, 1 TextureView.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RenderViewType {
}
