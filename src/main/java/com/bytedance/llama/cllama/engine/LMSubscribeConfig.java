/*
 * Holds two flags, set once in the constructor, for subscribing to video and to audio.
 */
package com.bytedance.llama.cllama.engine;

public class LMSubscribeConfig {
    public boolean sub_video;
    public boolean sub_audio;

    public LMSubscribeConfig(boolean sub_video, boolean sub_audio){
        this.sub_video = sub_video;
        this.sub_audio = sub_audio;
    }
}
