/*
 * Declares the video stream profile controls. The profile id is read and set through void calls
 * whose answers arrive on VideoStreamProfileListener, while switch results also reach
 * StreamProfileChangeCallBack. getCurrentVideoStreamProfile is the one call that returns a
 * description directly.
 */
package com.volcengine.cloudphone.apiservice;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.androidcloud.common.model.JitterBuffer;

/**
 * Video stream profile (resolution, frame rate, bit rate) of the pod's stream.
 */
public interface StreamProfileManager {
    /**
     * Returns nothing. The id can only come back through onGetVideoStreamProfile.
     */
    void getVideoStreamProfileId();

    int setVideoJitterButterDelay(JitterBuffer jitterBuffer);

    /**
     * Set and switch are both void with the same argument. Their outcomes come back as from and
     * current ids on the two listener types.
     */
    void setVideoStreamProfileId(int videoStreamProfileId);

    void switchVideoStreamProfileId(int videoStreamProfileId);

    IVideoDescription getCurrentVideoStreamProfile();

    void setStreamProfileChangeListener(StreamProfileChangeCallBack callBack);

    void setVideoStreamProfileListener(VideoStreamProfileListener listener);

    interface VideoStreamProfileListener {
        void onGetVideoStreamProfile(boolean success, int videoStreamProfileId);

        /**
         * Carries the uid of the caller who made the change, which StreamProfileChangeCallBack
         * does not.
         */
        void onVideoStreamProfileChanged(String callerUid, boolean success, int from, int current);
    }
}
