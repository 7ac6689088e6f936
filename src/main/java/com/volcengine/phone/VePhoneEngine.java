package com.volcengine.phone;

import android.content.Context;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.log.AcLogConfigSource;
import com.volcengine.androidcloud.common.log.AcTargetType;
import com.volcengine.cloudcore.common.mode.HttpPolicy;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.apiservice.AppGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.FileExchange;
import com.volcengine.cloudphone.apiservice.IClipBoardServiceManager;
import com.volcengine.cloudphone.apiservice.ICommonDataChannel;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.LocalInputManager;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.apiservice.MediaStreamService;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.PodAppService;
import com.volcengine.cloudphone.apiservice.PodControlService;
import com.volcengine.cloudphone.apiservice.SensorService;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;
import com.volcengine.cloudphone.apiservice.TouchEventService;
import com.volcengine.cloudphone.apiservice.UserService;
import com.volcengine.cloudphone.apiservice.VideoRenderModeManager;
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.InitListener;
import com.volcengine.cloudphone.gamepad.GamePadService;
import com.volcengine.common.InitHelper;
import com.volcengine.common.SDKContext;
import com.volcengine.common.contant.CommonConstants;
import com.volcengine.common.innerapi.CloudManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VePhoneEngine {
    public static final String TAG = "VePhoneEngine";
    private final List<ICloudCoreManagerStatusListener> mCloudCoreManagerStatusListeners = new CopyOnWriteArrayList<>();
    private Boolean mSupportMultiProcess = false;
    private InitHelper mInitHelper;
    private CloudManager mImpl;

    /**
     * The holder class is initialised on first access, which creates the shared instance lazily.
     * The public constructor still allows separate instances with their own state.
     */
    public static class InstanceHolder {
        public static VePhoneEngine instance = new VePhoneEngine();

        private InstanceHolder() {
        }
    }

    public static VePhoneEngine getInstance() {
        return InstanceHolder.instance;
    }

    public VePhoneEngine() {
    }

    private void initCoreManager(CloudManager impl) {
        mImpl = impl;
        AcLog.d(TAG, "init success");
        SDKContext.getMonitorService().reportOnlyEvent("event_initSuccess");
    }

    /**
     * Runs at most once: the guard below makes later init callbacks return once mImpl is set. It
     * loads the implementation through the plugin service, then notifies and drops every listener
     * queued before that.
     */
    private void onInitSucceed() {
        if (mImpl != null) return;

        final CloudManager impl = (CloudManager) SDKContext.getPluginService().
                loadClass(CommonConstants.CloudManagerImpl, 2);
        final List<ICloudCoreManagerStatusListener> pending;
        // mImpl is set and the queue is taken under the list's lock, so a listener added
        // concurrently is either taken here or called directly by addCloudCoreManagerListener.
        // After this, the list is never filled again, because addCloudCoreManagerListener calls
        // listeners directly once mImpl is set.
        synchronized (mCloudCoreManagerStatusListeners) {
            initCoreManager(impl);
            pending = new ArrayList<>(mCloudCoreManagerStatusListeners);
            mCloudCoreManagerStatusListeners.clear();
        }
        // Each queued listener gets onInitialed and then onPrepared, in that order.
        for (ICloudCoreManagerStatusListener listener: pending) {
            listener.onInitialed();
            listener.onPrepared();
        }
    }

    /**
     * Enables or disables debug logging
     *
     * @param debug true/false
     */
    public static void setDebug(boolean debug) {
        // Local storage logging is always on; console logging is added only when debug is true, so
        // targets is the OR of both flags in that case.
        SDKContext.setDebug(debug);
        AcLog.setDebug(AcLogConfigSource.CompileConfig, debug);
        int targets = AcTargetType.LocalStorageTarget.getValue();
        if (debug) {
            targets |= AcTargetType.LoggingTarget.getValue();
        }
        AcLog.setTargets(targets);
    }

    /**
     * Before the engine is ready, the listener is queued and called later from onInitSucceed.
     * Afterwards, it is called synchronously on the caller's thread.
     */
    public void addCloudCoreManagerListener(final ICloudCoreManagerStatusListener listener) {
        synchronized (mCloudCoreManagerStatusListeners) {
            if (mImpl == null) {
                mCloudCoreManagerStatusListeners.add(listener);
                return;
            }
        }
        listener.onInitialed();
        listener.onPrepared();
    }

    /**
     * Whether to turn on the acceleration sensor
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableAccelSensor(boolean enable) {
        if (mImpl != null) {
            mImpl.enableAccelSensor(enable);
        }
    }

    /**
     * Whether to turn on the gravity sensor
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableGravitySensor(boolean enable) {
        if (mImpl != null) {
            mImpl.enableGravitySensor(enable);
        }
    }

    /**
     * Whether to turn on the gyroscope sensor
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableGyroscopeSensor(boolean enable) {
        if (mImpl != null) {
            mImpl.enableGyroscopeSensor(enable);
        }
    }

    /**
     * Whether to enable the positioning service
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableLocationService(boolean enable) {
        if (mImpl != null) {
            mImpl.enableLocationService(enable);
        }
    }

    /**
     * Whether to turn on the magnetic field sensor
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableMagneticSensor(boolean enable) {
        if (mImpl != null) {
            mImpl.enableMagneticSensor(enable);
        }
    }


    /**
     * Whether to enable the microphone
     *
     * @param enable true/false
     */
    public void enableMic(boolean enable) {
        if (mImpl != null) {
            mImpl.enableMic(enable);
        }
    }

    /**
     * Whether to turn on the orientation sensor
     *
     * @param enable true/false
     */
    @Deprecated
    public void enableOrientationSensor(boolean enable) {
        if (mImpl != null) {
            mImpl.enableOrientationSensor(enable);
        }
    }

    /**
     * Whether to turn on the vibration service
     *
     * @param enable true / false
     */
    public void enableVibrator(boolean enable) {
        if (mImpl != null) {
            mImpl.enableVibrator(enable);
        }
    }

    /**
     * Get SDK Build time
     *
     * @return unix string
     */
    public static String getBuildTime() {
        // Fixed at build time and returned as a string of milliseconds since the Unix epoch.
        return "1762846736908";
    }

    /**
     * Get the stream profile manager
     *
     * @return StreamProfileManager
     */

    public StreamProfileManager getClarityService() {
        // Before init succeeds, every service getter returns null, so callers must null-check.
        return mImpl != null ? mImpl.getClarityService() : null;
    }

    /**
     * Get debug data
     *
     * @return data
     */

    public String getDebugData() {
        // Returns an empty string rather than null before init.
        return mImpl != null ? mImpl.getDebugData() : "";
    }

    /**
     * Obtain the gamepad service
     *
     * @return GamepadService
     */
    public GamePadService getGamePadService() {
        return mImpl != null ? mImpl.getGamePadService() : null;
    }

    /**
     *  Get the input manager
     */
    public LocalInputManager getLocalInputManager() {
        return mImpl != null ? mImpl.getInputMethodManager() : null;
    }

    /**
     * Obtain the positioning service
     *
     * @return LocationService
     */
    public LocationService getLocationService() {
        return mImpl != null ? mImpl.getLocationServiceImpl() : null;
    }

    /**
     * Get message channel
     *
     * @return IMessageChannel
     */
    public IMessageChannel getMessageChannel() {
        return mImpl != null ? mImpl.getMessageChannel() : null;
    }

    /**
     * Get user media stream service
     *
     * @return stream service
     */
    public MediaStreamService getMediaStreamService() {
        return mImpl != null ? mImpl.getMediaStreamService() : null;
    }

    /**
     * MultiStreamManager
     *
     * @return MultiStreamManager
     */
    public MultiMediaStreamService getMultiMediaStreamService() {
        return mImpl != null ? mImpl.getMultiMediaStreamService() : null;
    }

    /**
     * Obtain the sensor service
     *
     * @return SensorService
     */
    public SensorService getSensorService() {
        return mImpl != null ? mImpl.getSensorService() : null;
    }

    public IClipBoardServiceManager getClipBoardServiceManager() {
        return mImpl != null ? mImpl.getClipBoardServiceManager() : null;
    }

    public FileExchange getFileExchange() {
        return mImpl != null ? mImpl.getFileExchange() : null;
    }


    public VideoRenderModeManager getVideoRenderModeManager() {
        return mImpl != null ? mImpl.getVideoRenderModeManager() : null;
    }

    /**
     * Get current status
     */
    public int getStatus() {
        // Reports IDLE until the implementation has been loaded.
        return mImpl != null ? mImpl.getStatus() : IDLE;
    }

    public StreamProfileManager getStreamProfileManager() {
        // Returns the same manager as getClarityService.
        return mImpl != null ? mImpl.getClarityService() : null;
    }

    /**
     * Get TouchEventService
     *
     * @return TouchEventService
     */
    public TouchEventService getTouchEventService() {
        return mImpl != null ? mImpl.getTouchEventService() : null;
    }

    /**
     * Get the user service
     *
     * @return UserService
     */
    public UserService getUserService() {
        return mImpl != null ? mImpl.getUserService() : null;
    }

    /**
     * Whether the audio has been muted
     *
     * @return true/false
     */
    public boolean isAudioMuted() {
        // Boolean queries return false while the engine is not ready.
        return mImpl != null && mImpl.isAudioMuted();
    }

    /**
     * Whether the microphone is enabled
     *
     * @return true / false
     */
    public boolean isEnableMic() {
        // Same result as isOpenMic.
        return mImpl != null && mImpl.isOpenMic();
    }

    /**
     * Whether to intercept touch
     */
    public boolean isInterceptTouch() {
        return mImpl != null && mImpl.isInterceptTouch();
    }

    /**
     * Is the microphone on?
     *
     * @return true/false
     */
    public boolean isOpenMic() {
        return mImpl != null && mImpl.isOpenMic();
    }

    /**
     * Returns whether playback has started
     *
     * @return true/false
     */

    public boolean isPlaying() {
        return mImpl != null && mImpl.isPlaying();
    }

    /**
     * Whether the video has been muted
     */
    public boolean isVideoMuted() {
        return mImpl != null && mImpl.isVideoMuted();
    }

    /**
     * Mute audio
     *
     * @param muted mute audio or not
     */
    public void muteAudio(boolean muted) {
        if (mImpl != null) {
            mImpl.muteAudio(muted);
        }
    }

    /**
     * Mute video
     *
     * @param muted mute video or not
     */
    public void muteVideo(boolean muted) {
        if (mImpl != null) {
            mImpl.muteVideo(muted);
        }
    }

    @Deprecated
    public void init(Context context) {
        // Only the first call creates the helper; later calls are ignored, including any different
        // context.
        if (mInitHelper != null)  return;

        // The version string passed here matches getSDKVersion and must be kept in step with it.
        // mSupportMultiProcess is only ever false in this class.
        mInitHelper = new InitHelper(context, 2, "1.63.2", "1.63.2", mSupportMultiProcess, new InitListener() {
            @Override
            public void initSuccess() {
                AcLog.d(TAG, "download success");
                onInitSucceed();
            }

            @Override
            public void initFail(int code, String e) {
                // Only logged here; a start waiting on the helper learns of the failure through
                // its StartCallBack.onFail.
                AcLog.d(TAG, "first download fail");
            }
        });
    }

    public void prepare(Context context) {
        init(context);
    }


    /**
     * Pause
     */
    public int pause() {
        // Control calls that return int give -1 when the engine is not ready, without contacting
        // the implementation.
        return mImpl != null ? mImpl.pause() : -1;
    }

    /**
     * Refresh the video stream token information
     */

    public void resetToken(String rtmp, String rtc, String traceId) {
        if (mImpl != null) {
            mImpl.resetToken(rtmp, rtc, traceId);
        }
    }

    /**
     * Resume
     */
    public int resume() {
        return mImpl != null ? mImpl.resumePlay() : -1;
    }

    /**
     * Rotate the screen
     *
     * @param dir rotation
     */
    public void rotate(int dir) {
        if (mImpl != null) {
            mImpl.rotate(dir);
        }
    }

    /**
     * Send a key event
     *
     * @param keycode key code
     */
    public int sendKeyEvent(int keycode) {
        return mImpl != null ? mImpl.sendKeyEvent(keycode) : -1;
    }

    /**
     * Whether to enable screen touch interception
     *
     * @param tag intercept or not
     */
    public void setInterceptTouchEvent(boolean tag) {
        if (mImpl != null) {
            mImpl.setInterceptTouchEvent(tag);
        }
    }

    /**
     * Start playing
     *
     * @param config PhonePlayConfig
     */
    public void start(final PhonePlayConfig config, final IPlayerListener playerListener) {
        // checkInitState runs first, and config.getCloudConfig() is read for the report before any
        // branch, so config must not be null even on the deferred path.
        SDKContext.checkInitState();
        SDKContext.getMonitorService().reportCategory("event_startByUser",
                Collections.singletonMap("appId", config.getCloudConfig().getAppId()));
        if (mImpl != null) {
            AcLog.d(TAG, "phone play");
            mImpl.play(config.getCloudConfig(), playerListener, null);
        } else  {
            // When the engine is not ready, mInitHelper must already exist, so init or prepare has
            // to be called before start.
            mInitHelper.setPlayListener(new InitHelper.StartCallBack() {
                // Captured when start is called, so initDelayTime is the wait from start to
                // onPrepareStart, e.g. 1200 ms if preparation finishes 1.2 s later.
                public final long startTime = System.currentTimeMillis();
                @Override
                public void onPrepareStart() {
                    AcLog.d(TAG, "phone play");
                    Map<String, Object> map = new HashMap<>();
                    long delayTime = System.currentTimeMillis() - startTime;
                    map.put("initDelayTime", delayTime);
                    SDKContext.getMonitorService().reportCategory("event_startDelay", map);
                    // Checked again because preparation can finish without mImpl having been set;
                    // in that case only an error is logged and play is skipped.
                    if (mImpl != null) {
                        mImpl.play(config.getCloudConfig(), playerListener, null);
                    } else {
                        AcLog.e(TAG, "mImpl is empty");
                    }
                }

                @Override
                public void onFail(int err, String msg) {
                    // The error is reported and delivered to playerListener on the main thread,
                    // whichever thread onFail arrives on.
                    SDKContext.getExecutorsService().executeMain(() -> {
                        SDKContext.getMonitorService().reportError("event_initFail", err,
                                msg, -1, "", "error");
                        playerListener.onError(err, msg);
                    });
                }
            });
            // retry when the previous init failed
            if (mInitHelper.getInitStatus() == InitHelper.STATUS_FAILED) {
                // The play listener is set before the retry, so the retry's outcome reaches this
                // start call.
                mInitHelper.retryInit();
            }
        }
    }

    /**
     * stop
     */
    public void stop() {
        // Clearing the play listener first stops a deferred start from playing once preparation
        // completes after stop.
        if (mInitHelper != null)
            mInitHelper.clearPlayerListener();
        if (mImpl != null) {
            mImpl.stop(true);
        }
    }

    @Deprecated
    public void turnOffMic() {
        if (mImpl != null) {
            mImpl.turnOffMic();
        }
    }

    @Deprecated
    public void turnOnMic() {
        if (mImpl != null) {
            mImpl.turnOnMic();
        }
    }

    public void volumeDown() {
        if (mImpl != null) {
            mImpl.volumeDown();
        }
    }

    public void volumeUp() {
        if (mImpl != null) {
            mImpl.volumeUp();
        }
    }

    /**
     * This only affects listeners still queued; once init has succeeded, the list has already been
     * cleared.
     */
    public void removeCloudCoreManagerListener(ICloudCoreManagerStatusListener listener) {
        mCloudCoreManagerStatusListeners.remove(listener);
    }

    public int pause(StreamType type) {
        return mImpl != null ? mImpl.pauseStream(type) : -1;
    }

    public int resume(StreamType type) {
        return mImpl != null ? mImpl.resumeStream(type) : -1;
    }

    public static String getSDKVersion() {
        return "1.63.2";
    }

    // idle status
    public static final int IDLE = 1;

    public static void setHttpPolicy(@HttpPolicy int httpPolicy) {
        SDKContext.setHttpPolicy(httpPolicy);
    }

    /**
     * Presses and releases a key, as {@link #sendKeyEvent(int)}; the pod's key message has no meta
     * state, so keyMetaState is not sent.
     */
    public int sendKeyEvent(int keycode, int keyMetaState) {
        return sendKeyEvent(keycode);
    }

    public int launchApp(String pkgName) {
        return mImpl != null ? mImpl.launchApp(pkgName) : -1;
    }

    public int closeApp(String pkgName) {
        return mImpl != null ? mImpl.closeApp(pkgName) : -1;
    }

    public CameraManager getCameraManager() {
        return mImpl != null ? mImpl.getCameraManager() : null;
    }

    @Deprecated
    public ICommonDataChannel getCommonDataChannel() {
        return mImpl != null ? mImpl.getCommonDataChannel() : null;
    }

    public PodControlService getPodControlService() {
        return mImpl != null ? mImpl.getPodControlService() : null;
    }

    public PodAppService getPodAppService() {
        return mImpl != null ? mImpl.getPodAppService() : null;
    }

    public AudioService getAudioService() {
        return mImpl != null ? mImpl.getAudioService() : null;
    }

    public AppGroundSwitchManager getAppGroundSwitchManager() {
        return mImpl != null ? mImpl.getAppGroundSwitchManager() : null;
    }

    public String getDeviceId() {
        return SDKContext.getDid();
    }
}
