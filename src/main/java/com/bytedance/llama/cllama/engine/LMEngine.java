/*
 * Abstract engine API with a process-wide singleton factory. createEngine builds one LMEngineImpl
 * and returns it on every later call until destroyEngine runs doDestroy on it and clears it. The
 * static helpers for versions and native library loading delegate straight to LMEngineImpl. The
 * abstract methods make up the engine surface: rooms, stream publish and subscribe, capture and
 * encoder settings, rendering, external audio and video frames, volumes, network detection, camera
 * and messaging.
 */
package com.bytedance.llama.cllama.engine;

import android.content.Context;

public abstract class LMEngine {
    public static final String TAG = "LlamaEngine";
    /**
     * Shared by all static factory methods. Every read and write happens inside a method
     * synchronized on the LMEngine class.
     */
    private static LMEngineImpl mInstance = null;

    /**
     * Same as the overload below with a null eglContext.
     */
    public static synchronized LMEngine createEngine(
            Context context,
            LMEngineConfig config,
            ILMEngineEventHandler eventHandler,
            String appId
    ){
        // Once an instance exists, the arguments of later calls are ignored and the existing
        // engine is returned unchanged.
        if (null == mInstance) {
            mInstance = new LMEngineImpl(context, null, config, eventHandler, appId);
        }
        return mInstance;
    }

    public static synchronized LMEngine createEngine(
            Context context,
            Object eglContext,
            LMEngineConfig config,
            ILMEngineEventHandler eventHandler,
            String appId
    ){


        // As above, a second call with a different eglContext or config still gets the first
        // engine.
        if (null == mInstance) {
            mInstance = new LMEngineImpl(context,eglContext, config, eventHandler, appId);
        }
        return mInstance;
    }

    public static synchronized void destroyEngine() {
        if (null != mInstance) {
            // doDestroy runs before the reference is cleared, so the next createEngine builds a
            // fresh engine.
            mInstance.doDestroy();
            mInstance = null;
            // Only a request to the VM, made after the last static reference is dropped.
            System.gc();
        }
    }

    /**
     * Exact, case-sensitive match against getSDKVersion(). A null version throws
     * NullPointerException.
     */
    public static boolean checkVersion(final String version) {
        if (version.equals(getSDKVersion())) {
            return true;
        }
        return false;
    }

    public static String getNativeSDKVersion() {
        return LMEngineImpl.getNativeSDKVersion();
    }

    public static String getSDKVersion() {
        return LMEngineImpl.getJavaSDKVersion();
    }

    /**
     * Static and independent of any engine instance, so it can be called before createEngine.
     */
    public static void setNativeLibraryDirectory(final String dir) {
        LMEngineImpl.setNativeLibraryDirectory(dir);
    }

    /**
     * Returns whatever LMEngineImpl.setOptimalSoVersion returns, unchanged.
     */
    public static String setOptimalSoVersion(final String version, final String dir) {
        return LMEngineImpl.setOptimalSoVersion(version, dir);
    }

    public static void startLoadNativeLibrary() {
        LMEngineImpl.startLoadNativeLibrary();
    }

    /**
     * Unlike most methods here, this returns a long rather than an int.
     */
    public abstract long sendUserMessage(LMRemoteStreamKey streamKey, String userMessage, int groupId);

    public abstract long sendUserBinaryMessage(LMRemoteStreamKey streamKey,byte[] userMessage, int groupId);

    public abstract int updateToken(String token, String extraInfo);

    public abstract int joinRoom(
            LMLocalStreamKey localStreamKey,
            LMRoomConfig roomConfig,
            LMServerConfig serverConfig
    );

    public abstract int leaveRoom(LMLocalStreamKey localStreamKey);

    public abstract int publishStream(int mediaStreamType);

    public abstract int unpublishStream(int mediaStreamType);

    public abstract int subscribeStream(LMRemoteStreamKey remoteStreamKey, int mediaStreamType);

    public abstract int unsubscribeStream(LMRemoteStreamKey remoteStreamKey, int mediaStreamType);

    public abstract int setVideoCaptureConfig(LMVideoCaptureConfig captureConfig);

    public abstract int setAudioCaptureConfig(LMAudioCaptureConfig captureConfig);

    public abstract int setVideoEncoderConfig(LMVideoEncoderConfig encoderConfig);

    public abstract int setAudioEncoderConfig(LMAudioEncoderConfig encoderConfig);

    public abstract int setExternalAsyncRenderMode(int asyncRenderMode);

    public abstract int startVideoCapture();

    public abstract void stopVideoCapture();

    public abstract int setLocalVideoCanvas(LMVideoCanvas canvas);

    public abstract int setLocalVideoCanvasMirrorMode(int mirrorMode);

    public abstract int setVideoRenderType(int renderType);

    public abstract int setRemoteVideoCanvas(LMRemoteStreamKey remoteStreamKey, LMVideoCanvas canvas);

    /**
     * The config's defaults are the field initialisers in LMRemoteVideoSinkConfig.
     */
    public abstract int setRemoteVideoRender(LMRemoteStreamKey remoteStreamKey
            , ILMVideoSink remoteSink
            , LMRemoteVideoSinkConfig config);

    public abstract void setRenderedFrameInfo(LMRemoteStreamKey remoteStreamKey
    , RenderedFrameInfo ri);

    public abstract int setAudioRenderType(int renderType);

    public abstract int startAudioCapture();

    public abstract int stopAudioCapture();

    public abstract int setAudioScenario(int audioScenario);

    public abstract int registerVideoFrameObserver(ILMVideoFrameObserver observer);

    public abstract int registerAudioFrameObserver(ILMAudioFrameObserver observer);

    public abstract int setAudioSourceType(int audioSourceType);

    public abstract int setVideoSourceType(int videoSourceType);

    public abstract int pushExternalAudioFrame(byte[] data, long timestampUs);

    public abstract int pullExternalAudioFrame(LMAudioFrame frame);

    public abstract int pushExternalVideoFrame(LMVideoFrame frame);

    public abstract int setLocalAudioCaptureVolume(int volume);

    public abstract int getLocalAudioCaptureVolume();

    public abstract int setRemoteAudioPlaybackVolume(int volume);

    public abstract int getRemoteAudioPlaybackVolume();

    public abstract int registerHttpService(ILMHttpService httpService);

    /**
     * Uplink and downlink each pair an enable flag with a maximum expected bitrate in kbps.
     */
    public abstract int startNetworkDetection(boolean enableLastmileDetection, int maxExpectedUplinkBitrateInKbps,
                                              boolean enableDownlinkDetection, int maxExpectedDownlinkBitrateInKbps);

    public abstract int stopNetworkDetection();

    public abstract boolean checkCameraIsExist(int index);

    public abstract int switchCamera(int index);

    public abstract int setRuntimeParameters(String parameterJson);

    /**
     * Pause and resume take the same reason string and media stream type.
     */
    public abstract int pauseAllSubscribedStream(final String pauseReason, final int mediaStreamType);

    public abstract int resumeAllSubscribedStream(final String pauseReason, final int mediaStreamType);

    public abstract int sendSEIMessage(byte[] bytes, int repeatCount);

}
