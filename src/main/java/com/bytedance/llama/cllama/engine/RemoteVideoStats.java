/*
 * Plain holder of public fields with no methods or constructor, so each value is zero until
 * something sets it.
 */
package com.bytedance.llama.cllama.engine;

/**
 * Video part of RemoteStreamStats.
 */
public class RemoteVideoStats {
    public float receivedKBitrate;
    public int rtt;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int height;
    public int width;
    public float videoLossRate;
    public int stallCount;
    public int stallDuration;
    public long frozenRate;
    public int e2eDelay;
    public int codecType;
}
