/*
 * Wraps a native real-time audio/video engine behind a Java API. A static loader brings in the JNI
 * library once. The constructor creates the native engine and keeps its handle in
 * mNativeLlamaEnginePtr. Nearly every public method takes mNativeEngineLock, returns -1 when the
 * handle is -1, calls the matching native method and maps negative results to small negative
 * codes. Local camera capture runs through a VideoStreamSender that calls back into this object,
 * and captured video and audio frames are pushed to the native engine only while publishStream has
 * marked that media as published. doDestroy resets the handle to -1, so every later guarded call
 * returns -1 or does nothing.
 */
package com.bytedance.llama.cllama.engine;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bytedance.llama.cllama.engine.adapter.VideoSinkAdapter;
import com.bytedance.llama.cllama.engine.camera.VideoStreamSender;
import com.bytedance.llama.cllama.engine.camera.VideoStreamSenderListener;
import com.bytedance.llama.cllama.engine.microphone.AudioStreamSenderListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one native engine handle and also acts as the capture listener for video and audio. State
 * that native calls depend on is read and written under mNativeEngineLock. That lock is reentrant,
 * so onCameraOutputFrame and startAudioCapture can call other locking methods while already
 * holding it.
 */
public class LMEngineImpl extends LMEngine implements VideoStreamSenderListener,
        AudioStreamSenderListener {
    private static final int BUFFER_NUM = 10;
    private static String alreadyLoadedVersion = "";
    /**
     * Path set by setNativeLibraryDirectory; when it is null or blank, the library is loaded by
     * name instead.
     */
    private static String nativeLibraryDirectory;
    /**
     * Set after the first load attempt whether or not it succeeded, so later entry points skip
     * loading even after a failure.
     */
    private static boolean loadNativeLibraryCalled = false;
    /**
     * Library name passed to System.loadLibrary, which maps it to the platform file name,
     * lib<name>.so on Android.
     */
    private static String nativeLibraryName = "cllamaengine-android";
    /**
     * Last render mode and rotation taken from the canvas in setRemoteVideoCanvas and passed on to
     * the native remote video setup.
     */
    private int mRenderFillMode;
    private int mRenderRotation;

    private Context mContext;
    private LMEngineConfig mEngineProfile;
    private ILMEngineEventHandler mListener;

    /**
     * Guards mNativeLlamaEnginePtr and the calls that use it, so doDestroy cannot reset the handle
     * while another thread is partway through a guarded native call.
     */
    private ReentrantLock mNativeEngineLock = new ReentrantLock();

    /**
     * Handle of the native engine. -1 means there is no engine, either because creation returned 0
     * or because doDestroy already ran; guarded methods check this first.
     */
    private long mNativeLlamaEnginePtr = -1;

    /**
     * Forwards HTTP responses to the native engine under the engine lock; see HttpCallback.
     */
    private HttpCallback callback = new HttpCallback();

    /**
     * Owns camera capture and local preview. It is created in the constructor with this object
     * registered as its callback and released in doDestroy.
     */
    private VideoStreamSender mVideoStreamSender = null;
    /**
     * This flag and the next one are set by publishStream and cleared by unpublishStream, and only
     * on native success. They decide whether captured frames are pushed to the native engine.
     */
    private boolean mIsPushingVideoStream = false;
    private boolean mIsPushingAudioStream = false;

    /**
     * Last video encoder config applied; onCameraNeedSetVideoEncoderConfig sends it again when the
     * camera asks for it.
     */
    public LMVideoEncoderConfig mVideoEncoderConfig = null;
    /**
     * Last audio encoder config stored by setAudioEncoderConfig, kept even if the native engine
     * rejected it.
     */
    public LMAudioEncoderConfig mAudioEncoderConfig = null;

    /**
     * Holds the SEI payload copied by sendSEIMessage; the next field counts how many more captured
     * video frames will carry it.
     */
    private byte[] mSeiData = null;
    private int mSeiRepeatCount = 0;
    /**
     * True after setAudioCaptureConfig succeeds; later calls return 0 without reaching native code
     * until leaveRoom clears it.
     */
    private boolean mIsSetAudioCaptureConfig = false;

    /**
     * Compares dotted versions part by part as integers, padding the shorter one with zeros.
     * "1.10" against "1.9" gives 1 because 10 > 9, and "1.2" against "1.2.0" gives 0. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            throw new IllegalArgumentException("Version strings cannot be null");
        }

        // split takes a regex, so the dot is escaped; an unescaped "." would match every character
        // and leave no parts at all.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int maxLength = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < maxLength; i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;

            if (part1 > part2) {
                return 1;
            }

            if (part1 < part2) {
                return -1;
            }
        }

        return 0;
    }


    /**
     * Loads the native library on first use, so this static call works before any engine instance
     * exists; the version string itself comes from native code.
     */
    public static String getNativeSDKVersion() {
        if (!loadNativeLibraryCalled) {
            loadNativeLibrary(nativeLibraryDirectory);
        }
        return NativeGetSDKVersion();
    }

    /**
     * A null or blank directory loads the library by name from the app's native library path. Any
     * other value goes to System.load, which needs the absolute path of the library file, not just
     * its folder. A failed load is logged and swallowed, so the first native call afterwards fails
     * with UnsatisfiedLinkError rather than triggering another attempt.
     */
    private static void loadNativeLibrary(String nativeLibDir) {
        Log.i("LlamaEngine", "loadNativeLibrary, directory: " + nativeLibDir);

        if (isNullOrEmpty(nativeLibDir)) {
            Log.i("LlamaEngine", "loadNativeLibrary with local, " + nativeLibraryName);
            try {
                System.loadLibrary(nativeLibraryName);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                Log.i("LlamaEngine", "loadNativeLibrary with local, fail ");
            }
        } else {
            try {
                System.load(nativeLibDir);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                Log.i("LlamaEngine", "loadNativeLibrary, directory failed");
            }
            Log.i("LlamaEngine", "loadNativeLibrary, directory: " + nativeLibDir);
        }
        loadNativeLibraryCalled = true;
    }

    /**
     * Takes effect only if called before the first load, because every loading entry point checks
     * loadNativeLibraryCalled first.
     */
    public static void setNativeLibraryDirectory(String nativeLibraryDirectory) {
        LMEngineImpl.nativeLibraryDirectory = nativeLibraryDirectory;
        Log.i("LlamaEngine", "setNativeLibraryDirectory: " + LMEngineImpl.nativeLibraryDirectory);
    }

    /**
     * Loads the library eagerly; once any load attempt has run, this does nothing.
     */
    public static void startLoadNativeLibrary() {
        if (!loadNativeLibraryCalled) {
            loadNativeLibrary(nativeLibraryDirectory);
        }
    }

    /**
     * Loads the library if needed, fills in a file directory, builds the parameter JSON and
     * creates the native engine. Context, config and listener must be non-null or
     * IllegalArgumentException is thrown, but the library load has already happened by then.
     */
    public LMEngineImpl(Context context, Object objEGLContext, LMEngineConfig config,
                        ILMEngineEventHandler listener, String extraParams) {
        Log.i("LlamaEngine", "+create CLlamaEngineImpl");

        if (!loadNativeLibraryCalled) {
            loadNativeLibrary(nativeLibraryDirectory);
        }

        mContext = context;
        if (mContext == null || config == null || listener == null) {
            throw new IllegalArgumentException("input param null, please check");
        }

        mEngineProfile = config;
        mListener = listener;
        String cacheDir = mEngineProfile.fileDir;

        // An empty fileDir falls back to the app's external Downloads directory and is written
        // back into the caller's config. getExternalFilesDir can return null when external storage
        // is unavailable; the resulting NullPointerException is caught and the directory becomes
        // empty.
        if (cacheDir == null || cacheDir.equals("")) {
            try {
                cacheDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                mEngineProfile.fileDir = cacheDir;
            } catch (Exception e) {
                cacheDir = "";
                mEngineProfile.fileDir = cacheDir;
            }
        }

        // get extra params json string
        String paramsJsonString = "{}";
        // Blank or invalid extraParams become an empty object, then the "llama.engine" key is
        // added or replaced. For example, {"a":1} becomes
        // {"a":1,"llama.engine":{"engine_type":"java"}}, and unparsable input yields only the
        // "llama.engine" entry. If building the object throws, "{}" is sent as it is.
        try {
            JSONObject currentParams;
            if (extraParams != null && !extraParams.trim().isEmpty()) {
                try {
                    currentParams = new JSONObject(extraParams);
                } catch (JSONException parseException) {
                    Log.w("LlamaEngine", "Invalid JSON, fallback to empty JSON. Input: " + extraParams);
                    currentParams = new JSONObject();
                }
            } else {
                currentParams = new JSONObject();
            }
            JSONObject engineInfoJson = new JSONObject();

            engineInfoJson.put("engine_type", "java");
            currentParams.put("llama.engine", engineInfoJson);
            paramsJsonString = currentParams.toString();
        } catch (JSONException e) {
            Log.e("LlamaEngine", "Failed to build JSON: " + e.getMessage(), e);
        }

        // Native code reports failure as 0. In that case the handle stays -1, so later guarded
        // calls return -1 instead of passing 0 to native code.
        long nativeLlamaEnginePtr = NativeCreateEngine(context, objEGLContext, config, listener, paramsJsonString);
        if (nativeLlamaEnginePtr == 0) {
            Log.e("LlamaEngine", "create native engine error, native engine is invalid.");
        } else {
            // Written under the lock so that other threads taking the lock see the new handle.
            mNativeEngineLock.lock();
            mNativeLlamaEnginePtr = nativeLlamaEnginePtr;
            mNativeEngineLock.unlock();
        }

        // The sender is built even when native creation failed; its callbacks then stop at the -1
        // check.
        mVideoEncoderConfig = new LMVideoEncoderConfig();
        mVideoStreamSender = new VideoStreamSender(this, mContext, cacheDir);
        mVideoStreamSender.addCallback(this);
        mAudioEncoderConfig = new LMAudioEncoderConfig();
        Log.i("LlamaEngine", "-create CLlamaEngineImpl");
    }

    /**
     * The camera lookup is static on VideoStreamSender and does not use the native engine, yet it
     * still reports false when no engine exists.
     */
    public boolean checkCameraIsExist(int cameraIndex) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return false;
        }
        boolean ret = VideoStreamSender.checkCameraIsExist(cameraIndex);
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Releases the sender first, then swaps the handle to -1 under the lock and destroys the
     * native engine outside it. A second call, or a call after failed creation, only logs and
     * returns. Context and listener are cleared only when a native engine was actually destroyed.
     */
    public void doDestroy() {
        Log.i("LlamaEngine", "+destroy CLlamaEngineImpl." );

        // Makes sure native methods are linked even if destroy is the first call into the class.
        if (!loadNativeLibraryCalled) {
            loadNativeLibrary(nativeLibraryDirectory);
        }
        mNativeEngineLock.lock();
        if (mVideoStreamSender != null) {
            mVideoStreamSender.removeCallback();
            mVideoStreamSender.release();
        }
        mNativeEngineLock.unlock();

        // Reading and resetting the handle in one locked step means only one caller receives the
        // real handle; every guarded method entered afterwards sees -1.
        mNativeEngineLock.lock();
        long nativeLlamaEnginePtr = mNativeLlamaEnginePtr;
        mNativeLlamaEnginePtr = -1;
        mNativeEngineLock.unlock();

        if (nativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid, no need to destroy now.");
            return;
        }

        NativeDestroyEngine(nativeLlamaEnginePtr);
        mContext = null;
        mListener = null;

        Log.i("LlamaEngine", "-destroy CLlamaEngineImpl." );
    }

    /**
     * Returns the native value unchanged, or -1 when there is no engine.
     */
    public int getLocalAudioCaptureVolume() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeGetLocalAudioCaptureVolume(mNativeLlamaEnginePtr);
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Any negative native result becomes -2, so callers can tell a failed query apart from a
     * missing engine, which returns -1.
     */
    public int getRemoteAudioPlaybackVolume() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeGetRemoteAudioPlaybackVolume(mNativeLlamaEnginePtr);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeGetRemoteAudioPlaybackVolume error, ret is : " + ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Reads the flag without the lock and reports false whenever there is no engine, whatever the
     * flag holds; isPushingVideoStream does the same.
     */
    public boolean isPushingAudioStream() {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return false;
        }
        return mIsPushingAudioStream;
    }

    public boolean isPushingVideoStream() {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return false;
        }
        return mIsPushingVideoStream;
    }

    /**
     * Returns -1 with no engine. Returns -2 for a null server config, null user id or null token,
     * after reporting the specific error to the listener. A negative native code is returned
     * unchanged. localStreamKey is read for logging before any check, so it must not be null.
     */
    public int joinRoom(LMLocalStreamKey localStreamKey, LMRoomConfig roomConfig,
                        final LMServerConfig serverConfig) {
        Log.i("LlamaEngine", "joinRoom: " + localStreamKey.roomId);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }
        if (serverConfig == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "config is null");
            if (mListener != null) mListener.onError(localStreamKey.roomId, 0, LMConstants.ERROR_CODE_PARAM_CONNECTION_CONFIG_IS_NULL);
            return -2;
        }

        // The user id check wins: if both user id and token are null, only the user id error is
        // reported.
        boolean isInvalidParam = (localStreamKey.userId == null);
        boolean isInvalidToken = (serverConfig.token == null);

        // token, user id必须要输入
        if (isInvalidParam || isInvalidToken) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "some params in config are invalid");
            if (mListener != null)
                mListener.onError(localStreamKey.roomId, 0, isInvalidParam? LMConstants.ERROR_CODE_PARAM_CONNECTION_CONFIG_LOCAL_USERID_IS_NULL : (isInvalidToken ? LMConstants.ERROR_CODE_PARAM_CONNECTION_CONFIG_TOKEN_IS_NULL : LMConstants.ERROR_CODE_PARAM));
            return -2;
        }

        // Unlike most wrappers here, a negative native code is passed through as it is, and
        // success always returns 0.
        int ret = NativeJoinRoom(mNativeLlamaEnginePtr, localStreamKey, roomConfig, serverConfig);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_join_room error, ret is : " + ret);
            return ret;
        }
        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Clears the audio capture config flag even when the native leave fails, so the next
     * setAudioCaptureConfig call reaches native code again.
     */
    public int leaveRoom(LMLocalStreamKey localStreamKey) {
        Log.i("LlamaEngine", "leaveRoom: " + localStreamKey.roomId);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeLeaveRoom(mNativeLlamaEnginePtr, localStreamKey);
        if (ret < 0) {
            Log.e("LlamaEngine", "native_LeaveRoom error, ret is : " + ret);
            ret = -2;
        }
        mIsSetAudioCaptureConfig = false;
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Called by VideoStreamSender; turns a camera error into a FAILED local video state for the
     * listener.
     */
    public void onCameraError(int errorCode) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }

        if (mListener != null)
            mListener.onLocalVideoStateChanged(LMConstants.LOCAL_VIDEO_STREAM_STATE_FAILED, errorCode);
    }

    /**
     * Sends the stored encoder config again. Until setVideoEncoderConfig is called, that is the
     * default LMVideoEncoderConfig made in the constructor.
     */
    public void onCameraNeedSetVideoEncoderConfig() {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }
        setVideoEncoderConfig(mVideoEncoderConfig);
    }

    public void onCameraOutputFirstFrame(int width, int height, int rotation) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }
        if (mListener != null) {
            LMVideoFrameInfo info = new LMVideoFrameInfo(width, height, rotation);
            mListener.onFirstLocalVideoFrameCaptured(info);
        }
    }

    /**
     * Wraps each captured OES texture in an LMVideoFrame and pushes it to the native engine, but
     * only while video is published. The transform flag becomes the frame's mirror flag, and the
     * EGL context and matrix are attached as given.
     */
    public void onCameraOutputFrame(int width, int height, int rotation, int matrix_type,
                                    boolean transform, int texture_id, EGLContext context,
                                    float[] matrix) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }

        if (isPushingVideoStream()) {
            LMVideoFrame videoFrame = new LMVideoFrame(LMConstants.VIDEO_PIXEL_FORMAT_TEXTURE_OES, LMConstants.VIDEO_FRAME_BUFFER_TYPE_GL_TEXTURE);
            videoFrame.setWidth(width);
            videoFrame.setHeight(height);
            videoFrame.setRotation(rotation);
            videoFrame.setMirror(transform);
            videoFrame.setEGLContext(context);
            videoFrame.setTextureId(texture_id);
            videoFrame.setTextureMatrix(matrix);

            // The lock covers both the SEI countdown and the push, and pushExternalVideoFrame
            // locks again, which the reentrant lock allows. After sendSEIMessage(data, 2), the
            // next two frames carry data while the count drops 2, 1, 0; later frames carry none.
            mNativeEngineLock.lock();
            if (mSeiRepeatCount > 0 && mSeiData != null && mSeiData.length > 0) {
                String seiStr;
                try {
                    // The decode only feeds the log line; the raw bytes are attached either way.
                    // UTF-8 is always supported, so the catch exists only because the checked
                    // exception must be handled.
                    seiStr = new String(mSeiData, "UTF-8");
                    Log.i("LlamaEngine", "seiData: " + seiStr +
                            ", seiRepeatCount: " + mSeiRepeatCount);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // ByteBuffer.wrap shares mSeiData's array; sendSEIMessage assigns a fresh copy
                // rather than writing into the old array.
                videoFrame.setExternalDataInfo(ByteBuffer.wrap(mSeiData));
                mSeiRepeatCount--;
            }

            pushExternalVideoFrame(videoFrame);
            mNativeEngineLock.unlock();
        }
    }

    /**
     * Reports a FAILED local audio state with the given code; the message text is not passed on.
     */
    public void onMicrophoneError(int errorCode, String errorMession) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }
        if (mListener != null)
            mListener.onLocalAudioStateChanged(LMConstants.LOCAL_AUDIO_STREAM_STATE_FAILED, errorCode);
    }

    /**
     * The frame info takes channels before bits per sample, the reverse of this callback's
     * parameter order.
     */
    public void onMicrophoneOutputFirstFrame(int samplerate, int bitPerSamples, int channels) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }
        if (mListener != null) {
            LMAudioFrameInfo info = new LMAudioFrameInfo(samplerate, channels, bitPerSamples, 0,0);
            mListener.onFirstLocalAudioFrameCaptured(info);
        }
    }

    /**
     * Forwards captured audio with its timestamp only while audio is published. The native push
     * receives the whole array; dataLength is not passed on.
     */
    public void onMicrophoneOutputFrame(byte[] datas, int dataLength, long timestamp) {
        if ( mNativeLlamaEnginePtr == -1) {
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }
        if (isPushingAudioStream()) {
            pushExternalAudioFrame(datas, timestamp);
        }
    }

    /**
     * Does nothing; audio encoder settings are applied by startAudioCapture.
     */
    @Override
    public void onMicrophoneOutputAudioEncoderConfig() {
        return;
    }

    /**
     * -1 means there is no engine; negative native results become -3.
     */
    public int pauseAllSubscribedStream(String user_id, int mediaType) {
        Log.i("LlamaEngine", "pauseAllSubscribedStream, type: " + mediaType);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativePauseAllSubscribedStream(mNativeLlamaEnginePtr, user_id ,mediaType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_pause_all_subscribe_stream error, ret is : " +
                    ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * On native success, marks video, audio or both as published, which lets the capture callbacks
     * start pushing frames. An unknown mediaType returns the native result and changes no flag. On
     * failure, the flags stay as they were and -2 is returned.
     */
    public int publishStream(int mediaType) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativePublishStream(mNativeLlamaEnginePtr, mediaType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            return -2;
        } else {
            if (mediaType == LMConstants.MEDIA_STREAM_TYPE_VIDEO) {
                mIsPushingVideoStream = true;
            } else if (mediaType == LMConstants.MEDIA_STREAM_TYPE_AUDIO) {
                mIsPushingAudioStream = true;
            } else if (mediaType == LMConstants.MEDIA_STREAM_TYPE_BOTH) {
                mIsPushingVideoStream = true;
                mIsPushingAudioStream = true;
            }
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Native code fills the caller's audioFrame; negative results become -3.
     */
    public int pullExternalAudioFrame(LMAudioFrame audioFrame) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativePullExternalAudioFrame(mNativeLlamaEnginePtr, audioFrame);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "pull_external_audio_frame error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Unlocks before mapping the result: -1 for no engine, -2 for native failure, 0 for success.
     * Reached from onMicrophoneOutputFrame for captured audio as well as from direct callers.
     */
    public int pushExternalAudioFrame(byte[] data, long timestampUs) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativePushExternalAudioFrame(mNativeLlamaEnginePtr, data, timestampUs);
        mNativeEngineLock.unlock();
        if (ret < 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Uses the same result mapping as pushExternalAudioFrame. It is reached from
     * onCameraOutputFrame while that method already holds the lock.
     */
    public int pushExternalVideoFrame(LMVideoFrame videoFrame) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativePushExternalVideoFrame(mNativeLlamaEnginePtr, videoFrame);
        mNativeEngineLock.unlock();
        if (ret < 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Negative native results become -3; otherwise the native value is returned.
     */
    public int registerAudioFrameObserver(ILMAudioFrameObserver observer) {
        Log.i("LlamaEngine", "registerAudioFrameObserver: " + observer);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeRegisterAudioFrameObserver(mNativeLlamaEnginePtr, observer);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_register_audio_frame_observer error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Returns -1 without contacting the native engine, whatever service is given.
     */
    public int registerHttpService(ILMHttpService service) {
        return -1;
    }

    /**
     * A null observer returns -2 before native code is reached; a native failure returns -3.
     */
    public int registerVideoFrameObserver(ILMVideoFrameObserver observer) {
        Log.i("LlamaEngine", "registerVideoFrameObserver: " + observer);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (observer == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "observer is null");
            return -2;
        }

        int ret = NativeRegisterVideoFrameObserver(mNativeLlamaEnginePtr, observer);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    public int resumeAllSubscribedStream(String user_id, int type) {
        Log.i("LlamaEngine", "resumeAllSubscribedStream, type: " + type);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeResumeAllSubscribedStream(mNativeLlamaEnginePtr, user_id ,type);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_resume_all_subscribe_stream error, ret is : " +
                    ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Sends nothing by itself. It stores a copy of the bytes and a repeat count that
     * onCameraOutputFrame consumes, so the payload goes out only while video is published and
     * frames arrive. A new call replaces any pending payload and count, and a count of 0 or less
     * means no frame carries it.
     */
    public int sendSEIMessage(byte[] bytes, int repeatCount) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (bytes == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "data is null");
            return -2;
        }

        // Copying means later changes to the caller's array do not reach frames still waiting to
        // carry the payload.
        mSeiData = Arrays.copyOf(bytes, bytes.length);
        mSeiRepeatCount = repeatCount;

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Returns the non-negative native result widened to long, -2 for a null userId or payload, and
     * -3 for a native failure. remoteStreamKey itself must not be null, because its userId is
     * read.
     */
    public long sendUserBinaryMessage(LMRemoteStreamKey remoteStreamKey, byte[] bytes, int mode) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (remoteStreamKey.userId == null || bytes == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "userId or data is null");
            return -2;
        }

        int ret = NativeSendUserBinaryMessage(mNativeLlamaEnginePtr, remoteStreamKey, bytes, mode);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_sendBinaryMessage error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Same checks and result codes as sendUserBinaryMessage, for a text payload.
     */
    public long sendUserMessage(LMRemoteStreamKey remoteStreamKey, String message, int mode) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (remoteStreamKey.userId == null || message == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "userId or data is null");
            return -2;
        }

        int ret = NativeSendUserMessage(mNativeLlamaEnginePtr, remoteStreamKey, message, mode);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_sendMessage error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * After one success this returns 0 at once, even for a null argument, until leaveRoom resets
     * the flag. Otherwise null gives -3, no engine gives -1 and a native failure gives -2.
     */
    public int setAudioCaptureConfig(LMAudioCaptureConfig audioCaptureConfig) {
        if (mIsSetAudioCaptureConfig) {
            return 0;
        }

        if (audioCaptureConfig == null) {
            return -3;
        }

        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetAudioCaptureConfig(mNativeLlamaEnginePtr, audioCaptureConfig);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetAudioCaptureConfig error, ret is : " + ret);
            ret = -2;
        } else {
            mIsSetAudioCaptureConfig = true;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Stores the config before the native call, so it is kept even if native code rejects it. The
     * outcome goes to the listener as ENCODING, or as FAILED with an encode error, and the return
     * value is 0 either way; only null (-3) and no engine (-1) return errors.
     */
    public int setAudioEncoderConfig(LMAudioEncoderConfig encoderConfig) {
        if (encoderConfig == null) {
            return -3;
        }

        // State and error start at success and are overwritten only when the native call fails.
        int state = LMConstants.LOCAL_AUDIO_STREAM_STATE_ENCODING;
        int error = LMConstants.LOCAL_AUDIO_STREAM_ERROR_OK;

        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        mAudioEncoderConfig = encoderConfig;
        int ret = NativeSetAudioEncoderConfig(mNativeLlamaEnginePtr, encoderConfig);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetAuidoEncoderConfig error, ret is : " + ret);
            state = LMConstants.LOCAL_AUDIO_STREAM_STATE_FAILED;
            error = LMConstants.LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE;
        }

        if (mListener != null) {
            mListener.onLocalAudioStateChanged(state, error);
        }
        mNativeEngineLock.unlock();

        return 0;
    }

    /**
     * Negative native results become -3.
     */
    public int setAudioRenderType(int renderType) {
        Log.i("LlamaEngine", "setAudioRenderType: " + renderType);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetAudioRenderType(mNativeLlamaEnginePtr, renderType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_audio_render_type error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * A native failure maps to -2 here, not -3 as in the render and source type setters.
     */
    public int setAudioScenario(int audioScenario) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetAudioScenario(mNativeLlamaEnginePtr, audioScenario);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_setAudioScenario error, ret is : " + ret);
            return -2;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Negative native results become -3.
     */
    public int setAudioSourceType(int sourceType) {
        Log.i("LlamaEngine", "setAudioSourceType: " + sourceType);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetAudioSourceType(mNativeLlamaEnginePtr, sourceType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_set_audio_source error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Returns -1 without calling native code.
     */
    public int setExternalAsyncRenderMode(int mode) {
        return -1;
    }

    /**
     * Negative native results become -2; otherwise the native value is returned.
     */
    public int setLocalAudioCaptureVolume(int volume) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetLocalAudioCaptureVolume(mNativeLlamaEnginePtr, volume);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetLocalAudioCaptureVolume error, ret is : " + ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * The local preview is handled by VideoStreamSender, not native code; returns 0 whenever an
     * engine exists.
     */
    public int setLocalVideoCanvas(LMVideoCanvas videoCanvas) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }
        mVideoStreamSender.setLocalVideoCanvas(videoCanvas);
        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Mirror mode is handled by VideoStreamSender; a negative result from it becomes -2.
     */
    public int setLocalVideoCanvasMirrorMode(int localMirrorMode) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.setLocalVideoCanvasMirrorMode(localMirrorMode);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetLocalVideoMirrorMode error, ret is : " + ret);
            ret = -2;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    public int setRemoteAudioPlaybackVolume(int volume) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetRemoteAudioPlaybackVolume(mNativeLlamaEnginePtr, volume);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetRemoteAudioPlaybackVolume error, ret is : " +
                    ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Stores the canvas render mode and rotation in fields, then hands the canvas view to the
     * native setup. That native call has no result, so 0 is returned whenever the canvas is
     * non-null and an engine exists.
     */
    public int setRemoteVideoCanvas(final LMRemoteStreamKey remoteStreamKey, LMVideoCanvas videoCanvas) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (videoCanvas == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "canvas is null");
            return -2;
        }

        mRenderFillMode = videoCanvas.renderMode;
        mRenderRotation = videoCanvas.renderRotation;

        NativeSetupRemoteVideo(mNativeLlamaEnginePtr, remoteStreamKey,
                videoCanvas.view, mRenderFillMode, mRenderRotation);

        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * Wraps a non-null sink in a VideoSinkAdapter before handing it to native code, and passes a
     * null sink as null. A native failure is logged but 0 is still returned.
     */
    public int setRemoteVideoRender(final LMRemoteStreamKey remoteStreamKey, ILMVideoSink videoSink, LMRemoteVideoSinkConfig config) {
        mNativeEngineLock.lock();

        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        VideoSinkAdapter adapter = null;

        if (null != videoSink) {
            adapter = new VideoSinkAdapter(videoSink);
        }

        int ret = NativeSetRemoteVideoRender(mNativeLlamaEnginePtr, remoteStreamKey, adapter, config);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetRemoteVideoRender error, ret is : " + ret);
        }
        mNativeEngineLock.unlock();
        return 0;
    }

    /**
     * A null info returns before locking, and there is no return value to report native errors.
     */
    public void setRenderedFrameInfo(final LMRemoteStreamKey remoteStreamKey, RenderedFrameInfo renderedFrameInfo) {
        if (renderedFrameInfo == null) {
            return;
        }
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }

        NativeSetRenderedFrameInfo(mNativeLlamaEnginePtr, remoteStreamKey, renderedFrameInfo);
        mNativeEngineLock.unlock();
        return;
    }

    /**
     * The params string goes to native code unchanged; null gives -2 and a native failure gives
     * -3.
     */
    public int setRuntimeParameters(String params) {
        Log.i("LlamaEngine", "setRuntimeParameters");
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        if (params == null) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "jsonString is null");
            return -2;
        }

        int ret = NativeSetRuntimeParameters(mNativeLlamaEnginePtr, params);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * The capture config goes to VideoStreamSender rather than native code; null is rejected with
     * -3 before locking.
     */
    public int setVideoCaptureConfig(LMVideoCaptureConfig config) {
        if (config == null) {
            return -3;
        }

        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.setVideoCaptureConfig(config);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetVideoCaptureConfig error, ret is : " + ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Mirrors setAudioEncoderConfig: it stores the config, reports ENCODING or FAILED to the
     * listener, and returns 0 whether or not native code accepted it.
     * onCameraNeedSetVideoEncoderConfig also calls it with the stored config.
     */
    public int setVideoEncoderConfig(LMVideoEncoderConfig encoderConfig) {
        if (encoderConfig == null) {
            return -3;
        }

        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int state = LMConstants.LOCAL_VIDEO_STREAM_STATE_ENCODING;
        int error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_OK;

        mVideoEncoderConfig = encoderConfig;
        int ret = NativeSetVideoEncoderConfig(mNativeLlamaEnginePtr, encoderConfig);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSetVideoEncoderConfig error, ret is : " + ret);
            state = LMConstants.LOCAL_VIDEO_STREAM_STATE_FAILED;
            error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE;
        }

        if (mListener != null) {
            mListener.onLocalVideoStateChanged(state, error);
        }
        mNativeEngineLock.unlock();

        return 0;
    }

    /**
     * Negative native results become -3.
     */
    public int setVideoRenderType(int renderType) {
        Log.i("LlamaEngine", "setVideoRenderType: " + renderType);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetVideoRenderType(mNativeLlamaEnginePtr, renderType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_set_video_render_type error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Negative native results become -3.
     */
    public int setVideoSourceType(int sourceType) {
        Log.i("LlamaEngine", "setVideoSourceType: " + sourceType);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSetVideoSourceType(mNativeLlamaEnginePtr, sourceType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_set_video_source_type error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Configures and then starts capture while holding the lock. First a capture config with 10 ms
     * frames, then an Opus encoder config copying that config's sample rate, bit depth and
     * channels. The nested setters lock again, which the reentrant lock allows, and their results
     * are ignored. The engine check comes after them; each setter checks the handle on its own and
     * returns -1 if it is missing.
     */
    public int startAudioCapture() {
        mNativeEngineLock.lock();
        LMAudioCaptureConfig audioCaptureConfig = new LMAudioCaptureConfig();
        audioCaptureConfig.audioFrameDuration = LMConstants.AUDIO_FRAME_DURATION_10MS;
        // Skipped after the first success until leaveRoom resets mIsSetAudioCaptureConfig.
        setAudioCaptureConfig(audioCaptureConfig);

        LMAudioEncoderConfig audioEncoderConfig = new LMAudioEncoderConfig(audioCaptureConfig.sampleRate,
                audioCaptureConfig.bitsPerSample, audioCaptureConfig.channels,
                audioCaptureConfig.audioFrameDuration, LMConstants.AUDIO_CODEC_ID_OPUS);
        setAudioEncoderConfig(audioEncoderConfig);

        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int state = LMConstants.LOCAL_AUDIO_STREAM_STATE_RECORDING;
        int error = LMConstants.LOCAL_AUDIO_STREAM_ERROR_OK;

        // On failure the listener gets FAILED with a record error and -2 is returned. On success
        // it gets RECORDING and the native value is returned.
        int ret = NativeStartAudioCapture(mNativeLlamaEnginePtr);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeStartAudioCapture error, ret is : " + ret);
            state = LMConstants.LOCAL_AUDIO_STREAM_STATE_FAILED;
            error = LMConstants.LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE;
            ret = -2;
        }

        if (mListener != null) {
            mListener.onLocalAudioStateChanged(state, error);
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Timeouts are in milliseconds; a native failure gives -2.
     */
    public int startNetworkDetection(boolean needTestUplink, int uplinkTestTimeoutMSec,
                                     boolean needTestDownlink, int downlinkTestTimeoutMSec) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeStartNetworkDetection(mNativeLlamaEnginePtr, needTestUplink,
                uplinkTestTimeoutMSec, needTestDownlink, downlinkTestTimeoutMSec);

        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_startNetworkDetection error, ret is : "
                    + ret);
            return -2;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Starts the camera through VideoStreamSender and reports RECORDING, or FAILED with a capture
     * error, to the listener. A negative sender result becomes -2.
     */
    public int startVideoCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int state = LMConstants.LOCAL_VIDEO_STREAM_STATE_RECORDING;
        int error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_OK;

        int ret = mVideoStreamSender.startVideoCapture();
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeStartVideoCapture error, ret is : " + ret);
            state = LMConstants.LOCAL_VIDEO_STREAM_STATE_FAILED;
            error = LMConstants.LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE;
            ret = -2;
        }

        if (mListener != null) {
            mListener.onLocalVideoStateChanged(state, error);
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * The native stop result is ignored; once an engine exists, the listener always gets STOPPED
     * and the method returns 0.
     */
    public int stopAudioCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        NativeStopAudioCapture(mNativeLlamaEnginePtr);
        if (mListener != null) {
            mListener.onLocalAudioStateChanged(LMConstants.LOCAL_AUDIO_STREAM_STATE_STOPPED, LMConstants.LOCAL_AUDIO_STREAM_ERROR_OK);
        }

        mNativeEngineLock.unlock();
        return 0;
    }

    public int stopNetworkDetection() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeStopNetworkDetection(mNativeLlamaEnginePtr);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_stopNetworkDetection error, ret is : "
                    + ret);
            return -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Stops the camera through VideoStreamSender and reports STOPPED to the listener; the publish
     * flags are not touched.
     */
    public void stopVideoCapture() {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return;
        }

        mVideoStreamSender.stopVideoCapture();
        if (mListener != null) {
            mListener.onLocalVideoStateChanged(LMConstants.LOCAL_VIDEO_STREAM_STATE_STOPPED, LMConstants.LOCAL_VIDEO_STREAM_ERROR_OK);
        }
        mNativeEngineLock.unlock();
    }

    /**
     * Negative native results become -3.
     */
    public int subscribeStream(final LMRemoteStreamKey remoteStreamKey, int type) {
        Log.i("LlamaEngine", "subscribeStream, type: " + type);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeSubscribeStream(mNativeLlamaEnginePtr, remoteStreamKey, type);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_subscribe_stream error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * dir is passed to VideoStreamSender as a camera id; a negative result becomes -2.
     */
    public int switchCamera(int dir) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = mVideoStreamSender.switchCameraWithId(dir);
        if (ret < 0) {
            Log.e("LlamaEngine", "NativeSwitchCamera error, ret is : " + ret);
            ret = -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * On native success, clears the matching flags so captured frames stop being pushed. On
     * failure the flags stay set and -2 is returned.
     */
    public int unpublishStream(int mediaType) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeUnpublishStream(mNativeLlamaEnginePtr, mediaType);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            return -2;
        } else {
            if (mediaType == LMConstants.MEDIA_STREAM_TYPE_VIDEO) {
                mIsPushingVideoStream = false;
            } else if (mediaType == LMConstants.MEDIA_STREAM_TYPE_AUDIO) {
                mIsPushingAudioStream = false;
            } else if (mediaType == LMConstants.MEDIA_STREAM_TYPE_BOTH) {
                mIsPushingVideoStream = false;
                mIsPushingAudioStream = false;
            }
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Negative native results become -3.
     */
    public int unsubscribeStream(final LMRemoteStreamKey remoteStreamKey, int type) {
        Log.i("LlamaEngine", "unsubscribeStream, type: " + type);
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeUnsubscribeStream(mNativeLlamaEnginePtr, remoteStreamKey, type);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_unsubscribe_stream error, ret is : " + ret);
            return -3;
        }
        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * token and extra go to native code without checks; a native failure gives -2.
     */
    public int updateToken(String token, String extra) {
        mNativeEngineLock.lock();
        if (mNativeLlamaEnginePtr == -1) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native engine is invalid");
            return -1;
        }

        int ret = NativeUpdateToken(mNativeLlamaEnginePtr, token, extra);
        if (ret < 0) {
            mNativeEngineLock.unlock();
            Log.e("LlamaEngine", "native_UpdateToken error, ret is : " + ret);
            return -2;
        }

        mNativeEngineLock.unlock();
        return ret;
    }

    /**
     * Static, so it runs before the instance holds a handle. The constructor treats a return value
     * of 0 as failure.
     */
    private native static long NativeCreateEngine(Context context, Object objEGLContext,
            LMEngineConfig config, ILMEngineEventHandler bridge, String paramsJson);
    private native void NativeDestroyRemoteVideo(long nativeEnginePtr,
                                                 final LMRemoteStreamKey remoteStreamKey);
    /**
     * Static and takes the handle explicitly, so doDestroy can call it after the field has already
     * been reset to -1.
     */
    private native static void NativeDestroyEngine(long nativeEnginePtr);
    private native int NativeGetLocalAudioCaptureVolume(long nativeEnginePtr);
    private native int NativeGetRemoteAudioPlaybackVolume(long nativeEnginePtr);
    private native static String NativeGetSDKVersion();
    private native int NativeJoinRoom(long nativeEnginePtr,
                                      final LMLocalStreamKey localStreamKey, LMRoomConfig roomConfig,
                                      final LMServerConfig serverConfig);
    private native int NativeLeaveRoom(long nativeEnginePtr, final LMLocalStreamKey localStreamKey);
    private native void NativeNotifyHttpCallBack(long nativeEnginePtr, int code, String data);
    private native int NativePauseAllSubscribedStream(long nativeEnginePtr, String userId, int type);
    private native int NativePublishStream(long nativeEnginePtr, int mediaType);
    private native int NativePullExternalAudioFrame(long nativeEnginePtr,
                                                    LMAudioFrame audioFrame);
    private native int NativePushExternalAudioFrame(long nativeEnginePtr,
                                                    byte[] bufer, long timeMS);
    private native int NativePushExternalVideoFrame(long nativeEnginePtr, LMVideoFrame videoFrame);
    private native int NativeRegisterAudioFrameObserver(long nativeEnginePtr,
                       ILMAudioFrameObserver observer);
    private native int NativeRegisterHttpService(ILMHttpService.Callback callback, long nativeEnginePtr, ILMHttpService manager);
    private native int NativeRegisterVideoFrameObserver(long nativeEnginePtr,
                       ILMVideoFrameObserver observer);
    private native int NativeResumeAllSubscribedStream(long nativeEnginePtr, String userId, int type);
    private native int NativeSendUserBinaryMessage(long nativeEnginePtr,
                                                   LMRemoteStreamKey remoteStreamKey, byte[] dataArray, int mode);
    private native int NativeSendUserMessage(long nativeEnginePtr,
                                             LMRemoteStreamKey remoteStreamKey, String stringData, int mode);
    private native void NativeSetAppState(long nativeEnginePtr, String state);
    private native int NativeSetAudioCaptureConfig(
            long nativeEnginePtr, LMAudioCaptureConfig audioConfig);
    private native int NativeSetAudioEncoderConfig(
            long nativeEnginePtr, LMAudioEncoderConfig encoderConfig);
    private native int NativeSetAudioRenderType(long nativeEnginePtr, int renderType);
    private native int NativeSetAudioScenario(long nativeEnginePtr, int audioScenario);
    private native int NativeSetAudioSourceType(long nativeEnginePtr, int type);
    private native int NativeSetExternalAsyncRenderMode(long nativeEnginePtr, int mode);
    private native int NativeSetLocalAudioCaptureVolume(long nativeEnginePtr, int volume);
    private native int NativeSetRemoteAudioPlaybackVolume(long nativeEnginePtr, int volume);
    private native int NativeSetRemoteVideoRender(long nativeEnginePtr, final LMRemoteStreamKey remoteStreamKey, ILMVideoSink sink, LMRemoteVideoSinkConfig config);
    private native void NativeSetRenderedFrameInfo(long nativeEnginePtr, final LMRemoteStreamKey remoteStreamKey, RenderedFrameInfo renderedFrameInfo);
    private native int NativeSetRuntimeParameters(long enginePtr, String params);

    private native int NativeSetVideoEncoderConfig(
            long nativeEnginePtr, LMVideoEncoderConfig encoderConfig);
    private native int NativeSetVideoRenderType(long nativeEnginePtr, int renderType);
    private native int NativeSetVideoSourceType(long nativeEnginePtr, int type);
    private native void NativeSetupRemoteVideo(long nativeEnginePtr,
                      final LMRemoteStreamKey remoteStreamKey, View videoView,
                      int renderMode, int rotation);
    private native int NativeStartAudioCapture(long nativeEnginePtr);
    private native int NativeStartNetworkDetection(long nativeEnginePtr,
                      boolean needTestUplink, int uplinkTestTimeoutMSec,
                      boolean needTestDownlink, int downlinkTestTimeoutMSec);
    private native void NativeStopAudioCapture(long nativeEnginePtr);
    private native int NativeStopNetworkDetection(long nativeEnginePtr);
    private native int NativeSubscribeStream(long nativeEnginePtr,
                      final LMRemoteStreamKey remoteStreamKey, int mediaType);
    private native int NativeUnpublishStream(long nativeEnginePtr, int mediaType);
    private native int NativeUnsubscribeStream(long nativeEnginePtr,
                      final LMRemoteStreamKey remoteStreamKey, int mediaType);
    private native int NativeUpdateToken(long nativeEnginePtr, String token, String extra);

    /**
     * Version of this Java layer, separate from the native version returned by
     * getNativeSDKVersion.
     */
    public static String getJavaSDKVersion() {
        return "2.28.10.0";
    }

    /**
     * Treats whitespace-only strings as empty, so a blank directory falls back to loading the
     * library by name.
     */
    private static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String setOptimalSoVersion(String so_lib_name, String version) {
        return "";
    }


    /**
     * As a non-static inner class it uses the outer instance's lock and handle. It passes an HTTP
     * status code and body to the native engine and drops the response once the engine is gone.
     */
    public class HttpCallback implements ILMHttpService.Callback {
        public void onResponse(int code, String data) {
            Log.i("LlamaEngine", "+ onResponse" + data);
            mNativeEngineLock.lock();
            if (mNativeLlamaEnginePtr == -1) {
                mNativeEngineLock.unlock();
                Log.e("LlamaEngine", "native engine is invalid");
                return;
            }

            NativeNotifyHttpCallBack(mNativeLlamaEnginePtr, code, data);
            mNativeEngineLock.unlock();
        }
    };
}
