/*
 * Declares local video controls: the preview canvas and mirror mode, encoder settings, the video
 * source per stream index, camera start, stop and switch, publishing, and pushing external frames.
 * Listeners for capture events, injection state and pod requests are each set through their own
 * setter. Pod requests come in two listener variants, RemoteCameraRequestListener and
 * RemoteCameraRequestListenerV2, each with its own setter.
 */
package com.volcengine.cloudphone.apiservice;

import android.view.SurfaceView;

import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamIndex;
import com.volcengine.cloudcore.common.mode.VideoSourceType;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListenerV2;
import com.volcengine.cloudphone.base.VeVideoFrame;

import java.util.List;

/**
 * Local camera stream that the pod can request.
 */
public interface CameraManager {
    void setLocalVideoCanvas(SurfaceView view);

    /**
     * Unlike the one-argument overload, this one names a RenderMode explicitly.
     */
    void setLocalVideoCanvas(SurfaceView view, RenderMode mode);

    void setLocalVideoMirrorMode(MirrorMode mirrorMode);

    /**
     * Takes a list, so several stream descriptions are set in a single call.
     */
    void setVideoEncoderConfig(List<LocalVideoStreamDescription> descriptions);

    int getVideoInjectionState();

    int setVideoInjectionState(boolean state);

    boolean isAutoMaxScreenBrightnessEnabled();

    void enableAutoMaxScreenBrightness(boolean enable);

    /**
     * The index is restricted by the StreamIndex annotation and selects which stream receives the
     * frame.
     */
    int pushExternalVideoFrame(@StreamIndex int index, VeVideoFrame videoFrame);

    void setCameraManagerListener(CameraManagerListener cameraListener);

    /**
     * Two setters take different listener types, RemoteCameraRequestListener and
     * RemoteCameraRequestListenerV2, so a client registers through the one whose type it
     * implements.
     */
    void setRemoteRequestListener(RemoteCameraRequestListener listener);

    void setRemoteRequestListenerV2(RemoteCameraRequestListenerV2 listener);

    void setVideoInjectionListener(VideoInjectionListener listener);

    /**
     * Both ints are restricted by annotations, StreamIndex and VideoSourceType.
     */
    int setVideoSourceType(@StreamIndex int streamIndex, @VideoSourceType int videoSourceType);

    int startVideoStream(CameraId cameraId);

    int stopVideoStream();

    int switchCamera(CameraId cameraId);

    int publishLocalVideo();

    int unpublishLocalVideo();

    interface VideoInjectionListener {
        void onGetVideoInjectionState(boolean enable, int code, String msg);

        /**
         * Carries the uid of the caller who changed the state. onGetVideoInjectionState has no
         * uid.
         */
        void onVideoInjectionStateChanged(String uid, boolean enable, int code, String msg);
    }
}
