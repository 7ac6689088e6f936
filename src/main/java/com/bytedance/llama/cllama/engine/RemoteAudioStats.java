/*
 * Plain holder with no logic; every field stays zero until set.
 */
package com.bytedance.llama.cllama.engine;

/**
 * Audio part of RemoteStreamStats.
 */
public class RemoteAudioStats {
    public float receivedKBitrate;
    public int jitterBufferDelay;
    public int rtt;
    public float audioLossRate;
    public int stallDuration;
}
