/*
 * Pairs a SurfaceView or TextureView with a render mode and a rotation; overloads accept either
 * view type and store it as a plain View.
 */
package com.bytedance.llama.cllama.engine;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

public class LMVideoCanvas {
    /**
     * Typed as View so both constructor families share one field; the concrete class shows which
     * kind was given.
     */
    public View view;
    public int renderMode;
    /**
     * Constructors without a rotation argument leave this at LMConstants.RENDER_ROTATION_0.
     */
    public int renderRotation = LMConstants.RENDER_ROTATION_0;
    public LMVideoCanvas(SurfaceView view, int renderMode){
        this.view = view;
        this.renderMode = renderMode;
    }

    public LMVideoCanvas(SurfaceView view, int renderMode, int rotation){
        this.view = view;
        this.renderMode = renderMode;
        this.renderRotation = rotation;
    }

    public LMVideoCanvas(TextureView view, int renderMode){
        this.view = view;
        this.renderMode = renderMode;
    }

    public LMVideoCanvas(TextureView view, int renderMode, int rotation){
        this.view = view;
        this.renderMode = renderMode;
        this.renderRotation = rotation;
    }
}
