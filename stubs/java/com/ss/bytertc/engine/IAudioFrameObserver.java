// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.utils.IAudioFrame;

/** Receives audio frames of the kinds enabled with enableAudioFrameCallback. */
public interface IAudioFrameObserver {
    void onRecordAudioFrame(IAudioFrame audioFrame);

    void onPlaybackAudioFrame(IAudioFrame audioFrame);

    void onRemoteUserAudioFrame(RemoteStreamKey streamKey, IAudioFrame audioFrame);

    void onMixedAudioFrame(IAudioFrame audioFrame);
}
