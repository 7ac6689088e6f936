package com.volcengine.cloudcore.engine.coreengine;

import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudphone.base.VeAudioFrame;

/**
 * Receives audio frames from the core engine. A frame is valid only during the call.
 */
public interface AudioFrameObserver {

    void onRecordAudioFrame(VeAudioFrame frame);

    void onPlaybackAudioFrame(VeAudioFrame frame);

    void onMixedAudioFrame(VeAudioFrame frame);

    /**
     * @param pullStrategy the frame was pulled by the engine rather than played by it
     */
    void onRemoteUserAudioFrame(StreamKey streamKey, VeAudioFrame frame, boolean pullStrategy);
}
