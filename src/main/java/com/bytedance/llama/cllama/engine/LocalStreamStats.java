package com.bytedance.llama.cllama.engine;

/**
 * Statistics of the local published stream.
 */
public class LocalStreamStats {
    public LocalVideoStats videoStats;
    public LocalAudioStats audioStats;
}
