/*
 * Wraps a native engine handle in a Java API for capture, publishing, messaging and remote
 * playback. The constructor creates the native engine through JNI and keeps its handle. Local
 * capture is handed to VideoStreamSender and AudioStreamSender, whose callbacks push frames back
 * into the native engine while the matching stream is published. Remote audio comes back through
 * the IAudioListener given to native code, which builds a CLMAudioPlayer on the first frame and
 * writes later frames on a single-thread executor. Most methods take mNativeEngineLock and return
 * -1 while the handle is -1, the value doDestroy sets.
 */
package com.bytedance.llama.cllama.engine;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.llama.cllama.engine.camera.VideoStreamSender;
import com.bytedance.llama.cllama.engine.camera.VideoStreamSenderListener;
import com.bytedance.llama.cllama.engine.microphone.AudioStreamSender;
import com.bytedance.llama.cllama.engine.microphone.AudioStreamSenderListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registers itself as the remote render view's SurfaceHolder callback and as the listener of both
 * capture senders, so surface lifecycle and capture events all arrive at this one object.
 */
public class CLMEngineImpl extends CLMEngine implements SurfaceHolder.Callback, VideoStreamSenderListener, AudioStreamSenderListener {

    private static final String TAG = "LlamaEngine";

    private static final int BUFFER_NUM = 10;

    /**
     * Holds the last connection config that passed validation in connect; it is stored just before
     * the native connect call, so it is kept even when that call fails.
     */
    private CLMConnectionConfig mRemoteUserInfo;

    /**
     * Callback contract handed to NativeCreateEngine: the native side reports the first remote
     * audio frame's format once, then delivers each frame's bytes through onRenderAudioFrame.
     */
    public interface IAudioListener {
        void onFirstAudioFrameArrived(String userId, int sampleRate, int channels, int bitDepth,
                                      int frameSize);

        void onRenderAudioFrame(byte[] data, int size);
    }
    private Context mContext;
    private CLMEngineConfig mEngineProfile;
    private ICLMEngineEventHandler mListener;
    private ReentrantLock mNativeEngineLock = new ReentrantLock();
    /**
     * Native handle, with -1 meaning no usable engine, either because NativeCreateEngine returned
     * 0 or because doDestroy ran. Most methods read it under mNativeEngineLock; the publish, push
     * and capture-callback paths read it without the lock.
     */
    private long mNativeLlamaEnginePtr = -1;
    /**
     * Render mode saved by setupRemoteVideoCanvas so surfaceCreated can set the native render up
     * again with the same mode on a new Surface.
     */
    private int mRenderFillMode;

    /**
     * Holder of the remote canvas view; this object is added as its callback in
     * setupRemoteVideoCanvas and removed in doDestroy.
     */
    private SurfaceHolder mSurfaceHolder;
    private VideoStreamSender mVideoStreamSender = null;
    private AudioStreamSender mAudioStreamSender = null;


    /**
     * Set by publishStream and cleared by unpublishStream only after the native call succeeds
     * (media type 1 for video, 2 for audio); the capture callbacks forward frames to native only
     * while the matching flag is true.
     */
    private boolean mIsPushingVideoStream = false;
    private boolean mIsPushingAudioStream = false;

    public CLMVideoEncoderConfig mVideoEncoderConfig = null;
    public CLMAudioEncoderConfig mAudioEncoderConfig = null;

    /**
     * sendSEIMessage stores a copy of the payload and a count here; onCameraOutputFrame attaches
     * the payload to each outgoing frame and decrements the count, so a count of 3 marks the next
     * three pushed frames.
     */
    private byte[] mSeiData = null;
    private int mSeiRepeatCount = 0;

    /**
     * Created on the first remote audio frame and released by audioRelease; writes and release
     * both happen inside synchronized(CLMEngineImpl.this) so a release cannot interleave with a
     * write.
     */
    private CLMAudioPlayer mAudioPlayer = null;
    private IAudioListener mAudioListener = new IAudioListener() {
        @Override
        public void onFirstAudioFrameArrived(String userId,
                                             int sampleRate, int channels, int bitDepth,
                                             int frameSize) {
            // A new player is built for every first-frame report, using the format the native side
            // announces. If setup returns a negative value the player is dropped and no new render
            // executor is made, so later frames are not written by this path.
            mAudioPlayer = new CLMAudioPlayer();
            int ret = mAudioPlayer.setup(sampleRate, channels, bitDepth, frameSize);
            if (ret < 0) {
                Log.e(TAG, "audio create error, ret is : " + ret);
                mAudioPlayer = null;
            } else {
                mAudioPlayer.play();
                // A single-thread pool keeps remote frames written in arrival order and off the
                // native callback thread. The app is notified only after playback has started; it
                // receives frameSize but not bitDepth.
                mAudioRenderService = Executors.newFixedThreadPool(1);
                if (mListener != null) {
                    mListener.onFirstAudioFrameArrived(userId, sampleRate, channels, frameSize);
                }
            }
        }

        @Override
        public void onRenderAudioFrame(final byte[] buffer, final int size) {
            // Reading the field once means the null check and the submit use the same executor; an
            // executor already shut down by audioRelease throws RejectedExecutionException, which
            // is caught and logged below.
            ExecutorService service = mAudioRenderService;
            if (service == null) {
                return;
            }
            try {
                service.submit(()-> {
                    // Locking the engine monitor keeps audioRelease from stopping the player
                    // mid-write; the null check skips tasks that run after the player has been
                    // released.
                    synchronized (CLMEngineImpl.this) {
                        if (mAudioPlayer != null) {
                            int ret = mAudioPlayer.write(buffer, 0);
                            if (ret < 0) {
                                Log.e(TAG, "write audio error, ret is : " + ret);
                            }
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.e(TAG, "audio render service is shut down");
            }
        }
    };
    /**
     * Created in onFirstAudioFrameArrived and shut down, but not cleared, by audioRelease, so
     * frames that arrive afterwards are rejected and logged until a new first frame replaces it.
     */
    private ExecutorService mAudioRenderService;

    static {
        // Loads the JNI library when the class is initialised, before any native method here can
        // run.
        System.loadLibrary("cllamaengine-android");
    }

    /**
     * Builds the engine: validates inputs, fills in a default file path, creates the native
     * engine, then creates both capture senders. The senders are created even when native creation
     * fails.
     */
    public CLMEngineImpl(Context context, CLMEngineConfig engineProfile, ICLMEngineEventHandler listener) {
        Log.i(TAG, "+create CLlamaEngineImpl");
        mContext = context;

        // mContext is assigned before this check, but any null argument still aborts construction
        // with IllegalArgumentException.
        if (null == mContext || null == engineProfile || null == listener) {
            throw new IllegalArgumentException("input param null, please check");
        }

        mEngineProfile = engineProfile;
        mListener = listener;

        // A null or empty path is replaced by the app's external Downloads directory;
        // getExternalFilesDir can return null when external storage is unavailable, and any
        // exception from the lookup leaves the path as an empty string.
        if (mEngineProfile.mFilePath == null || mEngineProfile.mFilePath.equals("")) {
            try {
                mEngineProfile.mFilePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } catch (Exception e) {
                mEngineProfile.mFilePath = "";
            }
        }

        // A return of 0 from native means creation failed; the handle then stays -1, so every
        // guarded method later logs and returns early.
        long ptr = NativeCreateEngine(mEngineProfile, listener, mAudioListener);
        if (ptr == 0) {
            Log.e(TAG, "create native engine error, native engine is invalid.");
        } else {
            mNativeEngineLock.lock();
            mNativeLlamaEnginePtr = ptr;
            mNativeEngineLock.unlock();
        }

        mVideoEncoderConfig = new CLMVideoEncoderConfig();
        mAudioEncoderConfig = new CLMAudioEncoderConfig();

        // Create video stream sender and audio stream sender.
        mVideoStreamSender = new VideoStreamSender(this, mContext, mEngineProfile.mFilePath);
        mVideoStreamSender.addCallback(this);
        mAudioStreamSender = new AudioStreamSender(this, mContext, mEngineProfile.mFilePath);
        mAudioStreamSender.addCallback(this);

        Log.i(TAG, "-create CLlamaEngineImpl");
    }

    /**
     * Shuts the render executor down first so no new write tasks are accepted (already queued ones
     * may still run), then stops, releases and nulls the player under the monitor so those queued
     * tasks find no player and skip writing.
     */
    private void audioRelease() {
        if (mAudioRenderService != null) {
            mAudioRenderService.shutdown();
        }

        synchronized (CLMEngineImpl.this) {
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
                mAudioPlayer.flush();
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
        }
    }

    /**
     * Only acquires and releases the engine lock, so a surface change just waits for any call
     * currently holding it.
     */
    private void eglRenderChanged(int format, int width, int height) {
        mNativeEngineLock.lock();
        mNativeEngineLock.unlock();
    }

    /**
     * Called both from surfaceCreated and from setupRemoteVideoCanvas, which already holds the
     * lock; ReentrantLock allows that nested acquire.
     */
    private void eglRenderCreated(Surface surface, int renderMode) {
        mNativeEngineLock.lock();
        NativeSetupRemoteVideo(mNativeLlamaEnginePtr, surface, renderMode);
        mNativeEngineLock.unlock();
    }

    private void eglRenderDestroyed() {
        mNativeEngineLock.lock();
        NativeDestroyRemoteVideo(mNativeLlamaEnginePtr);
        mNativeEngineLock.unlock();
    }

    /**
     * Returns false without checking the camera when the engine is invalid; otherwise defers to
     * the sender's static check while holding the lock.
     */
    @Override
    public boolean checkCameraIsExist(int cameraID) {
        boolean ret = false;
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return ret;
        }
        // Call video stream sender to check camera.
        ret = VideoStreamSender.checkCameraIsExist(cameraID);
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Returns -1 for an invalid engine, -2 for a null or incomplete config, -3 when native connect
     * fails and 0 on success. Config problems are also reported through onError.
     */
    @Override
    public int connect(CLMConnectionConfig config) {
        Log.i(TAG, "connect");

        mNativeEngineLock.lock();
        // The handle is copied under the lock and that copy is what the native call receives.
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (config == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "config is null");

            // A null config is reported as -4001 before any field is inspected.
            if (mListener != null) {
                mListener.onError(-4001);
            }

            return -2;
        }

        boolean isIPInvalid = (config.mIP == null);
        boolean isPortInvalid = (config.mPort < 0);
        boolean isUserIdInvalid = (config.mLocalUserId == null);
        boolean isTokenInvalid = (config.mToken == null);

        if (isIPInvalid || isPortInvalid || isUserIdInvalid || isTokenInvalid) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "some params in config are invalid");
            if (mListener != null) {
                // Only the first invalid field in the order IP, port, user id, token sets the
                // code; with a null IP and a null token the app gets -4002. A port of 0 passes,
                // only negative ports are rejected.
                int errorCode = -4000;
                if (isIPInvalid) {
                    errorCode = -4002;
                } else if (isPortInvalid) {
                    errorCode = -4003;
                } else if (isUserIdInvalid) {
                    errorCode = -4004;
                } else if (isTokenInvalid) {
                    errorCode = -4005;
                }
                mListener.onError(errorCode);
            }
            return -2;
        }

        // Stored before the native call, so a failed connect still leaves this config recorded.
        mRemoteUserInfo = config;
        int ret = NativeConnect(enginePtr, config);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native_connect error, ret is : " + ret);
            ret = -3;
            return ret;
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Native failure maps to -2, but the remote audio player and executor are torn down either
     * way.
     */
    @Override
    public int disconnect() {
        Log.i(TAG, "disconnect");

        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = 0;
        ret = NativeDisConnect(enginePtr);
        if (ret < 0) {
            Log.e(TAG, "native_disconnect error, ret is : " + ret);
            ret = -2;
        }

        // Runs while holding the engine lock; audioRelease then takes the engine monitor, the same
        // order other callers of audioRelease hold, and the render tasks take only the monitor.
        audioRelease();

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Releases the senders in one locked section, then in a second one swaps the handle to -1 and
     * keeps the old value, so from then on every guarded method fails fast. Native destruction and
     * audio release run outside the lock using the saved value.
     */
    public void doDestroy() {
        Log.i(TAG, "+destroy CLlamaEngineImpl.");

        mNativeEngineLock.lock();

        if (mVideoStreamSender != null) {
            mVideoStreamSender.removeCallback();
            mVideoStreamSender.release();
        }

        if (mAudioStreamSender != null) {
            mAudioStreamSender.removeCallback();
            mAudioStreamSender.release();
        }

        mNativeEngineLock.unlock();
        mNativeEngineLock.lock();

        long enginePtr = mNativeLlamaEnginePtr;
        mNativeLlamaEnginePtr = -1;

        mNativeEngineLock.unlock();

        // A handle already at -1 (destroy called twice, or the engine never created) ends the
        // method here, after the senders are released but before the surface, native and audio
        // steps.
        if (enginePtr == -1) {
            Log.e(TAG, "native engine is invalid, no need to destroy now.");
            return;
        }

        // Detaching from the surface stops later surface events from reaching this object's render
        // hooks.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }

        // The native engine is destroyed before audio release, and context and listener are
        // cleared last so no callback is lost during teardown.
        NativeDestroyEngine(enginePtr);
        audioRelease();

        mContext = null;
        mListener = null;
        Log.i(TAG, "-destroy CLlamaEngineImpl.");
    }

    /**
     * Delegates to the audio sender while holding the lock; -1 only when the engine is invalid.
     */
    @Override
    public int getLocalAudioCaptureVolume() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }
        int volume = mAudioStreamSender.getLocalAudioCaptureVolume();
        mNativeEngineLock.unlock();
        return volume;
    }

    /**
     * Returns 0 when no player exists, which is the case before the first remote audio frame and
     * after disconnect or destroy.
     */
    @Override
    public int getRemoteAudioPlaybackVolume() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int volume = 0;
        if (mAudioPlayer != null) {
            volume = mAudioPlayer.getRemoteAudioPlaybackVolume();
        }
        mNativeEngineLock.unlock();
        return volume;
    }

    /**
     * Reads handle and flag without the lock; an invalid engine reports false whatever the flag
     * holds.
     */
    public boolean isPushingAudioStream() {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return false;
        }
        return this.mIsPushingAudioStream;
    }

    public boolean isPushingVideoStream() {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return false;
        }
        return this.mIsPushingVideoStream;
    }

    /**
     * Returns -1 for an invalid engine, -2 for a negative native result, and otherwise passes the
     * native result through unchanged.
     */
    @Override
    public int muteAudioStream(boolean mute) {
        Log.i(TAG, "mute audio : " + mute);
        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }
        int ret = NativeMuteAudioStream(enginePtr, mute);
        if (ret < 0) {
            Log.e(TAG, "NativeMuteAudioStream error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Same contract as muteAudioStream, applied to the video stream.
     */
    @Override
    public int muteVideoStream(boolean mute) {
        Log.i(TAG, "mute video : " + mute);
        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }
        int ret = NativeMuteVideoStream(enginePtr, mute);
        if (ret < 0) {
            Log.e(TAG, "NativeMuteVideoStream error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Reports state 3, the value the capture and encoder setters also report on failure, together
     * with the camera's own error code.
     */
    @Override
    public void onCameraError(int error) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }
        // The API that should call to notify user.
        if (mListener != null) {
            mListener.onLocalVideoStateChanged(3, error);
        }
    }

    /**
     * Reapplies the stored video encoder config, which also fires onLocalVideoStateChanged with
     * the outcome.
     */
    @Override
    public void onCameraNeedSetVideoEncoderConfig() {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }
        setVideoEncoderConfig(mVideoEncoderConfig);
    }

    @Override
    public void onCameraOutputFirstFrame(int width, int height, int format) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }
        if (mListener != null) {
            // Call first local video frame arrived callback
            mListener.onFirstLocalVideoFrameArrived("", width, height, format);
        }
    }

    /**
     * Runs for each captured camera frame; it is turned into a texture-backed VideoFrame and
     * pushed to native only while the video stream is published, otherwise the frame is dropped
     * here.
     */
    @Override
    public void onCameraOutputFrame(int width, int height, int rotation, int format,
                                    boolean isPreviewFlip, int textureID, EGLContext eglContext,
                                    float[] textureMatrix) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }

        if (true == isPushingVideoStream()) {
            // Push external video frame.
            VideoFrame videoFrame = new VideoFrame(9);
            videoFrame.setWidth(width);
            videoFrame.setHeight(height);
            videoFrame.setRotation(rotation);
            videoFrame.setMirror(isPreviewFlip);
            videoFrame.setEGLContext(eglContext);
            videoFrame.setTextureId(textureID);
            videoFrame.setTextureMatrix(textureMatrix);

            // SEI payload is attached only while the count is positive and the payload is
            // non-empty; with a count of 2, the next two pushed frames carry it and the third does
            // not.
            if (mSeiRepeatCount > 0 && null != mSeiData && mSeiData.length > 0) {
                try {
                    // The payload is logged as UTF-8 text; an encoding failure only prints a stack
                    // trace and the payload is still attached.
                    Log.i(TAG, "seiData: " + new String(mSeiData,"UTF-8") +
                            ", seiRepeatCount: " + mSeiRepeatCount);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // ByteBuffer.wrap shares the stored array; sendSEIMessage always installs a fresh
                // copy instead of changing that array, so frames already built keep their payload.
                videoFrame.setExternalDataInfo(ByteBuffer.wrap(mSeiData));
                mSeiRepeatCount--;
            }

            pushExternalVideoFrame(videoFrame);
        }
    }

    /**
     * Reports state 3 with the microphone's error code; the id argument is not forwarded.
     */
    @Override
    public void onMicrophoneError(int error, String id) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }
        // The API that should call to notify user.
        if (mListener != null) {
            mListener.onLocalAudioStateChanged(3, error);
        }
    }

    /**
     * Takes no action; the audio encoder config reaches native code only through
     * setAudioEncoderConfig.
     */
    @Override
    public void onMicrophoneOutputAudioEncoderConfig() {
    }

    @Override
    public void onMicrophoneOutputFirstFrame(int sampleRate, int channels, int encodedAudio) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }
        // Send first local audio frame arrived callback.
        if (mListener != null) {
            mListener.onFirstLocalAudioFrameArrived("", sampleRate, channels, encodedAudio);
        }
    }

    /**
     * Captured audio reaches native only while the audio stream is published; the push result is
     * ignored here.
     */
    @Override
    public void onMicrophoneOutputFrame(byte[] audioFrame, int size, long timestamp) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return;
        }

        // Push external audio frame if pushing audio stream.
        if (true == isPushingAudioStream()) {
            // Push external audio frame.
            pushExternalAudioFrame(audioFrame, timestamp);
        }
    }

    /**
     * Runs without the engine lock. On native success, type 1 marks video and type 2 marks audio
     * as pushing; other types still reach native but change neither flag, and a native failure
     * returns -2 with flags unchanged.
     */
    @Override
    public int publishStream(int mediaType) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (NativePublishStream(mNativeLlamaEnginePtr, mediaType) < 0) {
            return -2;
        }

        if (mediaType == 1) {
            mIsPushingVideoStream = true;
        } else if (mediaType == 2) {
            mIsPushingAudioStream = true;
        }

        return 0;
    }

    /**
     * Returns -1 for an invalid engine, -2 when the native push fails, 0 otherwise; called by
     * onMicrophoneOutputFrame and usable directly by the app.
     */
    @Override
    public int pushExternalAudioFrame(byte[] audioFrame, long timestamp) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return -1;
        }
        // Send audio frame to native.
        if (this.NativePushAudioFrame(mNativeLlamaEnginePtr, audioFrame, timestamp) < 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Same contract as pushExternalAudioFrame; onCameraOutputFrame uses it for captured frames.
     */
    @Override
    public int pushExternalVideoFrame(VideoFrame frame) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (this.NativePushVideoFrame(mNativeLlamaEnginePtr, frame) < 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Returns -1 for an invalid engine, -2 for a null handler, -3 when native registration fails
     * and 0 on success.
     */
    @Override
    public int registerVideoHandler(ICLMVideoHandler handler) {
        Log.i(TAG, "registerVideoHandler");

        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (handler == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "videoHandler is null");
            return -2;
        }

        int ret = NativeRegisterVideoHandler(enginePtr, handler);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native_connect error, ret is : " + ret);
            ret = -3;
            return ret;
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Same -1, -2, -3, 0 contract: -2 when either string is null, -3 when the native send fails.
     */
    @Override
    public int saveSubjectiveQoE(String id, String val) {
        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (id ==null || val == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "id or val is null");
            return -2;
        }

        int ret = NativeSendSubjectiveQoE(enginePtr, id, val);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native_saveSubjectiveQoE error, ret is : " + ret);
            ret = -3;
            return ret;
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Same -1, -2, -3, 0 contract as sendMessage, carrying a byte array instead of a string.
     */
    @Override
    public int sendBinaryMessage(String uid, byte[] data) {
        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (uid ==null || data == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "userId or data is null");
            return -2;
        }

        int ret = NativeSendBinaryMessage(enginePtr, uid, data);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native_sendBinaryMessage error, ret is : " + ret);
            ret = -3;
            return ret;
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Returns -1 for an invalid engine, -2 when the user id or text is null, -3 when the native
     * send fails.
     */
    @Override
    public int sendMessage(String uid, String data) {
        mNativeEngineLock.lock();
        long enginePtr = mNativeLlamaEnginePtr;
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (uid ==null || data == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "userId or data is null");
            return -2;
        }

        int ret = NativeSendMessage(enginePtr, uid, data);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native_sendMessage error, ret is : " + ret);
            ret = -3;
            return ret;
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Nothing is sent here; the payload waits for the next captured frames in onCameraOutputFrame.
     * A count of zero or less, or an empty array, means no frame carries it.
     */
    @Override
    public int sendSEIMessage(byte[] data, int repeatCount) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (data == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "data is null");
            return -2;
        }

        // Copying means later changes to the caller's array do not alter frames still to be sent.
        this.mSeiData = Arrays.copyOf(data, data.length);
        this.mSeiRepeatCount = repeatCount;
        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Delegates to the audio sender; a negative result becomes -2, otherwise the sender's result
     * is returned.
     */
    @Override
    public int setAudioCaptureConfig(CLMAudioCaptureConfig config) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = mAudioStreamSender.setAudioCaptureConfig(config);
        if (ret < 0) {
            Log.e(TAG, "NativeSetAudioCaptureConfig error, ret is : " + ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Stores the config before calling native, so it is kept even if native rejects it. After the
     * engine check this always returns 0; a failure shows only through onLocalAudioStateChanged
     * with state 3 and error 5 instead of state 2 and error 0.
     */
    @Override
    public int setAudioEncoderConfig(CLMAudioEncoderConfig config) {
        mNativeEngineLock.lock();
        long engineptr = mNativeLlamaEnginePtr;
        if (-1 == engineptr) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        // Store audio encoder config value.
        this.mAudioEncoderConfig = config;
        int state = 2;
        int error = 0;
        int ret = NativeConfigAudioEncoder(engineptr, config);
        if (ret < 0) {
            Log.e(TAG, "NativeSetAuidoEncoderConfig error, ret is : " + ret);
            state = 3;
            error = 5;
        }

        if (null != mListener) {
            mListener.onLocalAudioStateChanged(state, error);
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Delegates to the audio sender; a negative result becomes -2.
     */
    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = mAudioStreamSender.setLocalAudioCaptureVolume(volume);
        if (ret < 0) {
            Log.e(TAG, "NativeSetLocalAudioCaptureVolume error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Always returns 0 once the engine is valid; the sender's handling of the canvas has no result
     * here.
     */
    @Override
    public int setLocalVideoCanvas(CLMVideoCanvas canvas) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        mVideoStreamSender.setLocalVideoCanvas(canvas);
        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Delegates to the video sender; a negative result becomes -2.
     */
    @Override
    public int setLocalVideoCanvasMirrorMode(int mirrorMode) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.setLocalVideoCanvasMirrorMode(mirrorMode);
        if (ret < 0) {
            Log.e(TAG, "NativeSetLocalVideoMirrorMode error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Returns 0 without doing anything when no player exists; the volume is not stored, so a
     * player created later does not receive it.
     */
    @Override
    public int setRemoteAudioPlaybackVolume(int volume) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = 0;
        if (mAudioPlayer != null) {
            ret = mAudioPlayer.setRemoteAudioPlaybackVolume(volume);
            if (ret < 0) {
                Log.e(TAG, "NativeSetRemoteAudioPlaybackVolume error, ret is : " + ret);
                ret = -2;
            }
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Delegates to the video sender; a negative result becomes -2.
     */
    @Override
    public int setVideoCaptureConfig(CLMVideoCaptureConfig config) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.setVideoCaptureConfig(config);
        if (ret < 0) {
            Log.e(TAG, "NativeSetVideoCaptureConfig error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Stores the config first, then configures native; it returns 0 once the engine is valid and
     * signals failure only through onLocalVideoStateChanged with state 3 and error 6.
     */
    @Override
    public int setVideoEncoderConfig(CLMVideoEncoderConfig config) {
        mNativeEngineLock.lock();
        long enginePtr = this.mNativeLlamaEnginePtr;
        if (-1 == enginePtr) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        // Store video encoder config value.
        this.mVideoEncoderConfig = config;
        int state = 2;
        int error = 0;
        int ret = NativeConfigVideoEncoder(enginePtr, config);
        if (ret < 0) {
            Log.e(TAG, "NativeSetVideoEncoderConfig error, ret is : " + ret);
            state = 3;
            error = 6;
        }
        // Notice app that state and error value is.
        if (null != mListener) {
            mListener.onLocalVideoStateChanged(state, error);
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Returns -1 for an invalid engine and -2 for a null canvas. The canvas must carry a render
     * view, since its holder is read directly.
     */
    @Override
    public int setupRemoteVideoCanvas(CLMVideoCanvas canvas) {

        mNativeEngineLock.lock();

        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if (canvas == null) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "canvas is null");
            return -2;
        }

        // Saved so later surfaceCreated calls rebuild the render with the same mode.
        mRenderFillMode = canvas.mRenderMode;

        mSurfaceHolder = canvas.mRenderView.getHolder();

        final Surface renderSurface = mSurfaceHolder.getSurface();

        mSurfaceHolder.addCallback(this);

        // Sets up native rendering at once with the holder's current Surface; the callback added
        // just above repeats this whenever the surface is created again.
        eglRenderCreated(renderSurface, mRenderFillMode);

        mNativeEngineLock.unlock();

        return 0;
    }

    /**
     * Reports state 1 on success, or state 3 with error 4 on failure, returning -2 in that case
     * and the sender's result otherwise.
     */
    @Override
    public int startAudioCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        // Call audio stream sender to start capture audio data.
        int state = 1;
        int error = 0;
        int ret = mAudioStreamSender.startAudioCapture();
        if (ret < 0) {
            Log.e(TAG, "NativeStartAudioCapture error, ret is : " + ret);
            state = 3;
            error = 4;

            ret = -2;
        }

        if (null != mListener) {
            mListener.onLocalAudioStateChanged(state, error);
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Reports state 1 on success, or state 3 with error 5 on failure, returning -2 in that case
     * and the sender's result otherwise.
     */
    @Override
    public int startVideoCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        // Call video stream sender to start capture video data.
        int state = 1;
        int error = 0;
        int ret = mVideoStreamSender.startVideoCapture();
        if (ret < 0) {
            Log.e(TAG, "NativeStartVideoCapture error, ret is : " + ret);
            state = 3;
            error = 5;
            ret = -2;
        }

        if (null != mListener) {
            mListener.onLocalVideoStateChanged(state, error);
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Reports state 0 with no error after the sender stops; the sender gives no result to check.
     */
    @Override
    public void stopAudioCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return;
        }

        // Call audio stream sender to stop capture audio data.
        mAudioStreamSender.stopAudioCapture();

        if (null != mListener) {
            mListener.onLocalAudioStateChanged(0, 0);
        }
        mNativeEngineLock.unlock();
    }

    /**
     * Reports state 0 with no error after the sender stops, mirroring stopAudioCapture.
     */
    @Override
    public void stopVideoCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return;
        }
        // Call video stream sender to stop capture video data.
        mVideoStreamSender.stopVideoCapture();
        if (null != mListener) {
            mListener.onLocalVideoStateChanged(0, 0);
        }
        mNativeEngineLock.unlock();
    }

    /**
     * Only logs and waits on the engine lock; size and format changes are not passed to native.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surface changed, holder: " + holder.toString() + ", width: " + width + ", height: " + height);
        eglRenderChanged(format, width, height);
    }

    /**
     * A recreated surface gets a new native render set up on it, using the mode saved by
     * setupRemoteVideoCanvas.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surface created, holder: " + holder.toString());

        final Surface renderSurface = holder.getSurface();

        eglRenderCreated(renderSurface, mRenderFillMode);
    }

    /**
     * Tears down native remote rendering so the native side stops drawing on a surface that is
     * going away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surface destroyed, holder: " + holder.toString());
        eglRenderDestroyed();
    }

    /**
     * Delegates to the video sender; a negative result becomes -2.
     */
    @Override
    public int switchCamera(int cameraID) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.switchCameraWithId(cameraID);
        if (ret < 0) {
            Log.e(TAG, "NativeSwitchCamera error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();

        return ret;
    }

    /**
     * Mirror of publishStream: runs without the lock and clears the matching flag only when native
     * unpublish succeeds, so the capture callbacks stop forwarding frames.
     */
    @Override
    public int unpublishStream(int mediaType) {
        if (mNativeLlamaEnginePtr == -1) {
            Log.e(TAG, "native engine is invalid");
            return -1;
        }

        if ((NativeUnpublishStream(mNativeLlamaEnginePtr, mediaType)) < 0) {
            return -2;
        }

        if (mediaType == 1) {
            mIsPushingVideoStream = false;
        } else if (mediaType == 2) {
            mIsPushingAudioStream = false;
        }

        return 0;
    }

    /**
     * Static, so error text is available without an engine instance.
     */
    public static String getErrorDescription(int code) {
        return NativeGetErrorDescription(code);
    }

    public static String getVersion() {
        return NativeGetSdkVersion();
    }

    /**
     * Instance natives take the handle this class stores; the static ones cover creation,
     * destruction, error text and version, which do not use an instance's fields.
     */
    private native void NativeDestroyRemoteVideo(long enginePtr);
    private native int NativeConfigAudioEncoder(long enginePtr, CLMAudioEncoderConfig config);
    private native int NativeConfigVideoEncoder(long enginePtr, CLMVideoEncoderConfig config);
    private native int NativeConnect(long enginePtr, CLMConnectionConfig connectionConfig);
    private native int NativeDisConnect(long enginePtr);
    private native int NativeMuteAudioStream(long enginePtr, boolean mute);
    private native int NativeMuteVideoStream(long enginePtr, boolean mute);
    private static native long NativeCreateEngine(CLMEngineConfig config, ICLMEngineEventHandler handler, IAudioListener audioHandler);
    private static native String NativeGetErrorDescription(int code);
    private static native String NativeGetSdkVersion();
    private static native void NativeDestroyEngine(long enginePtr);
    private native void NativeSetupRemoteVideo(long enginePtr, Surface surface, int render);
    private native int NativeUnpublishStream(long enginePtr, int type);
    private native int NativePublishStream(long enginePtr, int type);
    private native int NativeRegisterVideoHandler(long enginePtr, ICLMVideoHandler handler);
    private native int NativeSendSubjectiveQoE(long enginePtr, String id, String val);
    private native int NativeSendBinaryMessage(long enginePtr, String uid, byte[] data);
    private native int NativeSendMessage(long enginePtr, String uid, String msg);
    private native int NativePushAudioFrame(long enginePtr, byte[] audioFrame, long timestamp);
    private native int NativePushVideoFrame(long enginePtr, VideoFrame frame);

}
