/*
 * Declares the events received by the StreamCallback given to PlayerControl.startStream, from
 * first frame and pauses to errors, rotation, quality, delay and clipboard changes.
 */
package zennorio.player;

import android.content.ClipData;

public interface StreamCallback {
    void onCameraPermissionDenied();

    void onFirstRemoteVideoFrame();

    void onStreamPaused();

    void onError(int errorCode, String errorMsg);

    void onRotation(int angle);

    void onNetworkQuality(int quality);

    void onE2eDelay(long delay);

    void onClipChanged(ClipData clip);
}
