/*
 * Declares the local camera capture callbacks: one with no arguments, and one carrying the local
 * video state together with its error.
 */
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;

/**
 * Local camera capture events.
 */
public interface CameraManagerListener {
    void onFirstCapture();

    /**
     * State and error arrive in one call, so a listener reads them as a pair.
     */
    void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error);
}
