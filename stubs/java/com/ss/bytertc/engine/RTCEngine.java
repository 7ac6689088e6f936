// Stand-in for the engine of the outside RTC SDK (no registry serves it); called members only.
// It sends and draws no media: a room holds the local user and the pod that PodSide names, the pod
// is told what the local user publishes and pushes, and the pod's audio is silence.
package com.ss.bytertc.engine;

import android.content.Context;
import android.util.Log;

import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.AudioPropertiesInfo;
import com.ss.bytertc.engine.data.AudioRenderType;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.mediaio.ILocalEncodedVideoFrameObserver;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.MessageConfig;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.PublishFallbackOption;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.AudioFrameType;
import com.ss.bytertc.engine.utils.IAudioFrame;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.VideoFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An engine with one room at a time. Calls return at once; what they cause reaches the event
 * handler later, on the engine's single worker thread, in order: joining reports the local join,
 * then the pod joins and publishes audio and video, the auto-subscribed media is subscribed and its
 * first frames arrive; the first video frame counts as rendered once a canvas is set for it.
 * Messages to the pod go to the installed {@link PodSide}; its answers arrive as messages from the
 * pod. While the pod's audio is subscribed, an observer of remote users' audio gets it (silence, in
 * the asked format, 48 kHz stereo for AUTO) every 10 ms; audio property reports come at the asked
 * interval; and {@link #TOKEN_WARNING_MS} before the expiry that the room's token carries ("-exp"
 * and epoch ms at its end), onTokenWillExpire is raised.
 */
public class RTCEngine {
    private static final String TAG = "RTCEngine";
    /** Send results of this stand-in: the sender is in no room, or the receiver is not in it. */
    private static final int SEND_NOT_IN_ROOM = 1;
    private static final int SEND_NO_SUCH_USER = 2;
    /** How long before its token expires a room is warned. */
    public static final long TOKEN_WARNING_MS = 30_000;

    /** Loads a native library by name and tells whether it loaded. */
    public interface NativeLibraryLoader {
        boolean load(String libName);
    }

    private static volatile NativeLibraryLoader sLibraryLoader;
    private static volatile String sDeviceId;
    private static volatile String sParameters;
    private static final AtomicLong sMessageIds = new AtomicLong();

    private final java.util.concurrent.ScheduledExecutorService mWorker =
            Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, TAG));
    private final Context mContext;
    private final String mAppId;
    private volatile IRTCEngineEventHandler mHandler;
    /** The room joined last and not left; read and written on the worker thread only. */
    private JoinedRoom mRoom;
    /** The last room joined with a pod in it; worker thread only. */
    private JoinedRoom mLastPodRoom;
    private volatile boolean mJoinCalled;

    private final Map<RemoteStreamKey, VideoCanvas> mRemoteCanvases = new ConcurrentHashMap<>();
    private final Map<RemoteStreamKey, RemoteVideoRenderConfig> mRemoteRenderConfigs = new ConcurrentHashMap<>();
    private final Map<StreamIndex, VideoCanvas> mLocalCanvases = new ConcurrentHashMap<>();
    private final Map<String, Integer> mRemoteVolumes = new ConcurrentHashMap<>();
    private final Map<AudioFrameCallbackMethod, AudioFormat> mAudioFrameCallbacks =
            Collections.synchronizedMap(new EnumMap<>(AudioFrameCallbackMethod.class));
    private final JSONObject mRuntimeParameters = new JSONObject();
    private volatile String mBusinessId;
    private volatile PublishFallbackOption mPublishFallbackOption;
    private volatile AudioScenarioType mAudioScenario;
    private volatile AudioPropertiesConfig mAudioPropertiesConfig;
    private volatile ILocalEncodedVideoFrameObserver mEncodedVideoFrameObserver;
    private volatile IAudioFrameObserver mAudioFrameObserver;
    private volatile AudioRenderType mAudioRenderType = AudioRenderType.AUDIO_RENDER_TYPE_INTERNAL;
    private volatile MuteState mPlaybackMute = MuteState.MUTE_STATE_OFF;
    private volatile AudioPlaybackDevice mPlaybackDevice;
    private volatile AudioSourceType mAudioSourceType;
    private volatile AudioSourceType mScreenAudioSourceType;
    private final Map<StreamIndex, VideoSourceType> mVideoSourceTypes = new ConcurrentHashMap<>();
    private final Map<StreamIndex, Integer> mCaptureVolumes = new ConcurrentHashMap<>();
    private volatile int mPlaybackVolume = 100;
    private volatile MirrorType mMirrorType;
    private volatile VideoCaptureConfig mVideoCaptureConfig;
    private volatile List<VideoStreamDescription> mVideoEncoderConfig = Collections.emptyList();
    private volatile CameraId mCameraId = CameraId.CAMERA_ID_FRONT;
    private volatile boolean mAudioCapturing;
    private volatile boolean mVideoCapturing;
    /** MediaStreamType bits of what the local user publishes, and of what is paused. */
    private volatile int mPublished;
    private volatile int mPaused;
    /** Loudest sample of the audio frames sent since the last audio property report. */
    private final AtomicInteger mSentPeak = new AtomicInteger();

    private RTCEngine(Context context, String appId, IRTCEngineEventHandler handler) {
        mContext = context;
        mAppId = appId;
        mHandler = handler;
    }

    public static void setRtcNativeLibraryLoader(NativeLibraryLoader loader) {
        // This stand-in has no native library to load; the loader is kept for one that has.
        sLibraryLoader = loader;
    }

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    /** JSON parameters for engines created after this call. */
    public static void setParameters(String parameters) {
        sParameters = parameters;
    }

    public static RTCEngine createEngine(Context context, String appId, IRTCEngineEventHandler handler,
                                         Object parameters) {
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        return new RTCEngine(context, appId, handler);
    }

    /** Leaves the engine's room without a leave event, tells the pod side and stops its worker. */
    public static void destroyEngine(RTCEngine engine) {
        if (engine != null) {
            engine.post(() -> {
                engine.endRoom(false);
                PodSide side = PodSide.installed();
                JoinedRoom last = engine.mLastPodRoom;
                if (side != null && last != null) {
                    side.onDestroy(last, last.localUid);
                }
            });
            engine.mWorker.shutdown();
        }
    }

    public static String getSdkVersion() {
        return "stand-in-1.0";
    }

    public void setRtcEngineEventHandler(IRTCEngineEventHandler handler) {
        mHandler = handler;
    }

    public int setPublishFallbackOption(PublishFallbackOption option) {
        mPublishFallbackOption = option;
        return 0;
    }

    public int setBusinessId(String businessId) {
        mBusinessId = businessId;
        return 0;
    }

    public void setAudioScenario(AudioScenarioType scenario) {
        mAudioScenario = scenario;
    }

    public void enableAudioPropertiesReport(AudioPropertiesConfig config) {
        mAudioPropertiesConfig = config;
        post(() -> {
            if (mRoom != null) {
                scheduleAudioProperties(mRoom);
            }
        });
    }

    public int registerLocalEncodedVideoFrameObserver(ILocalEncodedVideoFrameObserver observer) {
        // Nothing is encoded, so the observer is never called.
        mEncodedVideoFrameObserver = observer;
        return 0;
    }

    public int setRuntimeParameters(JSONObject parameters) {
        synchronized (mRuntimeParameters) {
            for (java.util.Iterator<String> it = parameters.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    mRuntimeParameters.put(key, parameters.opt(key));
                } catch (JSONException e) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Joins roomId as userInfo. Returns -1 for a missing room or user id and -2 while another join
     * has not been left; otherwise 0, and the join is reported through the handler.
     */
    public int joinRoom(String token, String roomId, UserInfo userInfo, RTCRoomConfig config) {
        if (roomId == null || roomId.isEmpty() || userInfo == null || userInfo.getUid() == null
                || userInfo.getUid().isEmpty()) {
            return -1;
        }
        if (mJoinCalled) {
            return -2;
        }
        mJoinCalled = true;
        long joinedAt = System.currentTimeMillis();
        post(() -> {
            JoinedRoom room = new JoinedRoom(roomId, userInfo.getUid(), token, config);
            mRoom = room;
            watchToken(room);
            scheduleAudioProperties(room);
            int elapsed = (int) (System.currentTimeMillis() - joinedAt);
            handler(h -> h.onRoomStateChanged(roomId, room.localUid, 0,
                    "{\"join_type\":0,\"elapsed\":" + elapsed + "}"));
            PodSide side = PodSide.installed();
            PodSide.Pod pod = side == null ? null : side.pod(roomId);
            if (pod == null || pod.userId.equals(room.localUid)) {
                return;
            }
            room.pod = pod;
            mLastPodRoom = room;
            side.onJoin(room, room.localUid);
            handler(h -> h.onUserJoined(new UserInfo(pod.userId, ""), elapsed));
            handler(h -> h.onUserPublishStream(pod.userId, MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH));
            RTCStream stream = new RTCStream();
            stream.userId = pod.userId;
            stream.hasAudio = true;
            stream.hasVideo = true;
            stream.videoStreamDescriptions = new ArrayList<>(Collections.singletonList(
                    new VideoStreamDescription(pod.width, pod.height, 30, 0, 0)));
            handler(h -> h.onStreamAdd(stream));
            if (config.isAutoSubscribeAudio || config.isAutoSubscribeVideo) {
                subscribe(pod.userId, config.isAutoSubscribeAudio, config.isAutoSubscribeVideo);
            }
            room.stats = mWorker.scheduleAtFixedRate(() -> reportStats(room), 2, 2, TimeUnit.SECONDS);
            room.audio = mWorker.scheduleAtFixedRate(() -> deliverPodAudio(room), 10, 10, TimeUnit.MILLISECONDS);
        });
        return 0;
    }

    /** Leaves the room; the handler is told with onLeaveRoom. */
    public int leaveRoom() {
        mJoinCalled = false;
        post(() -> endRoom(true));
        return 0;
    }

    public int updateToken(String token) {
        post(() -> {
            if (mRoom != null) {
                mRoom.token = token;
                watchToken(mRoom);
            }
        });
        return 0;
    }

    public void subscribeStream(String uid, MediaStreamType type) {
        post(() -> {
            JoinedRoom room = mRoom;
            boolean audio = room != null && room.subAudio;
            boolean video = room != null && room.subVideo;
            subscribe(uid, audio || type.hasAudio(), video || type.hasVideo());
        });
    }

    public void unsubscribeStream(String uid, MediaStreamType type) {
        post(() -> {
            JoinedRoom room = mRoom;
            boolean audio = room != null && room.subAudio;
            boolean video = room != null && room.subVideo;
            subscribe(uid, audio && !type.hasAudio(), video && !type.hasVideo());
        });
    }

    /** The pod publishes no screen stream, so screen subscriptions find none. */
    public void subscribeScreen(String uid, MediaStreamType type) {
        post(() -> screenNotFound(uid, type.hasAudio(), type.hasVideo()));
    }

    public void unsubscribeScreen(String uid, MediaStreamType type) {
        post(() -> screenNotFound(uid, false, false));
    }

    public void pauseAllSubscribedStream(PauseResumeControlMediaType type) {
        mPaused |= pauseBits(type);
    }

    public void resumeAllSubscribedStream(PauseResumeControlMediaType type) {
        mPaused &= ~pauseBits(type);
    }

    public int setRemoteVideoCanvas(RemoteStreamKey key, VideoCanvas canvas) {
        if (canvas == null) {
            mRemoteCanvases.remove(key);
        } else {
            mRemoteCanvases.put(key, canvas);
        }
        post(() -> {
            if (mRoom != null) {
                renderIfReady(mRoom);
            }
        });
        return 0;
    }

    public void updateRemoteStreamVideoCanvas(String roomId, String uid, StreamIndex index,
                                              RemoteVideoRenderConfig config) {
        mRemoteRenderConfigs.put(new RemoteStreamKey(roomId, uid, index), config);
    }

    public int setLocalVideoCanvas(StreamIndex index, VideoCanvas canvas) {
        if (canvas == null) {
            mLocalCanvases.remove(index);
        } else {
            mLocalCanvases.put(index, canvas);
        }
        return 0;
    }

    /** Sends a text message to uid; the result comes with onUserMessageSendResult. */
    public long sendUserMessage(String uid, String message, MessageConfig config) {
        long id = sMessageIds.incrementAndGet();
        post(() -> sendToUser(id, uid, (side, room) ->
                side.onUserMessage(room, room.localUid, uid, message)));
        return id;
    }

    public long sendUserBinaryMessage(String uid, byte[] message, MessageConfig config) {
        long id = sMessageIds.incrementAndGet();
        byte[] copy = message.clone();
        post(() -> sendToUser(id, uid, (side, room) ->
                side.onUserBinaryMessage(room, room.localUid, uid, copy)));
        return id;
    }

    /** Broadcasts a text message to the room. */
    public long sendRoomMessage(String message) {
        long id = sMessageIds.incrementAndGet();
        post(() -> {
            PodSide side = PodSide.installed();
            JoinedRoom room = mRoom;
            if (side != null && room != null && room.pod != null) {
                side.onRoomMessage(room, room.localUid, message);
            }
        });
        return id;
    }

    /** SEI rides on the published video, so it needs the main or screen video published. */
    public int sendSEIMessage(StreamIndex index, byte[] message, int repeatCount) {
        if ((mPublished & MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO.value) == 0) {
            return -1;
        }
        toPod("sei " + new String(message, java.nio.charset.StandardCharsets.UTF_8));
        return 0;
    }

    public void startAudioCapture() {
        mAudioCapturing = true;
    }

    public void stopAudioCapture() {
        mAudioCapturing = false;
    }

    /** Starts the camera; its first frame, of the capture size, is reported. */
    public void startVideoCapture() {
        mVideoCapturing = true;
        VideoCaptureConfig config = mVideoCaptureConfig;
        VideoFrameInfo info = config == null ? new VideoFrameInfo(640, 480, VideoRotation.VIDEO_ROTATION_0)
                : new VideoFrameInfo(config.width, config.height, VideoRotation.VIDEO_ROTATION_0);
        post(() -> handler(h -> h.onFirstLocalVideoFrameCaptured(StreamIndex.STREAM_INDEX_MAIN, info)));
    }

    public void stopVideoCapture() {
        mVideoCapturing = false;
    }

    public int publishStream(MediaStreamType type) {
        mPublished |= type.value;
        if (type.hasAudio()) {
            toPod("publish audio");
        }
        if (type.hasVideo()) {
            VideoStreamDescription video = mVideoEncoderConfig.isEmpty()
                    ? new VideoStreamDescription(640, 480, 15, 0, 0) : mVideoEncoderConfig.get(0);
            toPod("publish video " + video.videoSize.first + "x" + video.videoSize.second + "@" + video.frameRate);
        }
        return 0;
    }

    public int unpublishStream(MediaStreamType type) {
        mPublished &= ~type.value;
        if (type.hasAudio()) {
            toPod("unpublish audio");
        }
        if (type.hasVideo()) {
            toPod("unpublish video");
        }
        return 0;
    }

    /** Sends the frame to the room while the local audio is published. */
    public int pushExternalAudioFrame(AudioFrame frame) {
        if (frame == null || frame.buffer == null) {
            return -1;
        }
        if ((mPublished & MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO.value) != 0) {
            int peak = 0;
            for (int i = 0; i + 1 < frame.buffer.length; i += 2) {
                peak = Math.max(peak, Math.abs((short) ((frame.buffer[i] & 0xff) | frame.buffer[i + 1] << 8)));
            }
            mSentPeak.accumulateAndGet(peak, Math::max);
            toPod("audioFrame " + frame.samples);
        }
        return 0;
    }

    public int pushScreenAudioFrame(AudioFrame frame) {
        return pushExternalAudioFrame(frame);
    }

    /** Takes the frame and gives its memory back at once: nothing is encoded. */
    public boolean pushExternalVideoFrame(VideoFrame frame) {
        if (frame == null) {
            return false;
        }
        if ((mPublished & MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO.value) != 0) {
            toPod("videoFrame " + frame.width + "x" + frame.height);
        }
        frame.release();
        return true;
    }

    public boolean pushScreenFrame(VideoFrame frame) {
        return pushExternalVideoFrame(frame);
    }

    /**
     * Fills the frame with the received audio when rendering is external: the pod sends no
     * samples, so that is silence. Returns -1 when rendering is internal or the frame has no buffer.
     */
    public int pullExternalAudioFrame(AudioFrame frame) {
        if (mAudioRenderType != AudioRenderType.AUDIO_RENDER_TYPE_EXTERNAL || frame == null
                || frame.buffer == null) {
            return -1;
        }
        Arrays.fill(frame.buffer, (byte) 0);
        return 0;
    }

    public int setAudioRenderType(AudioRenderType type) {
        mAudioRenderType = type;
        return 0;
    }

    public int muteAudioPlayback(MuteState state) {
        mPlaybackMute = state;
        return 0;
    }

    public int enableAudioFrameCallback(AudioFrameCallbackMethod method, AudioFormat format) {
        mAudioFrameCallbacks.put(method, format);
        return 0;
    }

    public int disableAudioFrameCallback(AudioFrameCallbackMethod method) {
        mAudioFrameCallbacks.remove(method);
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        mAudioFrameObserver = observer;
        return 0;
    }

    /** Routes playback to device, which is then reported as the playback device. */
    public int setAudioPlaybackDevice(AudioPlaybackDevice device) {
        mPlaybackDevice = device;
        post(() -> handler(h -> h.onAudioPlaybackDeviceChanged(device)));
        return 0;
    }

    public int setAudioSourceType(AudioSourceType type) {
        mAudioSourceType = type;
        return 0;
    }

    public int setScreenAudioSourceType(AudioSourceType type) {
        mScreenAudioSourceType = type;
        return 0;
    }

    public int setCaptureVolume(StreamIndex index, int volume) {
        mCaptureVolumes.put(index, volume);
        return 0;
    }

    public int setPlaybackVolume(int volume) {
        mPlaybackVolume = volume;
        return 0;
    }

    public int setRemoteAudioPlaybackVolume(String uid, int volume) {
        mRemoteVolumes.put(uid, volume);
        return 0;
    }

    public int setLocalVideoMirrorType(MirrorType type) {
        mMirrorType = type;
        return 0;
    }

    public int setVideoCaptureConfig(VideoCaptureConfig config) {
        mVideoCaptureConfig = config;
        return 0;
    }

    public int setVideoEncoderConfig(List<VideoStreamDescription> descriptions) {
        mVideoEncoderConfig = new ArrayList<>(descriptions);
        return 0;
    }

    public int setVideoSourceType(StreamIndex index, VideoSourceType type) {
        mVideoSourceTypes.put(index, type);
        return 0;
    }

    public int switchCamera(CameraId cameraId) {
        mCameraId = cameraId;
        return 0;
    }

    // ---- worker-thread side ----

    private void post(Runnable task) {
        if (mWorker.isShutdown()) {
            return;
        }
        try {
            mWorker.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "event task failed", e);
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // Destroyed meanwhile; late calls do nothing, as after destroy.
        }
    }

    /** Hands what the local user sends of its media to the pod in the room, if any. */
    private void toPod(String media) {
        post(() -> {
            PodSide side = PodSide.installed();
            JoinedRoom room = mRoom;
            if (side != null && room != null && room.pod != null) {
                side.onUserMedia(room, room.localUid, media);
            }
        });
    }

    private void handler(Consumer<IRTCEngineEventHandler> event) {
        IRTCEngineEventHandler handler = mHandler;
        if (handler != null) {
            event.accept(handler);
        }
    }

    private void endRoom(boolean report) {
        JoinedRoom room = mRoom;
        if (room == null) {
            return;
        }
        mRoom = null;
        for (java.util.concurrent.Future<?> task : Arrays.asList(room.stats, room.audio, room.properties, room.tokenWarning)) {
            if (task != null) {
                task.cancel(false);
            }
        }
        PodSide side = PodSide.installed();
        if (side != null && room.pod != null) {
            side.onLeave(room, room.localUid);
        }
        if (report) {
            handler(h -> h.onLeaveRoom(new RTCRoomStats()));
        }
    }

    /** Sets what of uid's stream is subscribed and reports it, with the first frames of new media. */
    private void subscribe(String uid, boolean audio, boolean video) {
        JoinedRoom room = mRoom;
        SubscribeConfig config = new SubscribeConfig();
        config.subAudio = audio;
        config.subVideo = video;
        if (room == null || room.pod == null || !room.pod.userId.equals(uid)) {
            SubscribeState state = room == null ? SubscribeState.SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM
                    : SubscribeState.SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND;
            handler(h -> h.onStreamSubscribed(state, uid, config));
            return;
        }
        boolean newAudio = audio && !room.subAudio;
        boolean newVideo = video && !room.subVideo;
        room.subAudio = audio;
        room.subVideo = video;
        if (!video) {
            room.videoRendered = false;
        }
        handler(h -> h.onStreamSubscribed(SubscribeState.SUBSCRIBE_STATE_SUCCESS, uid, config));
        RemoteStreamKey key = room.podKey();
        if (newAudio) {
            handler(h -> h.onFirstRemoteAudioFrame(key));
        }
        if (newVideo) {
            handler(h -> h.onFirstRemoteVideoFrameDecoded(key, room.podFrameInfo()));
            renderIfReady(room);
        }
    }

    /** Reports the pod's first rendered frame once its video is subscribed and has a canvas. */
    private void renderIfReady(JoinedRoom room) {
        if (room.pod == null || !room.subVideo || room.videoRendered) {
            return;
        }
        RemoteStreamKey key = room.podKey();
        VideoCanvas canvas = mRemoteCanvases.get(key);
        if (canvas != null && canvas.renderView != null) {
            room.videoRendered = true;
            handler(h -> h.onFirstRemoteVideoFrameRendered(key, room.podFrameInfo()));
        }
    }

    /**
     * Every 2 s while in the room, as the engine does: the room's receive rates and the pod's
     * stream as subscribed (size, 30 fps, bitrate of its pixels; loopback has no loss or delay).
     */
    private void reportStats(JoinedRoom room) {
        if (mRoom != room || room.pod == null) {
            return;
        }
        RTCRoomStats roomStats = new RTCRoomStats();
        RemoteStreamStats stats = new RemoteStreamStats();
        stats.uid = room.pod.userId;
        if (room.subVideo) {
            stats.videoStats.width = room.pod.width;
            stats.videoStats.height = room.pod.height;
            stats.videoStats.decoderOutputFrameRate = 30;
            stats.videoStats.rendererOutputFrameRate = room.videoRendered ? 30 : 0;
            stats.videoStats.receivedKBitrate = room.pod.width * room.pod.height * 30 / 10000;
            roomStats.rxVideoKBitRate = stats.videoStats.receivedKBitrate;
        }
        if (room.subAudio) {
            stats.audioStats.receivedKBitrate = 64;
            roomStats.rxAudioKBitRate = 64;
        }
        handler(h -> h.onRemoteStreamStats(stats));
        handler(h -> h.onRoomStats(roomStats));
    }

    /** Warns the room TOKEN_WARNING_MS before the expiry its token carries (at once when less is left). */
    private void watchToken(JoinedRoom room) {
        if (room.tokenWarning != null) {
            room.tokenWarning.cancel(false);
        }
        int at = room.token == null ? -1 : room.token.lastIndexOf("-exp");
        long expiry;
        try {
            expiry = at < 0 ? 0 : Long.parseLong(room.token.substring(at + 4));
        } catch (NumberFormatException e) {
            expiry = 0;
        }
        if (expiry > 0) {
            room.tokenWarning = mWorker.schedule(() -> {
                if (mRoom == room) {
                    handler(IRTCEngineEventHandler::onTokenWillExpire);
                }
            }, Math.max(0, expiry - TOKEN_WARNING_MS - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    /** (Re)starts the room's audio property reports at the asked interval; none when it is not positive. */
    private void scheduleAudioProperties(JoinedRoom room) {
        if (room.properties != null) {
            room.properties.cancel(false);
        }
        AudioPropertiesConfig config = mAudioPropertiesConfig;
        if (config != null && config.interval > 0) {
            room.properties = mWorker.scheduleAtFixedRate(() -> reportAudioProperties(room), config.interval,
                    config.interval, TimeUnit.MILLISECONDS);
        }
    }

    /** Local volume: the loudest sample sent since the last report; remote: the pod's, silence. */
    private void reportAudioProperties(JoinedRoom room) {
        if (mRoom != room) {
            return;
        }
        LocalAudioPropertiesInfo local = new LocalAudioPropertiesInfo();
        local.streamIndex = StreamIndex.STREAM_INDEX_MAIN;
        local.audioPropertiesInfo = new AudioPropertiesInfo();
        local.audioPropertiesInfo.linearVolume = mSentPeak.getAndSet(0) * 255 / 32767;
        handler(h -> h.onLocalAudioPropertiesReport(new LocalAudioPropertiesInfo[]{local}));
        if (room.pod != null && room.subAudio) {
            RemoteAudioPropertiesInfo remote = new RemoteAudioPropertiesInfo();
            remote.streamKey = room.podKey();
            remote.audioPropertiesInfo = new AudioPropertiesInfo();
            handler(h -> h.onRemoteAudioPropertiesReport(new RemoteAudioPropertiesInfo[]{remote}, 0));
        }
    }

    /** 10 ms of the pod's audio (silence) to the observer of remote users' audio, while subscribed and not paused. */
    private void deliverPodAudio(JoinedRoom room) {
        IAudioFrameObserver observer = mAudioFrameObserver;
        AudioFormat format = mAudioFrameCallbacks.get(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER);
        if (mRoom != room || !room.subAudio || observer == null || format == null
                || (mPaused & MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO.value) != 0) {
            return;
        }
        AudioSampleRate rate = format.sampleRate == AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO
                ? AudioSampleRate.AUDIO_SAMPLE_RATE_48000 : format.sampleRate;
        AudioChannel channel = format.channel == AudioChannel.AUDIO_CHANNEL_AUTO ? AudioChannel.AUDIO_CHANNEL_STEREO : format.channel;
        ByteBuffer data = ByteBuffer.allocate(rate.value() / 100 * channel.value() * 2);
        long timestampUs = System.currentTimeMillis() * 1000;
        observer.onRemoteUserAudioFrame(room.podKey(), new IAudioFrame() {
            @Override
            public long timestamp_us() {
                return timestampUs;
            }

            @Override
            public AudioSampleRate sample_rate() {
                return rate;
            }

            @Override
            public AudioChannel channel() {
                return channel;
            }

            @Override
            public ByteBuffer getDataBuffer() {
                return data;
            }

            @Override
            public int data_size() {
                return data.capacity();
            }

            @Override
            public AudioFrameType frame_type() {
                return AudioFrameType.FRAME_TYPE_PCM16;
            }
        });
    }

    private void screenNotFound(String uid, boolean audio, boolean video) {
        SubscribeConfig config = new SubscribeConfig();
        config.isScreen = true;
        config.subAudio = audio;
        config.subVideo = video;
        SubscribeState state = mRoom == null ? SubscribeState.SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM
                : SubscribeState.SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND;
        handler(h -> h.onStreamSubscribed(state, uid, config));
    }

    private void sendToUser(long id, String uid, java.util.function.BiConsumer<PodSide, JoinedRoom> deliver) {
        JoinedRoom room = mRoom;
        PodSide side = PodSide.installed();
        int result = 0;
        if (room == null) {
            result = SEND_NOT_IN_ROOM;
        } else if (side != null) {
            if (room.pod != null && room.pod.userId.equals(uid)) {
                deliver.accept(side, room);
            } else {
                result = SEND_NO_SUCH_USER;
            }
        }
        int error = result;
        handler(h -> h.onUserMessageSendResult(id, error));
    }

    private static int pauseBits(PauseResumeControlMediaType type) {
        switch (type) {
            case AUDIO:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO.value;
            case VIDEO:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO.value;
            default:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH.value;
        }
    }

    /** The local user's stay in one room; what the pod sends reaches the handler only meanwhile. */
    private final class JoinedRoom implements PodSide.Room {
        final String roomId;
        final String localUid;
        final RTCRoomConfig config;
        String token;
        PodSide.Pod pod;
        boolean subAudio;
        boolean subVideo;
        boolean videoRendered;
        java.util.concurrent.ScheduledFuture<?> stats;
        java.util.concurrent.ScheduledFuture<?> audio;
        java.util.concurrent.ScheduledFuture<?> properties;
        java.util.concurrent.ScheduledFuture<?> tokenWarning;

        JoinedRoom(String roomId, String localUid, String token, RTCRoomConfig config) {
            this.roomId = roomId;
            this.localUid = localUid;
            this.token = token;
            this.config = config;
        }

        RemoteStreamKey podKey() {
            return new RemoteStreamKey(roomId, pod.userId, StreamIndex.STREAM_INDEX_MAIN);
        }

        VideoFrameInfo podFrameInfo() {
            return new VideoFrameInfo(pod.width, pod.height, VideoRotation.VIDEO_ROTATION_0);
        }

        @Override
        public String roomId() {
            return roomId;
        }

        @Override
        public String localUserId() {
            return localUid;
        }

        @Override
        public void sendUserMessage(String fromUid, String message) {
            deliver(h -> h.onUserMessageReceived(fromUid, message));
        }

        @Override
        public void sendUserBinaryMessage(String fromUid, byte[] message) {
            byte[] copy = message.clone();
            deliver(h -> h.onUserBinaryMessageReceived(fromUid, ByteBuffer.wrap(copy)));
        }

        @Override
        public void sendRoomMessage(String fromUid, String message) {
            deliver(h -> h.onRoomMessageReceived(fromUid, message));
        }

        @Override
        public void sendRoomBinaryMessage(String fromUid, byte[] message) {
            byte[] copy = message.clone();
            deliver(h -> h.onRoomBinaryMessageReceived(fromUid, ByteBuffer.wrap(copy)));
        }

        private void deliver(Consumer<IRTCEngineEventHandler> event) {
            post(() -> {
                if (mRoom == this) {
                    handler(event);
                }
            });
        }
    }
}
