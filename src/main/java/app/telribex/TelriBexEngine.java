/*
 * Adapts the VePhoneEngine cloud-phone SDK singleton to the app's PlayerControl interface. The
 * constructor prepares the SDK and creates a config builder. startStream stores the pod, container
 * and callback, then startPlayback fills the builder from account credentials and saved
 * preferences and starts the engine. SDK stream, player, audio, camera and message-channel
 * callbacks are logged and, where relevant, forwarded to the stored StreamCallback; stop clears
 * that callback, so later events are not forwarded. Several control methods fetch an SDK
 * sub-service on each call and do nothing when it is null.
 */
package app.telribex;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import app.net.AccountManager;
import app.device.Device;
import app.update.UpdateChecker;
import app.util.PrefsManager;
import app.util2.LogConfig;

import zennorio.player.PlayerControl;
import zennorio.player.StreamCallback;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.IClipBoardServiceManager;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.LocalInputManager;
import com.volcengine.cloudphone.apiservice.PodControlService;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;
import com.volcengine.cloudphone.apiservice.VideoRenderModeManager;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;
import com.volcengine.phone.PhonePlayConfig;
import com.volcengine.phone.VePhoneEngine;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火山云手机
 */
public class TelriBexEngine implements PlayerControl {

    /**
     * The application context is stored instead of the one passed in, so the engine is not tied to
     * the caller's context; initEngine hands it to the SDK.
     */
    public final Context appContext;
    /**
     * Built once per instance and used as the SDK user id in configureStream, in the form
     * "Android-<channel>-<versionName>-<deviceId>-<millis>", so instances created in different
     * milliseconds get different ids.
     */
    public final String sessionId;
    /**
     * Set by startStream and read by startPlayback; null until the first startStream.
     */
    public Device podInfo;
    /**
     * Created at the end of initEngine and reused across starts, so a value set in one start stays
     * until a later call overwrites it; startStream sets the stream type and configureStream sets
     * the rest on this same builder.
     */
    public PhonePlayConfig.Builder configBuilder;
    public ViewGroup container;
    /**
     * Target for forwarded events; null before startStream and after stop, which is why every
     * forwarder checks it through getListener first.
     */
    public StreamCallback eventListener;

    public TelriBexEngine(Context context) {
        // appContext must be assigned before initEngine runs, because prepare reads it.
        this.appContext = context.getApplicationContext();
        this.sessionId = "Android-" + AccountManager.getInstance().appChannel + "-" + UpdateChecker.getInstance().getVersionName()
                + "-" + UpdateChecker.getInstance().getDeviceId() + "-" + System.currentTimeMillis();
        // Called last so that configBuilder exists before any startStream call; without it
        // startStream would fail on a null builder.
        initEngine();
    }

    /**
     * Reached only through the listener installed by setClipboardSync; a pod clipboard change is
     * dropped when no callback is registered.
     */
    private void notifyClipboard(ClipData data) {
        if (eventListener != null) {
            eventListener.onClipChanged(data);
        }
    }

    @Override
    public void setClip(ClipData data) {
        // Pushes the local clip to the pod; the call is silently skipped when the SDK returns no
        // clipboard service.
        IClipBoardServiceManager clipboardManager = VePhoneEngine.getInstance().getClipBoardServiceManager();
        if (clipboardManager == null) {
            return;
        }
        clipboardManager.sendClipBoardMessage(data);
    }

    @Override
    public void setQuality(int quality, int configId) {
        // Maps the quality level through getProfileId (for example, quality 2 gives 12115),
        // switches to that profile, then registers a listener that only logs the outcome.
        StreamProfileManager profileMgr = VePhoneEngine.getInstance().getClarityService();
        if (profileMgr != null) {
            profileMgr.switchVideoStreamProfileId(getProfileId(quality, configId));
            profileMgr.setStreamProfileChangeListener(new StreamProfileChangeCallBack() {
                @Override
                public void onError(int code, String msg) {
                    LogConfig.logInfo("changeQuality onError:" + code + "  msg:" + msg);
                }

                @Override
                public void onVideoStreamProfileChange(boolean success, int from, int current) {
                    LogConfig.logDebug("changeQuality successful:" + success + "  from:" + from + " current:" + current);
                }
            });
        }
    }

    @Override
    public void startStream(Device podInfo, boolean shouldHideAudio, ViewGroup container, StreamCallback streamListener) {
        // container must be non-null here, since its size is read for the log before anything
        // else.
        LogConfig.logDebug("==start==:" + podInfo + " muteAudio:" + shouldHideAudio + " " + container.getWidth() + "x" + container.getHeight());
        // The fields are assigned before startPlayback because it reads podInfo and container to
        // configure the stream.
        this.eventListener = streamListener;
        this.podInfo = podInfo;
        this.container = container;
        // shouldHideAudio true requests video only, false requests audio and video;
        // configureStream never sets the stream type, so this choice survives into the build.
        configBuilder.streamType(shouldHideAudio ? StreamType.VIDEO : StreamType.BOTH);
        startPlayback();
    }

    @Override
    public void play() {
        // Resumes a stream halted by pause through the engine singleton.
        VePhoneEngine.getInstance().resume();
    }

    @Override
    public void stop() {
        VePhoneEngine.getInstance().stop();
        // Cleared after stopping, so callbacks that still arrive are not forwarded.
        eventListener = null;
    }

    @Override
    public void pause() {
        VePhoneEngine.getInstance().pause();
    }

    @Override
    public boolean isPlaying() {
        return VePhoneEngine.getInstance().isPlaying();
    }

    @Override
    public void muteAudio(boolean mute) {
        VePhoneEngine.getInstance().muteAudio(mute);
    }

    @Override
    public void volumeUp() {
        VePhoneEngine.getInstance().volumeUp();
    }

    @Override
    public void volumeDown() {
        VePhoneEngine.getInstance().volumeDown();
    }

    @Override
    public void screenShot() {
        PodControlService podService = VePhoneEngine.getInstance().getPodControlService();
        if (podService != null) {
            // The screenshot is requested on the pod, and only when a pod control service is
            // available.
            podService.screenShot(true);
        }
    }

    @Override
    public void sendKeyEvent(int keyCode) {
        VePhoneEngine.getInstance().sendKeyEvent(keyCode);
    }

    @Override
    public void setNavBarStatus(boolean enabled) {
        PodControlService podService = VePhoneEngine.getInstance().getPodControlService();
        if (podService != null) {
            // The flag is passed to the SDK as 1 for enabled and 0 for disabled.
            podService.setNavBarStatus(enabled ? 1 : 0);
        }
    }

    @Override
    public void setClipboardSync(boolean enabled) {
        IClipBoardServiceManager clipboardManager = VePhoneEngine.getInstance().getClipBoardServiceManager();
        if (clipboardManager == null) {
            return;
        }
        // Enabled routes pod clipboard changes through notifyClipboard to the callback's
        // onClipChanged; disabled passes null as the listener.
        if (enabled) {
            clipboardManager.setBoardSyncClipListener(data -> notifyClipboard(data));
        } else {
            clipboardManager.setBoardSyncClipListener(null);
        }
    }

    @Override
    public void enableLocalKeyboard(boolean enabled) {
        LocalInputManager localInput = VePhoneEngine.getInstance().getLocalInputManager();
        // The manager is logged even when it is null, before the null check.
        LogConfig.logDebug("enableLocalInput enable:" + enabled + " " + localInput);
        if (localInput != null) {
            // Keyboard type 1 when enabled, 0 otherwise.
            localInput.setKeyboardType(enabled ? 1 : 0);
        }
    }

    @Override
    public void setVideoRenderMode(boolean fullScreen) {
        VideoRenderModeManager renderModeMgr = VePhoneEngine.getInstance().getVideoRenderModeManager();
        if (renderModeMgr != null) {
            // fullScreen maps to 1 and anything else to 0, the same mapping configureStream
            // applies to the saved KEY_CLOUD_PHONE_FULLSCREEN value.
            renderModeMgr.updateVideoRenderMode(fullScreen ? 1 : 0);
        }
    }

    /**
     * 配置拉流参数，videoView 是要填充到界面上的视频容器
     */
    public final void configureStream(Device pod, ViewGroup videoView) {
        // Credentials come from AccountManager, and a fresh random roundId is made on each call,
        // so every start gets its own round. The profile id uses the saved quality (default 1,
        // which gives 15302) and needs pod.getConfig() to be non-null. Vibrator and local input
        // method default on, the other sensors and location default off. The recycle time defaults
        // to 5 * 60 = 300. The sync scope is -1 when KEY_CLOUD_PHONE_WIFI is on, else 0.
        configBuilder.userId(sessionId)
                .ak(AccountManager.getInstance().accessKey)
                .sk(AccountManager.getInstance().secretKey)
                .token(AccountManager.getInstance().stsToken)
                .container(videoView)
                .podId(pod.getDeviceId())
                .productId(pod.getProductId())
                .roundId(UUID.randomUUID().toString())
                .videoStreamProfileId(getProfileId(PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_QUALITY", 1), pod.getConfig().configId))
                .remoteWindowSize(0, 0)
                .videoRenderMode(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_FULLSCREEN", false) ? 1 : 0)
                .setGravitySensorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_GRAVITY", false))
                .setAccelerometerSensorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_ACCEL", false))
                .setGyroSensorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_GYRO", false))
                .setMagneticSensorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MAGNETIC", false))
                .setOrientationSensorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_ORIENTATION", false))
                .setVibratorState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_VIBRATOR", true))
                .setLocationServiceState(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_LOCATION", false))
                .enableLocalKeyboard(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_INPUTMETHOD", true))
                .rotation(Rotation.AUTO_ROTATION)
                .videoRotationMode(0)
                .autoRecycleTime(PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_RECYCLE_TIME_A", 5 * 60))
                .syncInfoScope(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_WIFI", false) ? -1 : 0)
                .syncInfoStrategy(SyncInfoStrategy.oneshot())
                .streamListener(new IStreamListener() {
                    @Override
                    public void onFirstRemoteVideoFrame(String uid) {
                        // Forwarded without the uid; the callback only learns that video has
                        // begun.
                        LogConfig.logDebug("onFirstRemoteVideoFrame " + uid);
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onFirstRemoteVideoFrame();
                        }
                    }

                    @Override
                    public void onFirstAudioFrame(String uid) {
                        LogConfig.logDebug("onFirstAudioFrame " + uid);
                    }

                    @Override
                    public void onStreamStats(StreamStats streamStats) {
                        // Only the end-to-end delay from each stats report is passed on.
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onE2eDelay(streamStats.getE2eDelay());
                        }
                    }

                    @Override
                    public void onNetworkQuality(int quality) {
                        LogConfig.logDebug("onNetworkQuality:" + quality);
                        // The SDK's quality value is forwarded unchanged.
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onNetworkQuality(quality);
                        }
                    }

                    @Override
                    public void onLocalStreamStats(LocalStreamStats localStreamStats) {
                    }

                    @Override
                    public void onStreamStarted() {
                        LogConfig.logDebug("onStreamStarted ");
                    }

                    @Override
                    public void onStreamPaused() {
                        LogConfig.logDebug("onStreamPaused ");
                        // Pauses are forwarded, while resumes are only logged.
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onStreamPaused();
                        }
                    }

                    @Override
                    public void onStreamResumed() {
                        LogConfig.logDebug("onStreamResumed ");
                    }

                    @Override
                    public void onPodExit(int code, String msg) {
                        // A pod exit reaches the callback through onError with the SDK's code and
                        // message, the same path a failed start takes.
                        LogConfig.logDebug("onPodExit:" + code + " s:" + msg);
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onError(code, msg);
                        }
                    }

                    @Override
                    public void onStreamConnectionStateChanged(int state) {
                        LogConfig.logDebug("onStreamConnectionStateChanged:" + state);
                    }

                    @Override
                    public void onStreamReady(int code, StreamType streamType) {
                        LogConfig.logDebug("onStreamReady: " + code);
                    }

                    @Override
                    public void onDetectDelay(long delay) {

                    }

                    @Override
                    public void onRotation(RotationState rotationState) {
                        LogConfig.logDebug("onRotation:" + rotationState.rotation);
                        // The rotation value from the state is forwarded as is.
                        if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                            TelriBexEngine.getListener(TelriBexEngine.this).onRotation(rotationState.rotation);
                        }
                    }
                });
    }

    public final void initEngine() {
        // Logs the SDK version and whether the call runs on the main thread.
        LogConfig.logDebug("VolcPhoneEngine initEngine:" + VePhoneEngine.getSDKVersion() + " " + (Looper.myLooper() == Looper.getMainLooper()));
        // prepare is given the application context before the listener is added and the builder is
        // created.
        VePhoneEngine.getInstance().prepare(this.appContext);
        VePhoneEngine.setDebug(false);
        VePhoneEngine.getInstance().addCloudCoreManagerListener(new ICloudCoreManagerStatusListener() {
            @Override
            public void onInitialed() {
                LogConfig.logDebug("VolcPhoneEngine onInitialed :" + VePhoneEngine.getInstance().getStatus());
            }

            @Override
            public void onPrepared() {
                LogConfig.logDebug("VolcPhoneEngine onPrepared :" + VePhoneEngine.getInstance().getStatus());
            }
        });
        // Calling initEngine again would replace the builder and lose anything set on the old one.
        configBuilder = new PhonePlayConfig.Builder();
    }

    public void sendMessage(String msg, boolean sync) {
        // The message is silently dropped when the SDK has no message channel.
        IMessageChannel msgChannel = VePhoneEngine.getInstance().getMessageChannel();
        if (msgChannel == null) {
            return;
        }
        LogConfig.logDebug("do sendMsgToVePhone content:" + msg);
        // The sync flag is passed straight through; the target id is fixed for every message.
        msgChannel.sendMessage(msg, sync, "com.android.watool");
    }

    public final void startPlayback() {
        // The builder must be complete before build() is called, so configuration runs first on
        // every start.
        configureStream(podInfo, container);
        VePhoneEngine.getInstance().start(configBuilder.build(), new IPlayerListener() {
            @Override
            public void onPlaySuccess(String roundId, int qualityId) {
                // Audio and camera handling are wired only after playback succeeds, since both
                // services are fetched here.
                LogConfig.logDebug("VolcPhoneEngine onPlaySuccess roundId:" + roundId + "quality:" + qualityId);
                // The pod's microphone requests are followed only while the settings' mic sync is on.
                AudioService audioService = VePhoneEngine.getInstance().getAudioService();
                if (audioService != null) {
                    audioService.setAudioControlListener(new AudioService.AudioControlListener() {
                        @Override
                        public void onRemoteAudioStartRequest() {
                            LogConfig.logDebug("onRemoteAudioStartRequest");
                            // The preference is read on each request, so a settings change applies
                            // to the next start request without a restart.
                            if (PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MIC", false)) {
                                audioService.startSendAudioStream();
                            }
                        }

                        @Override
                        public void onRemoteAudioStopRequest() {
                            LogConfig.logDebug("onRemoteAudioStopRequest");
                            // Stop requests are always followed, whatever the preference says.
                            audioService.stopSendAudioStream();
                        }

                        @Override
                        public void onAudioPlaybackDeviceChanged(int device) {
                        }

                        @Override
                        public void onRemoteAudioPlaybackVolumeChanged(int volume) {
                        }

                        @Override
                        public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
                        }
                    });
                }
                CameraManager cameraMgr = VePhoneEngine.getInstance().getCameraManager();
                if (cameraMgr == null) {
                    // Returning here skips only the camera setup; the audio listener has already
                    // been installed.
                    return;
                }
                //相机视频流参数配置
                LocalVideoStreamDescription description = new LocalVideoStreamDescription(1280, 720, 30,
                        5000, 4000);
                // The encoder list holds exactly one description.
                cameraMgr.setVideoEncoderConfig(Collections.singletonList(description));
                //设置监听器，接收请求
                cameraMgr.setRemoteRequestListener(new RemoteCameraRequestListener() {

                    @Override
                    public void onVideoStreamStartRequested(CameraId cameraId) {
                        LogConfig.logDebug("onCameraVideoStreamStartRequested, cameraId :" + cameraId);
                        // The camera goes to the pod only while the settings' camera sync is on.
                        if (!PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_CAMERA", false)) {
                            return;
                        }
                        // Screen brightness handling is enabled before the stream starts for this
                        // request.
                        cameraMgr.enableAutoMaxScreenBrightness(true);
                        cameraMgr.startVideoStream(cameraId);
                    }

                    @Override
                    public void onVideoStreamStopRequested() {
                        LogConfig.logDebug("onCameraVideoStreamStopRequested");
                        // Like the audio stop request, camera stop requests are always followed.
                        cameraMgr.stopVideoStream();
                    }
                });
                cameraMgr.setCameraManagerListener(new CameraManagerListener() {
                    @Override
                    public void onFirstCapture() {
                        LogConfig.logDebug("onFirstCapture");
                    }

                    @Override
                    public void onLocalVideoStateChanged(LocalVideoStreamState localVideoStreamState,
                                                         LocalVideoStreamError localVideoStreamError) {
                        LogConfig.logInfo("LocalVideoStreamState:" + localVideoStreamState.toString()
                                + ",LocalVideoStreamError:" + localVideoStreamError);
                        // Only the no-permission error is forwarded; every other state or error is
                        // only logged.
                        if (localVideoStreamError == LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION) {
                            if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                                TelriBexEngine.getListener(TelriBexEngine.this).onCameraPermissionDenied();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogConfig.logDebug("VolcPhoneEngine onError: " + code + "  msg:" + msg);
                // Start failures reach the same onError callback used for pod exits.
                if (TelriBexEngine.getListener(TelriBexEngine.this) != null) {
                    TelriBexEngine.getListener(TelriBexEngine.this).onError(code, msg);
                }
            }

            @Override
            public void onServiceInit() {
                LogConfig.logDebug("VolcPhoneEngine onServiceInit: ");
            }

            @Override
            public void onServiceInit(Map<String, Object> map) {
                LogConfig.logDebug("VolcPhoneEngine onServiceInit: " + map);
            }

            @Override
            public void onNetworkChanged(int netType) {
                LogConfig.logDebug("VolcPhoneEngine onNetworkChanged " + netType);
            }

            @Override
            public void onWarning(int code, String msg) {
                LogConfig.logDebug("VolcPhoneEngine onWarning " + msg);
            }
        });
        // The receiver is attached only if a channel exists right after start; without one, the
        // onRemoteOnline reply is never sent.
        if (VePhoneEngine.getInstance().getMessageChannel() != null) {
            VePhoneEngine.getInstance().getMessageChannel().setMessageListener(messageReceiver);
        }
    }

    /**
     * Maps quality levels 3, 2, 1 and 0 to fixed profile ids, and any other level to 0. For
     * example, quality 0 gives 15303 and quality 7 gives 0. Each call logs the chosen id.
     */
    public final int getProfileId(int quality, int configId) {
        int profileId;
        switch (quality) {
            case 3:
                profileId = 9813;
                break;
            case 2:
                profileId = 12115;
                break;
            case 1:
                profileId = 15302;
                break;
            case 0:
                profileId = 15303;
                break;
            default:
                profileId = 0;
                break;
        }
        LogConfig.logDebug("getProfileId:" + profileId);
        return profileId;
    }

    /**
     * Created as an instance field initializer, so it exists before the constructor body and
     * initEngine run.
     */
    public final IMessageChannel.IMessageReceiver messageReceiver = new IMessageChannel.IMessageReceiver() {
        @Override
        public void onReceiveMessage(IMessageChannel.IChannelMessage channelMessage) {
            LogConfig.logDebug("VeMCC onReceiveMessage:" + channelMessage);
        }

        @Override
        public void onReceiveBinaryMessage(IMessageChannel.IChannelBinaryMessage channelBinaryMessage) {
            LogConfig.logDebug("VeMCC onReceiveBinaryMessage:" + channelBinaryMessage);
        }

        // Each time the remote side comes online, a JSON object with the device manufacturer and
        // client version code is sent without the sync flag.
        @Override
        public void onRemoteOnline(String channelId) {
            LogConfig.logDebug("VeMCC onRemoteOnline:" + channelId);
            JSONObject data = new JSONObject();
            try {
                data.put("manufacturer", Build.MANUFACTURER);
                // On a JSONException the partly filled object is still sent.
                data.put("clientVersion", UpdateChecker.getInstance().getVersionCode());
            } catch (JSONException e) {
                // ignore
            }
            sendMessage(data.toString(), false);
        }

        @Override
        public void onRemoteOffline(String channelId) {
            LogConfig.logDebug("VeMCC onRemoteOffline:" + channelId);
        }

        @Override
        public void onSentResult(boolean success, String mid) {
            LogConfig.logDebug("VeMCC onSentResult  b:" + success + "  s:" + mid);
        }

        @Override
        public void ready() {
            LogConfig.logDebug("VeMCC ready");
        }

        @Override
        public void onError(int code, String msg) {
            LogConfig.logDebug("VeMCC onError i:" + code + " s:" + msg);
        }
    };

    /**
     * Returns the field's current value, so anonymous callbacks see stop's null as soon as it is
     * set.
     */
    public static StreamCallback getListener(TelriBexEngine telriBexEngine) {
        return telriBexEngine.eventListener;
    }
}
