/*
 * Accepts frames of either frame type and reports a render elapse value.
 */
package com.bytedance.llama.cllama.engine;

public interface ILMVideoSink {

    public void onFrame(LMVideoFrame frame);

    public void onFrame(ILMVideoFrame frame);

    public int getRenderElapse();
}
