/*
 * Wraps a single LMAudioPropertiesInfo for the local audio stream.
 */
package com.bytedance.llama.cllama.engine;

public class LMLocalAudioPropertiesInfo {
    public LMAudioPropertiesInfo audioPropertiesInfo;

    public LMLocalAudioPropertiesInfo(LMAudioPropertiesInfo audioPropertiesInfo) {
        this.audioPropertiesInfo = audioPropertiesInfo;
    }
}
