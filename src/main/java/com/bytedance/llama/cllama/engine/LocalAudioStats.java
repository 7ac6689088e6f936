/*
 * Public fields and no constructor, so every value starts at zero until something fills it.
 */
package com.bytedance.llama.cllama.engine;

/**
 * Audio part of LocalStreamStats.
 */
public class LocalAudioStats {
    public float audioLossRate;
    public float sendKBitrate;
    public int recordSampleRate;
    public int statsInterval;
    public int rtt;
    public int numChannels;
    public int sentSampleRate;
}
