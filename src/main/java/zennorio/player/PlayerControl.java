package zennorio.player;

import android.content.ClipData;
import android.view.ViewGroup;

import app.device.Device;

/**
 * Player operations reached through PlayerManager.getPlayer(); stream events go to the
 * StreamCallback passed to startStream.
 */
public interface PlayerControl {
    void startStream(Device device, boolean audioEnabled, ViewGroup vg, StreamCallback callback);

    void play();

    void pause();

    void stop();

    /**
     * The position is an int in milliseconds, so it cannot exceed 2147483647, about 24.8 days.
     */
    void seekTo(int milliseconds);

    void setClip(ClipData clip);

    void setLooping(boolean looping);

    void setLowLatency(boolean enable);

    void setFullScreen(boolean enable);

    void setHardwareDecode(boolean enable);

    void setResolution(int width, int height);

    void muteAudio(boolean mute);

    void volumeUp();

    void volumeDown();

    void screenShot();

    boolean isPlaying();

}
