package zennorio.player;

import android.content.ClipData;

/**
 * Listener given to PlayerControl.startStream for stream state, error and clip events.
 */
public interface StreamCallback {
    void onStreamStarted();

    void onStreamEnded();

    void onStreamPaused();

    void onError(int errorCode, String errorMsg);

    void onBitrateChanged(int bitrate);

    void onNetworkQuality(int quality);

    void onTimeUpdate(long currentTime);

    void onClipChanged(ClipData clip);
}
