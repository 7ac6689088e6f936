/*
 * Carries three flags fixed at construction: whether to publish automatically and whether to
 * subscribe automatically to audio and to video.
 */
package com.bytedance.llama.cllama.engine;

public class LMRoomConfig {
    public boolean isAutoPublish;
    public boolean isAutoSubscribeAudio;
    public boolean isAutoSubscribeVideo;

    public LMRoomConfig(boolean isAutoPublish, boolean isAutoSubscribeAudio, boolean isAutoSubscribeVideo){
        this.isAutoPublish = isAutoPublish;
        this.isAutoSubscribeAudio = isAutoSubscribeAudio;
        this.isAutoSubscribeVideo = isAutoSubscribeVideo;
    }
}
