package com.volcengine.cloudphone.apiservice;

import android.content.ClipData;

/**
 * Clipboard shared with the pod.
 */
public interface IClipBoardServiceManager {
    void sendClipBoardMessage(ClipData data);

    void setBoardSyncClipListener(BoardSyncClipListener listener);

    /**
     * Told of every clip the pod copies.
     */
    interface BoardSyncClipListener {
        void onClipBoardMessageReceived(ClipData data);
    }
}
