/*
 * Declares the controls a stream player offers: starting a stream for a Device into a ViewGroup
 * with a StreamCallback, playback control, key events, clipboard, navigation bar, keyboard, render
 * mode, quality, audio and screenshots, plus a playing-state query.
 */
package zennorio.player;

import android.content.ClipData;
import android.view.ViewGroup;

import app.device.Device;

public interface PlayerControl {
    void startStream(Device device, boolean audioEnabled, ViewGroup vg, StreamCallback callback);

    void play();

    void pause();

    void stop();

    /**
     * Sends an Android KeyEvent key code (back, home, app switch) to the pod.
     */
    void sendKeyEvent(int keyCode);

    void setClip(ClipData clip);

    void setClipboardSync(boolean enabled);

    void setNavBarStatus(boolean enable);

    void enableLocalKeyboard(boolean enable);

    void setVideoRenderMode(boolean fullScreen);

    void setQuality(int quality, int configId);

    void muteAudio(boolean mute);

    void volumeUp();

    void volumeDown();

    void screenShot();

    boolean isPlaying();

}
