// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/** A view that video is drawn into, with its render mode and background colour. */
public class VideoCanvas {
    public final View renderView;
    public int renderMode;
    public final int backgroundColor;

    public VideoCanvas(SurfaceView renderView, int renderMode) {
        this(renderView, renderMode, 0);
    }

    public VideoCanvas(SurfaceView renderView, int renderMode, int backgroundColor) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.backgroundColor = backgroundColor;
    }

    public VideoCanvas(TextureView renderView, int renderMode) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.backgroundColor = 0;
    }

    @Override
    public String toString() {
        return "VideoCanvas{view=" + renderView + ", renderMode=" + renderMode + "}";
    }
}
