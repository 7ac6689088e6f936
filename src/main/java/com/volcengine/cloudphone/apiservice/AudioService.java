/*
 * Declares the audio controls a client calls, plus the listener types through which answers and
 * pod events come back. Most calls return an int status instead of the value their name suggests.
 * Several getters, such as getAudioProfile, getAudioFocusApp and getAudioInjectionState, have a
 * listener callback whose name pairs with them and which carries the richer result. Such a
 * callback reaches the client only after that listener has been registered through its setter.
 */
package com.volcengine.cloudphone.apiservice;

import com.volcengine.androidcloud.common.model.JitterBuffer;
import com.volcengine.androidcloud.common.model.RemoteAudioProfile;
import com.volcengine.cloudcore.common.mode.AudioSourceType;
import com.volcengine.cloudcore.common.mode.StreamIndex;
import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudphone.base.VeAudioFrame;

/**
 * Local microphone stream and playback of the pod's audio.
 */
public interface AudioService {
    void enableExternalAudioPlayback(boolean enable);

    int getAudioFocusApp(int audioZone);

    int getAudioInjectionState();

    int getAudioPlaybackDevice();

    int getAudioProfile();

    int getLocalAudioCaptureVolume();

    int getLocalAudioPlaybackVolume();

    int getRemoteAudioPlaybackVolume();

    boolean isSendingAudioStream();

    int publishLocalAudio();

    /**
     * The index is limited to the values allowed by the StreamIndex annotation, so the same call
     * can feed whichever stream the index selects.
     */
    int pushExternalAudioFrame(@StreamIndex int streamIndex, VeAudioFrame frame);

    int setAudioInjectionState(boolean state);

    void setAudioPlaybackDevice(int device);

    /**
     * Both ints are restricted by annotations, StreamIndex and AudioSourceType, so they are not
     * free numbers.
     */
    int setAudioSourceType(@StreamIndex int streamIndex, @AudioSourceType int type);

    void setAvSyncParam(String syncPolicy, String syncSpeed);

    /**
     * Sets a flag that isEnableSendAudioStream reads back. It is declared apart from
     * startSendAudioStream, stopSendAudioStream and isSendingAudioStream, so the enable flag and
     * the sending state are separate queries.
     */
    void setEnableSendAudioStream(boolean enabled);

    /**
     * There are three overloads: a single delay, a min and max pair with a policy string, or a
     * JitterBuffer object. getJitterBufferDelay still reports only one int.
     */
    int setJitterBufferDelay(int delay);

    int setJitterBufferDelay(int minDelay, int maxDelay, String policy);

    int setJitterBufferDelay(JitterBuffer jitterBuffer);

    int getJitterBufferDelay();

    boolean isEnableSendAudioStream();

    int setLocalAudioCaptureVolume(int volume);

    int setLocalAudioPlaybackVolume(int volume);

    void setRemoteAudioPlaybackVolume(int volume);

    int startSendAudioStream();

    int stopSendAudioStream();

    int unpublishLocalAudio();

    void setAudioControlListener(AudioControlListener listener);

    void setAudioFocusAppListener(AudioFocusAppListener listener);

    void setAudioFrameListener(AudioFrameListener listener);

    void setAudioInjectionListener(AudioInjectionListener listener);

    void setAudioProfileListener(AudioProfileListener listener);

    /**
     * The start and stop request callbacks take no arguments, so a listener learns only that a
     * request arrived and acts on it through this service's own methods.
     */
    interface AudioControlListener {
        void onRemoteAudioStartRequest();

        void onRemoteAudioStopRequest();

        /**
         * The local audio playback device changed (see {@link #setAudioPlaybackDevice}).
         */
        void onAudioPlaybackDeviceChanged(int device);

        /**
         * The playback volume of the main stream's remote audio changed.
         */
        void onRemoteAudioPlaybackVolumeChanged(int volume);

        /**
         * State and error arrive together in one call, so a listener can read the error in the
         * light of the state it accompanies.
         */
        void onLocalAudioStateChanged(com.volcengine.cloudcore.common.mode.LocalAudioStreamState state,
                                      com.volcengine.cloudcore.common.mode.LocalAudioStreamError error);
    }

    interface AudioFocusAppListener {
        void onAudioFocusAppChanged(int audioZone, String packageName, int eventType);

        /**
         * Carries an int result with the zone, package name and a message. onAudioFocusAppChanged
         * instead carries an event type.
         */
        void onResult(int audioZone, int result, String packageName, String msg);
    }

    interface AudioFrameListener {
        void onReceivedRemoteAudioFrame(StreamKey streamKey, VeAudioFrame frame);
    }

    interface AudioInjectionListener {
        /**
         * Carries the uid of the caller who changed the state. onGetAudioInjectionState has no
         * uid.
         */
        void onAudioInjectionStateChanged(String uid, boolean enable, int code, String msg);

        void onGetAudioInjectionState(boolean enable, int code, String msg);
    }

    interface AudioProfileListener {
        /**
         * Both callbacks deliver a whole RemoteAudioProfile, while getAudioProfile itself returns
         * only an int.
         */
        void onGetAudioProfileResult(RemoteAudioProfile profile);

        void onReceiveAudioProfile(RemoteAudioProfile profile);
    }
}
