package com.bytedance.llama.cllama.engine;

/**
 * Local and remote audio frames both arrive as LMAudioFrame.
 */
public interface ILMAudioFrameObserver {
    /**
     * 本地音频帧回调
     * @param audioFrame
     */
    void onRecordAudioFrame(LMAudioFrame audioFrame);

    /**
     * 远端用户音频帧回调
     * @param streamKey
     * @param lmAudioFrame
     */
    void onRemoteAudioFrame(LMRemoteStreamKey streamKey, LMAudioFrame lmAudioFrame);
}
