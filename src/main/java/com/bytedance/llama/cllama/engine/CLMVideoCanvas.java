/*
 * Pairs a SurfaceView to draw into with a render mode code.
 */
package com.bytedance.llama.cllama.engine;

import android.view.SurfaceView;

public class CLMVideoCanvas {
    public SurfaceView mRenderView; ///< 设置需要渲染的 view
    public int mRenderMode; ///< 设置画面的渲染模式，该参数在接口返回回调的时候启用。Type: @ ref VideoRenderModeType

    public CLMVideoCanvas(SurfaceView renderView, int renderMode) {
        this.mRenderView = renderView;
        this.mRenderMode = renderMode;
    }
}
