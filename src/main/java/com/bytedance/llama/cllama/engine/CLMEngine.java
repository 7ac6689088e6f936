/*
 * Public entry point that keeps at most one engine alive per process and declares the operations
 * callers use on it. createEngine builds a CLMEngineImpl on the first call and returns that same
 * object on later calls; destroyEngine tears it down so a new one can be made. Version and error
 * text lookups are forwarded as static calls. The abstract methods cover connecting, capture,
 * pushing external frames, encoder and capture settings, canvases, messaging, volume, publishing
 * and muting, and most of them return an int status.
 */
package com.bytedance.llama.cllama.engine;

import android.content.Context;

public abstract class CLMEngine {

    public static final String TAG = "LlamaEngine";

    /**
     * Shared by createEngine and destroyEngine, both synchronized on the class, so creation and
     * teardown cannot interleave.
     */
    private static CLMEngineImpl mInstance = null;

    /**
     * Returns null only when no engine exists yet and the config or handler is null; once an
     * engine exists, the arguments are ignored and the existing one is returned.
     */
    public synchronized static CLMEngine createEngine(Context context, CLMEngineConfig engineConfig, ICLMEngineEventHandler engineEventHandler) {

        if (mInstance == null) {

            if (engineConfig == null || engineEventHandler == null) {
                return null;
            }

            mInstance = new CLMEngineImpl(context, engineConfig, engineEventHandler);
        }

        return mInstance;
    }

    public static String getSdkVersion() {
        return CLMEngineImpl.getVersion();
    }
    public static String getErrorDescription(int error) {
        return CLMEngineImpl.getErrorDescription(error);
    }

    public synchronized static void destroyEngine() {

        // Calling this with no engine does nothing, so repeated calls are harmless.
        if (mInstance != null) {
            mInstance.doDestroy();
            mInstance = null;
            // The reference is cleared before requesting collection so the old engine is no longer
            // reachable from here.
            System.gc();
        }
    }

    public abstract int registerVideoHandler(ICLMVideoHandler videoHandler);

    public abstract int connect(CLMConnectionConfig connectionConfig);

    public abstract int disconnect();

    public abstract int startAudioCapture();

    public abstract int startVideoCapture();

    public abstract int pushExternalAudioFrame(byte[] buffer, long timestamp);


    public abstract int pushExternalVideoFrame(VideoFrame videoFrame);

    public abstract int setAudioEncoderConfig(CLMAudioEncoderConfig config);

    public abstract int setAudioCaptureConfig(CLMAudioCaptureConfig config);

    public abstract int setVideoEncoderConfig(CLMVideoEncoderConfig encoderConfig);

    public abstract int setVideoCaptureConfig(CLMVideoCaptureConfig captureConfig);

    /**
     * Configure the renderer mode of the view for the current user.
     * You can call the function setLocalVideoCanvasMirrorMode to set the local mirror mode
     * Returns:
     * 0: Successful method call.
     * < 0: Method call failed
     */
    public abstract int setLocalVideoCanvas(CLMVideoCanvas localVideoCanvas);

    public abstract int setLocalVideoCanvasMirrorMode(int mirrorMode); /// VideoMirrorModeType

    public abstract int setupRemoteVideoCanvas(CLMVideoCanvas remoteVideoCanvas);

    public abstract int sendMessage(String remoteUserId,String message);

    public abstract int sendBinaryMessage(String remoteUserId,byte[] message);


    public abstract int setLocalAudioCaptureVolume(int volume);
    public abstract int getLocalAudioCaptureVolume();

    public abstract void stopAudioCapture();

    public abstract void stopVideoCapture();

    public abstract int setRemoteAudioPlaybackVolume(int volume);

    public abstract int getRemoteAudioPlaybackVolume();

    public abstract int saveSubjectiveQoE(String qoeString, String LiveId);

    public abstract int publishStream(int streamType);

    public abstract int unpublishStream(int streamType);

    public abstract int muteAudioStream(boolean mute);

    public abstract int muteVideoStream(boolean mute);

    public abstract int switchCamera(int index);

    public abstract boolean checkCameraIsExist(int index);

    public abstract int sendSEIMessage(byte[] msg, int payloadType);

}
