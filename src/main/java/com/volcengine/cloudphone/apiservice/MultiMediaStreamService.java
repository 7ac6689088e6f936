/*
 * Declares per-screen control of a pod that has several streams. Nearly every stream-level call
 * takes a stream id string that selects which screen's video, audio, input, apps, rotation or
 * profile it acts on. Audio zones are tied to stream ids through setStreamForAudioZone, and zone
 * answers come back on AudioZoneListener. Results and events arrive on six listener types, each
 * set by its own setter. Most callbacks repeat the stream id, so one listener can serve every
 * screen.
 */
package com.volcengine.cloudphone.apiservice;

import android.view.MotionEvent;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeDisplay;

/**
 * The streams of a multi-screen pod, each addressed by its stream id.
 */
public interface MultiMediaStreamService {
    void subscribeStream(String streamId, VeDisplay veDisplay);

    /**
     * This overload adds a StreamType, and unsubscribeStream has a matching overload, so a typed
     * subscription can be undone by type.
     */
    void subscribeStream(String streamId, VeDisplay veDisplay, StreamType streamType);

    void unsubscribeStream(String streamId);

    void unsubscribeStream(String streamId, StreamType streamType);

    boolean isMainScreen(String streamId);

    /**
     * Muting is set per stream and read back by isAudioMuted and isVideoMuted for the same id.
     */
    void muteAudio(String streamId, boolean mute);

    void muteVideo(String streamId, boolean mute);

    boolean isAudioMuted(String streamId);

    boolean isVideoMuted(String streamId);

    void pauseStream(String streamId);

    void resumeStream(String streamId);

    /**
     * The flag is per stream and is read back by isInterceptTouchEvent.
     */
    void setInterceptTouchEvent(String streamId, boolean isIntercept);

    boolean isInterceptTouchEvent(String streamId);

    int launchApp(String streamId, String packageName);

    int closeApp(String streamId, String packageName);

    int rotate(String streamId, int orientation);

    /**
     * One overload takes a raw action with x and y, the other a whole MotionEvent. Both name the
     * target stream.
     */
    int sendMotionEvent(String streamId, int action, float x, float y);

    int sendMotionEvent(String streamId, MotionEvent event);

    int sendKeyEvent(String streamId, int keyCode, int action);

    /**
     * This overload omits the action int that the three-argument form takes.
     */
    int sendKeyEvent(String streamId, int keyCode);

    /**
     * Returns an int. The package name arrives through MultiFocusedWindowAppListener.onResult with
     * the stream id.
     */
    int getFocusedWindowApp(String streamId);

    /**
     * Keyed by audio zone rather than stream id, unlike the surrounding calls.
     */
    int getAudioFocusApp(int audioZone);

    int switchVideoStreamProfileId(String streamId, int streamProfileId);

    void enableExternalAudioPlayback(boolean enabled);

    void setMultiAudioPlaybackStatus(boolean active);

    /**
     * Binds a zone to a stream id. The getter below returns only an int, and
     * AudioZoneListener.onGetResult carries the stream id.
     */
    int setStreamForAudioZone(int audioZone, String streamId);

    int getStreamForAudioZone(int audioZone);

    void setMultiStreamListener(MultiStreamListener listener);

    void setMultiScreenStateListener(MultiScreenStateListener listener);

    void setMultiAudioFocusAppListener(MultiAudioFocusAppListener listener);

    void setMultiFocusedWindowAppListener(MultiFocusedWindowAppListener listener);

    void setAppStateListener(AppStateListener listener);

    void setAudioZoneListener(AudioZoneListener listener);

    interface MultiStreamListener {
        void onFirstAudioFrame(String streamId);

        void onFirstRemoteVideoFrame(String streamId);

        void onNetworkQuality(String streamId, int quality);

        void onPlaySuccess(String streamId, int videoStreamProfileId, String extra);

        void onReceivedRemoteAudioFrame(String streamId, VeAudioFrame frame);

        void onRotate(String streamId, RotationState state);

        /**
         * This is the one stream callback without a stream id, so the code and message alone
         * describe the error.
         */
        void onStreamError(int code, String msg);

        /**
         * From and current are the old and new profile ids of that stream.
         */
        void onStreamProfileChanged(String streamId, int from, int current);

        void onStreamStats(String streamId, StreamStats stats);
    }

    interface MultiScreenStateListener {
        void onScreenStateChanged(String streamId, ScreenState state);
    }

    /**
     * What a stream's screen shows: the foreground app and whether the navigation and status bars
     * are visible (1) or not (0).
     */
    class ScreenState {
        public final String packageName;
        /**
         * These are held as int, so the constructor passes any value through as given.
         */
        public final int navBarVisible;
        public final int statusBarVisible;

        public ScreenState(String packageName, int navBarVisible, int statusBarVisible) {
            this.packageName = packageName;
            this.navBarVisible = navBarVisible;
            this.statusBarVisible = statusBarVisible;
        }
    }

    interface MultiAudioFocusAppListener {
        /**
         * Event callbacks carry the stream id of the zone's app, while results carry the int
         * result and a message as well.
         */
        void onAudioFocusAppChanged(int audioZone, String streamId, String packageName, int eventType);

        void onResult(int audioZone, int result, String streamId, String packageName, String msg);
    }

    interface MultiFocusedWindowAppListener {
        void onFocusedWindowAppChanged(String streamId, String packageName);

        void onResult(String streamId, int result, String packageName, String msg);
    }

    interface AppStateListener {
        /**
         * Names the stream an app left and the stream it moved to.
         */
        void onAppDisplayIdChanged(String fromStreamId, String toStreamId, String packageName);
    }

    interface AudioZoneListener {
        void onAudioZoneChanged(int audioZone, String streamId);

        /**
         * The get and set answers share one shape: zone, result, stream id and message.
         */
        void onGetResult(int audioZone, int result, String streamId, String msg);

        void onSetResult(int audioZone, int result, String streamId, String msg);
    }
}
