package com.bytedance.llama.cllama.engine;

/**
 * Statistics of one subscribed remote stream.
 */
public class RemoteStreamStats {
    public RemoteVideoStats videoStats;
    public RemoteAudioStats audioStats;
}
