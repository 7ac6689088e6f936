package com.bytedance.llama.cllama.engine.adapter;

import com.bytedance.llama.cllama.engine.ILMVideoFrame;
import com.bytedance.llama.cllama.engine.ILMVideoSink;
import com.bytedance.llama.cllama.engine.LMVideoFrame;

/**
 * The sink that native code renders a remote stream into: hands each frame to the app's sink.
 * An ILMVideoFrame holds a native reference only for the call; a sink that keeps it must addRef.
 */
public class VideoSinkAdapter implements ILMVideoSink {
    private final ILMVideoSink mSink;

    public VideoSinkAdapter(ILMVideoSink sink) {
        mSink = sink;
    }

    @Override
    public void onFrame(LMVideoFrame frame) {
        mSink.onFrame(frame);
    }

    @Override
    public void onFrame(ILMVideoFrame frame) {
        mSink.onFrame(frame);
    }

    @Override
    public int getRenderElapse() {
        return mSink.getRenderElapse();
    }
}
