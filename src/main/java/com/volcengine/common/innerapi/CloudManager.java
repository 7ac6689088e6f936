/*
 * Declares the control surface of one play session: lifecycle calls, stream and media toggles, key
 * and touch input, sensor switches, and getters for each feature service. The class named by
 * CommonConstants.CloudManagerImpl is the one the plugin service builds, so that class needs a
 * public constructor taking an Integer service type.
 */
package com.volcengine.common.innerapi;

import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.apiservice.AppGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.FileExchange;
import com.volcengine.cloudphone.apiservice.GameGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.GamePodControlService;
import com.volcengine.cloudphone.apiservice.IClipBoardServiceManager;
import com.volcengine.cloudphone.apiservice.ICommonDataChannel;
import com.volcengine.cloudphone.apiservice.IFileChannelExt;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.IODeviceManager;
import com.volcengine.cloudphone.apiservice.IProbeNetworkListener;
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
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.MultiUserService;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.gamepad.GamePadService;

/**
 * The SDK implementation behind VePhoneEngine: one play session with its services. Control calls
 * that return int give 0 on success and a negative value when the session is not ready.
 */
public interface CloudManager {
    /**
     * This is one of the int-returning control calls, along with launchApp, pause, pauseStream,
     * resumePlay, resumeStream, restart, stop and both sendKeyEvent forms.
     */
    int closeApp(String packageName);

    boolean isAudioMuted();

    boolean isInterceptTouch();

    boolean isOpenMic();

    boolean isVideoMuted();

    int launchApp(String pkgName);

    void muteAudio(boolean isMuted);

    void muteVideo(boolean isMuted);

    int pause();

    int pauseStream(StreamType streamType);

    /**
     * Returns nothing, so results can only come back through the listeners passed in or later
     * queries such as getStatus and isPlaying.
     */
    void play(CloudConfig config, IPlayerListener listener, IGamePlayerListener gameListener);

    /**
     * Pairs by name with probeInterrupt, and like play it answers through a listener rather than a
     * return value.
     */
    void probeStart(CloudConfig config, IProbeNetworkListener listener);

    void resetToken(String appId, String roomId, String token);

    int resumePlay();

    int resumeStream(StreamType streamType);

    void rotate(int angle);

    /**
     * There are two overloads: one takes a single event code, the other separate action and key
     * codes.
     */
    int sendKeyEvent(int event);

    int sendKeyEvent(int action, int keyCode);

    void setInterceptTouchEvent(boolean intercept);

    int stop(boolean isUserStop);

    /**
     * The enable calls take a flag and return nothing, so there is no status to check for them.
     */
    void enableAccelSensor(boolean flag);

    void enableGravitySensor(boolean flag);

    void enableGyroscopeSensor(boolean flag);

    void enableLocationService(boolean flag);

    void enableMagneticSensor(boolean flag);

    void enableMic(boolean flag);

    void enableOrientationSensor(boolean flag);

    void enableVibrator(boolean flag);

    AppGroundSwitchManager getAppGroundSwitchManager();

    AudioService getAudioService();

    CameraManager getCameraManager();

    StreamProfileManager getClarityService();

    IClipBoardServiceManager getClipBoardServiceManager();

    ICommonDataChannel getCommonDataChannel();

    String getDebugData();

    IFileChannelExt getFileChannelExt();

    FileExchange getFileExchange();

    GameGroundSwitchManager getGameGroundSwitchManager();

    GamePadService getGamePadService();

    GamePodControlService getGamePodControlService();

    IODeviceManager getIODeviceManager();

    LocalInputManager getInputMethodManager();

    LocationService getLocationServiceImpl();

    MediaStreamService getMediaStreamService();

    IMessageChannel getMessageChannel();

    MultiMediaStreamService getMultiMediaStreamService();

    MultiUserService getMultiUserService();

    PodAppService getPodAppService();

    PodControlService getPodControlService();

    SensorService getSensorService();

    int getServiceType();

    int getStatus();

    TouchEventService getTouchEventService();

    UserService getUserService();

    VideoRenderModeManager getVideoRenderModeManager();

    boolean isPlaying();

    void probeInterrupt();

    int restart();

    void turnOffMic();

    void turnOnMic();

    void volumeDown();

    void volumeUp();
}
