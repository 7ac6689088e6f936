/*
 * Receives local frames, and remote frames keyed by stream as either LMVideoFrame or
 * ILMVideoFrame.
 */
package com.bytedance.llama.cllama.engine;

public interface ILMVideoFrameObserver {

    public void onLocalVideoFrame(LMVideoFrame frame);

    public void onRemoteVideoFrame(LMRemoteStreamKey streamKey, LMVideoFrame frame);

    public void onRemoteVideoFrame(LMRemoteStreamKey streamKey, ILMVideoFrame iFrame);
}
