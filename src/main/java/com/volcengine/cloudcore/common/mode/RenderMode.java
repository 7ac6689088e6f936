package com.volcengine.cloudcore.common.mode;

/**
 * How the local camera preview fills its view.
 */
public enum RenderMode {
    RENDER_MODE_HIDE(1),
    RENDER_MODE_FIT(2),
    RENDER_MODE_FILL(3);

    public final int id;

    RenderMode(int id) {
        this.id = id;
    }
}
