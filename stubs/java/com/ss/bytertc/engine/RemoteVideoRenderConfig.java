// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.VideoRotation;

/** New render settings for a remote stream's canvas. */
public class RemoteVideoRenderConfig {
    public final int renderMode;
    public final int backgroundColor;
    public final VideoRotation renderRotation;

    public RemoteVideoRenderConfig(int renderMode, int backgroundColor, VideoRotation renderRotation) {
        this.renderMode = renderMode;
        this.backgroundColor = backgroundColor;
        this.renderRotation = renderRotation;
    }
}
