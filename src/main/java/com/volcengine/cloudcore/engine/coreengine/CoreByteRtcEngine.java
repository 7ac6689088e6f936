/*
 * Adapts an IByteRtcEngine, built from the CoreConfig's RTC init info, to the ICoreEngine
 * interface. Callers use create, set a listener, call start to join the room, then publish,
 * subscribe, mute and push frames, and finish with closeEngine or release. Engine callbacks arrive
 * at an inner IEngineListener, which updates cached per-user maps before forwarding to the single
 * ICoreEngineListener. Engine-wide progress is kept as power-of-two flags in mStatus, and start,
 * isPrepared and leaveRoom read them. Audio and video frames are converted in both directions
 * between VeAudioFrame/VeVideoFrame and the RTC library's frame types, and audio can also be
 * pulled by a background thread on a 10 ms schedule.
 */
package com.volcengine.cloudcore.engine.coreengine;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.IAudioFrame;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.builder.CpuBufferVideoFrameBuilder;
import com.ss.bytertc.engine.video.builder.GLTextureVideoFrameBuilder;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.AudioSourceType;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudcore.common.mode.RenderMode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoSourceType;
import com.volcengine.cloudcore.common.utils.FactoryPools;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.CoreConfig;
import com.volcengine.cloudcore.engine.bytertcengine.ByteRtcEngineWrapper;
import com.volcengine.cloudcore.engine.bytertcengine.IByteRtcEngine;
import com.volcengine.cloudcore.engine.bytertcengine.IEngineListener;
import com.volcengine.cloudcore.engine.bytertcengine.RtcInitInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.AudioVolume;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamKey;
import com.volcengine.cloudcore.engine.coreengine.enginestatus.StatusUtil;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;
import com.volcengine.common.SDKContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Engine-wide flags in mStatus are set as follows: 1 on successful init, 2 when a remote user or
 * event appears, 4 when the room state reports success, 8 when local video is enabled or
 * published, and 16 when local audio is enabled or published. Per-user flags in mStreamStatusState
 * are separate: 1 once the first remote video frame renders, 2 while audio is subscribed, 4 while
 * video is subscribed, and 8 while paused.
 */
public final class CoreByteRtcEngine implements ICoreEngine {

  private static final int PULL_AUDIO_INTERVAL = 10;

  private static final String TAG = "CoreByteRtcEngine";

  /**
   * Caps how many VeAudioFrame wrappers the shared pool keeps; when the pool is empty, a new
   * wrapper is allocated instead.
   */
  private static final int MAX_POOL_SIZE = 4;

  /**
   * Holds the last value passed to setLocalAudioPlaybackVolume; 100 until that setter is first
   * called.
   */
  private int mLocalAudioPlaybackVolume = 100;

  /**
   * Written both by setLocalAudioCaptureVolume and by every local audio properties report, so the
   * getter returns whichever came last.
   */
  private int mLocalAudioCaptureVolume = 0;

  private ICoreEngineListener mCoreEngineListener;

  /**
   * Receives every engine callback, updates the cached maps and flags first, then forwards to
   * mCoreEngineListener if one is set; callbacks arriving after release find the listener null and
   * only touch state.
   */
  private final IEngineListener mInternalEngineListener = new IEngineListener() {
    @Override
    public void onAudioPlaybackDeviceChanged(int device) {
      AcLog.v(TAG, "onAudioPlaybackDeviceChanged: device = " + device);
      // Cached before forwarding so getAudioPlaybackDevice reflects device changes reported by the
      // engine, not only those requested through setAudioPlaybackDevice.
      mAudioPlaybackDevice = device;
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onAudioPlaybackDeviceChanged(device);
      }
    }

    @Override
    public void onBinaryEvent(String uid, byte[] data) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onBinaryEvent(uid, data);
      }
    }

    @Override
    public void onConnectionStateChanged(int status, int reason) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onConnectionStateChanged(status, reason);
      }
    }

    @Override
    public void onError(int errorCode, String msg) {
      // The stream status of the pod user chooses the mapped error and level. For example, -1004
      // when that status has per-user flag 1 becomes a duplicate-start warning, and -1011 with no
      // status entry at all becomes a connection-ended error. Any other combination stays the
      // general stream error at level "error".
      Integer status = mStreamStatusState.get(mRtcInitInfo.pod_user_id);
      Pair<Integer, String> error_info = ErrorCode.ERROR_STREAM_GENERAL;
      String errorLevel = "warning";
      AcLog.d(TAG, "onError status" + status + " error:" + errorCode);
      if (status == null && errorCode == -1011) {
        error_info = ErrorCode.ERROR_START_CONNECTION_ENDED;
        errorLevel = "error";
      } else if (status != null && errorCode == -1011 && !StatusUtil.isStatusEnabled(status, 1)){
        error_info = ErrorCode.ERROR_START_CONNECTION_ENDED;
      }else if(status != null && errorCode == -1004 && StatusUtil.isStatusEnabled(status, 1)){
        error_info = ErrorCode.ERROR_GAME_STOPPED_DUPLICATE_START;
      }else{
        errorLevel = "error";
      }
      // Checked after the chain above, so -1009 always ends up as the token-expired error,
      // whatever status held.
      if(errorCode == -1009){
        error_info = ErrorCode.ERROR_REMOTE_STOPPED_TOKEN_EXPIRED;
        errorLevel = "error";
      }
      // Every raw error is reported with its original code and message, while the listener
      // receives only the mapped pair.
      SDKContext.getMonitorService().reportError(
              "event_onRTCError",
              error_info.first,
              error_info.second,
              errorCode,
              msg,
              errorLevel);
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onError(error_info.first, error_info.second);
      }
    }

    @Override
    public void onEvent(String uid, String data) {
      // Any remote event message counts as remote activity, setting flag 2 just as a remote join
      // does; this is one of the flags isPrepared checks.
      addStatus(2);
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onEvent(uid, data);
      }
    }

    @Override
    public void onFirstLocalVideoFrameCaptured() {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onFirstLocalVideoFrameCaptured();
      }
    }

    @Override
    public void onFirstRemoteAudioFrame(String userId) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onFirstRemoteAudioFrame(userId);
      }
    }

    @Override
    public void onFirstRemoteVideoFrameDecoded(String userId, int width, int height) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onFirstRemoteVideoFrameDecoded(userId, width, height);
      }
    }

    @Override
    public void onFirstRemoteVideoFrameRendered(String userId, int width, int height) {
      // Only users that already have an entry, created by onStreamSubscribed, get flag 1; a frame
      // rendered before any subscription result leaves the status map untouched.
      Integer status = mStreamStatusState.get(userId);
      if(!TextUtils.isEmpty(userId) && status != null){
        //更新status
        int newStatus = StatusUtil.addStatus(status, 1);
        mStreamStatusState.put(userId,newStatus);
        notifyStreamStatusChanged(userId, newStatus);
      }

      AcLog.d(TAG, "onFirstRemoteVideoFrameRender uid: " + userId + " status: " + status + "->" + mStreamStatusState.get(userId));


      if (mCoreEngineListener != null) {
        mCoreEngineListener.onFirstRemoteVideoFrameRendered(userId, width, height);
      }
    }

    @Override
    public void onLeaveRoom() {
      // Clears only the in-room flag 4; other engine flags stay until leaveRoom or release reset
      // them.
      removeStatus(4);
      AcLog.d(TAG, "onLeaveRoom");
    }

    @Override
    public void onLocalAudioPropertiesReport(List<AudioVolume> volumes) {
      for (AudioVolume volume : volumes) {
        // Scales the reported level from 0-255 to 0-100 with rounding, e.g. 255 gives 100 and 128
        // gives 50. With several entries in the list, only the last one is kept.
        mLocalAudioCaptureVolume = (int) (volume.getVolume() * 100 / 255 + 0.5F);
      }
    }

    @Override
    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onLocalAudioStateChanged(state, error);
      }
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onLocalStreamStatus(stats);
      }
    }

    @Override
    public void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onLocalVideoStateChanged(state, error);
      }
    }

    @Override
    public void onNetworkTypeChanged(int types) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onNetworkTypeChanged(types);
      }
    }

    @Override
    public void onRemoteAudioPropertiesReport(List<AudioVolume> volumes) {
      for (AudioVolume volume : volumes) {
        // Same 0-255 to 0-100 rounding as for local audio; each user's value is cached for
        // getRemoteAudioPlaybackVolume and forwarded one user at a time.
        int temp = (int) (volume.getVolume() * 100 / 255 + 0.5F);
        String uid = volume.getUid();
        writeRemoteAudioPlaybackVolume(uid, temp);
        if (mCoreEngineListener != null) {
          mCoreEngineListener.onRemoteAudioPlaybackVolumeChanged(uid, temp);
        }
      }
    }

    @Override
    public void onRemoteJoin(SimpleUserInfo info, int elapsed) {
      // Uses a plain list, so a uid that joins twice is stored twice and flag 2 stays set until it
      // has left twice; flag 2 is set only when the list grows to exactly one entry.
      mRemoteUserIds.add(info.getUid());
      if (mRemoteUserIds.size() == 1) {
        addStatus(2);
      }
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onRemoteJoin(info, elapsed);
      }
    }

    @Override
    public void onRemoteLeave(String userId, int reason) {
      mRemoteUserIds.remove(userId);
      // Flag 2 is cleared only when the last remote user leaves, and that user's cached stream
      // info is dropped whether or not it was the last.
      if (mRemoteUserIds.size() == 0) {
        removeStatus(2);
      }
      mStreamInfoState.remove(userId);
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onRemoteLeave(userId, reason);
      }
    }

    @Override
    public void onRemoteVideoSizeChanged(String uid, int width, int height, int rotation) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onRemoteVideoSizeChanged(uid, width, height, rotation);
      }
    }

    @Override
    public void onRoomBinaryMessageReceived(String uid, byte[] data) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onRoomBinaryMessageReceived(uid, data);
      }
    }

    @Override
    public void onRoomMessageReceived(String uid, String message) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onRoomMessageReceived(uid, message);
      }
    }

    @Override
    public void onRoomStateChanged(String channeId, String uid, int errorCode, int joinType,
        int elapsed) {
      // Only a zero error code marks the room as joined; failures are just logged.
      if (errorCode == 0) {
        addStatus(4);
      }
      AcLog.i(TAG, "onRoomStateChanged channel:" + channeId + " uid:" + uid +
          " elapsed:" + elapsed + " errorcode:" + errorCode);
    }

    @Override
    public void onSDKSubscribeStateChanged(String uid, int streamType, boolean sub) {
      // Stream type values other than BOTH, VIDEO and AUDIO leave both subscription maps unchanged
      // but are still forwarded.
      if(streamType == StreamType.BOTH.value){
        mVideoSubscribedState.put(uid, sub);
        mAudioSubscribedState.put(uid, sub);
      }else if(streamType == StreamType.VIDEO.value){
        mVideoSubscribedState.put(uid, sub);
      }else if(streamType == StreamType.AUDIO.value){
        mAudioSubscribedState.put(uid, sub);
      }
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onSDKSubscribeStateChanged(uid, streamType, sub);
      }
    }

    @Override
    public void onSEImessageReceived(String uid, byte[] bytes) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onSEImessageReceived(uid, bytes);
      }
    }

    @Override
    public void onStreamAdd(StreamInfo info) {
      AcLog.d(TAG, "onStreamAdd: " + info.userId);
      // Marks only the description at currentVideoIndex as subscribed; that index comes from the
      // last successful onStreamSubscribed and is 0 before any.
      for(int n = 0; n < info.videoDescriptions.size(); n++){
        info.videoDescriptions.get(n).subscribed = (currentVideoIndex == n);
      }
      mStreamInfoState.put(info.userId, info);
    }

    @Override
    public void onStreamRemove(StreamInfo info) {
      mStreamInfoState.remove(info.userId);
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onStreamRemove(info);
      }
      AcLog.d(TAG, "onStreamRemove: remove:" + info.userId + ", left:" + mStreamInfoState.keySet());
    }

    @Override
    public void onStreamStats(StreamStats stats) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onStreamStatus(stats);
      }
    }

    @Override
    public void onStreamSubscribed(String uid, SimpleStreamSubscribeInfo info) {
      // The subscription maps are updated from the reported flags even when the subscription state
      // is non-zero, and only state 0 changes the per-user status below.
      mVideoSubscribedState.put(uid, info.isSubVideo());
      mAudioSubscribedState.put(uid, info.isSubAudio());
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onStreamSubscribed(uid, info);
      }
      Integer status = mStreamStatusState.get(uid);
      int oldStatus;
      Integer newStatus = status;
      if(status == null){
        oldStatus = 0;
      }else{
        oldStatus = status;
      }
      if(info.getState() == 0){
        currentVideoIndex = info.getVideoIndex();

        // Recomputes flags 2 and 4 from the subscribe result while keeping flags 1 and 8. For
        // example, a first video-only subscribe turns 0 into 4, and a later first rendered frame
        // turns that into 5.
        Integer streamstatus = status == null ? 0 :status;
        if(info.isSubAudio()){
          streamstatus = StatusUtil.addStatus(streamstatus,2);
        }else{
          streamstatus = StatusUtil.deleteStatus(streamstatus,2);
        }
        if (info.isSubVideo()) {
          streamstatus = StatusUtil.addStatus(streamstatus,4);
        } else {
          streamstatus = StatusUtil.deleteStatus(streamstatus,4);
        }
        newStatus = streamstatus;
        // Listeners are notified with the new value before it is stored, so a callback that reads
        // isPlaying still sees the old status.
        notifyStreamStatusChanged(uid, newStatus);
        mStreamStatusState.put(uid,newStatus);
      }
      AcLog.d(TAG, "onStreamSubscribed userid:" +uid+
        " state:" + info.getState() +
        " status:" + oldStatus + "->" + newStatus +
        " isSubAudio:" + info.isSubAudio() +
        " isSubVideo:" + info.isSubVideo() +
        " isScreen:" + info.isScreen() +
        " videoIndex:" + info.getVideoIndex());
    }

    @Override
    public void onSubscribe(String uid, boolean success) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onSubscribe(uid, success);
      }
    }

    @Override
    public void onTokenWillExpire() {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onTokenWillExpire();
      }
    }

    @Override
    public void onUnSubscribe(String uid, boolean info) {
      // Unsubscribing clears both audio and video entries, so isAudioMuted and isVideoMuted return
      // true for this uid afterwards.
      mVideoSubscribedState.put(uid, false);
      mAudioSubscribedState.put(uid, false);
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onUnSubscribe(uid, info);
      }
    }

    @Override
    public void onUserPublishScreen(String uid, StreamType streamType) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onUserPublishScreen(uid, streamType);
      }
    }

    @Override
    public void onUserPublishStream(String uid, StreamType streamType) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onUserPublishStream(uid, streamType);
      }
    }

    @Override
    public void onUserUnPublishStream(String uid, StreamType streamType) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onUserUnPublishStream(uid, streamType);
      }
    }

    @Override
    public void onVideoFramePlayStateChanged(String uid, int state) {
      if (mCoreEngineListener != null) {
        mCoreEngineListener.onVideoFramePlayStateChanged(uid, state);
      }
    }

    @Override
    public void onDataChannelStateChanged(String state) {
      AcLog.i(TAG, "data_channel state changed " + state);
    }
  };

  private static final FactoryPools.Pool<VeAudioFrame> sVeAudioFramePool
      = FactoryPools.build(new FactoryPools.SynchronizedPool<>(MAX_POOL_SIZE), VeAudioFrame::new);

  private final IAudioFrameObserver mIAudioFrameObserver = new IAudioFrameObserver() {
    // A single key instance is overwritten by every convertStreamKey call, so an observer must
    // copy its fields rather than keep the object.
    private final StreamKey mStreamKey = new StreamKey();

    private VeAudioFrame convertFrame(IAudioFrame iAudioFrame) {
      // Reuses a pooled wrapper when one is available; the same wrapper is refilled field by field
      // for each callback.
      VeAudioFrame veAudioFrame = sVeAudioFramePool.acquire();
      if (veAudioFrame  == null) {
        veAudioFrame = new VeAudioFrame();
      }
      veAudioFrame.timestamp_us = iAudioFrame.timestamp_us();
      veAudioFrame.sampleRate = VeAudioFrame.VeAudioSampleRate.fromValue(iAudioFrame.sample_rate().value());
      veAudioFrame.channel = VeAudioFrame.VeAudioChannel.fromValue(iAudioFrame.channel().value());
      veAudioFrame.dataBuffer = iAudioFrame.getDataBuffer();
      veAudioFrame.dataSize = iAudioFrame.data_size();
      veAudioFrame.frameType = VeAudioFrame.VeAudioFrameType.fromValue(iAudioFrame.frame_type().value());
      return veAudioFrame;
    }

    private StreamKey convertStreamKey(RemoteStreamKey key) {
      mStreamKey.roomId = key.getRoomId();
      mStreamKey.userId = key.getUserId();
      mStreamKey.isScreen = key.getStreamIndex() == StreamIndex.STREAM_INDEX_SCREEN;
      return mStreamKey;
    }

    @Override
    public void onMixedAudioFrame(IAudioFrame iAudioFrame) {
      AudioFrameObserver observer = mAudioFrameObserverRef.get();
      if (observer != null) {
        VeAudioFrame frame = convertFrame(iAudioFrame);
        observer.onMixedAudioFrame(frame);
        // The wrapper returns to the pool as soon as the observer callback returns, so an observer
        // must not keep the frame after the call.
        sVeAudioFramePool.release(frame);
      }
    }

    @Override
    public void onPlaybackAudioFrame(IAudioFrame iAudioFrame) {
      AudioFrameObserver observer = mAudioFrameObserverRef.get();
      if (observer != null) {
        VeAudioFrame frame = convertFrame(iAudioFrame);
        observer.onPlaybackAudioFrame(frame);
        sVeAudioFramePool.release(frame);
      }
    }

    @Override
    public void onRecordAudioFrame(IAudioFrame iAudioFrame) {
      AudioFrameObserver observer = mAudioFrameObserverRef.get();
      if (observer != null) {
        VeAudioFrame frame = convertFrame(iAudioFrame);
        observer.onRecordAudioFrame(frame);
        sVeAudioFramePool.release(frame);
      }
    }

    @Override
    public void onRemoteUserAudioFrame(RemoteStreamKey remoteStreamKey, IAudioFrame iAudioFrame) {
      AudioFrameObserver observer = mAudioFrameObserverRef.get();
      if (observer != null) {
        VeAudioFrame frame = convertFrame(iAudioFrame);
        // Passes along whether the observer was registered in pull mode, so the observer can tell
        // pulled remote audio from pushed audio.
        observer.onRemoteUserAudioFrame(convertStreamKey(remoteStreamKey), frame, mUsePullStrategy);
        sVeAudioFramePool.release(frame);
      }
    }
  };

  /**
   * False when the wrapper's init failed; create then returns null, so callers never receive an
   * instance without a working engine.
   */
  private final boolean mInitSuccess;

  /**
   * Stream info keyed by user id, filled by onStreamAdd and removed when a stream is removed or
   * its user leaves; getStreamInfo, isStreamEmpty and isSubscribedStream read it.
   */
  private final Map<String, StreamInfo> mStreamInfoState = new ConcurrentHashMap<>();

  /**
   * Per-user status flags; an entry exists only after onStreamSubscribed with state 0, and pause,
   * resume and first-frame rendering modify existing entries only.
   */
  private final Map<String, Integer> mStreamStatusState = new ConcurrentHashMap<>();

  /**
   * Set to false once onStreamStarted has fired for a user, so later transitions into 5 or 7
   * report onStreamResumed instead.
   */
  private final Map<String, Boolean> mFirstSubScribeState = new ConcurrentHashMap<>();

  /**
   * Remote user ids in join order, used only to decide when flag 2 is set or cleared.
   */
  private final List<String> mRemoteUserIds = new ArrayList<>();

  /**
   * Latest video subscription result per uid; a missing entry counts as muted in isVideoMuted.
   */
  private final Map<String,Boolean> mVideoSubscribedState = new ConcurrentHashMap<>();

  private final Map<String,Boolean> mAudioSubscribedState = new ConcurrentHashMap<>();

  /**
   * Remote audio mute choices made through muteAudio, so resume can restore them instead of always
   * unmuting audio.
   */
  private final Map<String,Boolean> mAudioMuteState = new ConcurrentHashMap<>();

  private final Map<String,Integer> mRemoteAudioPlaybackVolumes = new ConcurrentHashMap<>();

  /**
   * One AudioFrame reused for every pushed audio frame; its channel, rate and sample count are
   * fixed by the first frame pushed after creation or release.
   */
  private final AtomicReference<AudioFrame> mAudioFrameRef = new AtomicReference<>();

  /**
   * Volatile so flag checks from other threads see the latest value; addStatus and removeStatus
   * read and then write it in two steps.
   */
  private volatile int mStatus = 0;

  private final IByteRtcEngine mByteRtcEngine;

  private final RtcInitInfo mRtcInitInfo;

  /**
   * Builds the wrapper and calls init; the listener is attached and flag 1 set only when init
   * succeeds.
   */
  private CoreByteRtcEngine(CoreConfig config) {
    mByteRtcEngine = new ByteRtcEngineWrapper(config.getRtcInitInfo());
    mRtcInitInfo = config.getRtcInitInfo();
    mInitSuccess = mByteRtcEngine.init(config.getEngineProvider());
    if (mInitSuccess) {
      if (StatusUtil.isStatusEnabled(mStatus, 1)) {
        throw new IllegalStateException("CoreEngine has not been released");
      }
      mAudioPlaybackDevice = 3;
      mByteRtcEngine.setEngineListener(mInternalEngineListener);
      addStatus(1);
    }
  }

  /**
   * Sets one engine flag with StatusUtil and logs the old and new values.
   */
  private void addStatus(int status) {
    int oldStatus = mStatus;
    mStatus = StatusUtil.addStatus(oldStatus, status);
    AcLog.v(TAG, "addStatus: " + oldStatus + "-->" + mStatus);
  }

  /**
   * Maps this module's StreamType onto the RTC library's MediaStreamType; any other value throws
   * IllegalArgumentException.
   */
  private MediaStreamType convertStreamType(StreamType streamType) {
    switch (streamType) {
      case BOTH:
        return MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
      case AUDIO:
        return MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO;
      case VIDEO:
        return MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO;
      default:
        throw new IllegalArgumentException("never reach");
    }
  }

  /**
   * Converts a pushed VeAudioFrame using the cached frame. Only the first call after the cache is
   * empty sets channel and rate; samples is the rate value divided by 100, so 48000 gives 480.
   */
  private AudioFrame convertToAudioFrame(VeAudioFrame veAudioFrame) {
    AudioFrame audioFrame = mAudioFrameRef.get();
    if (audioFrame == null) {
      audioFrame = new AudioFrame();
      mAudioFrameRef.set(audioFrame);
      audioFrame.channel = AudioChannel.fromId(veAudioFrame.channel.value);
      audioFrame.sampleRate = AudioSampleRate.fromId(veAudioFrame.sampleRate.value);
      audioFrame.samples = audioFrame.sampleRate.value() / 100;
    }
    // Copies dataSize bytes from the source buffer's current position into a fresh array, which
    // advances that buffer's position by the same amount.
    byte[] buffer = new byte[veAudioFrame.dataSize];
    veAudioFrame.dataBuffer.get(buffer);
    audioFrame.buffer = buffer;
    return audioFrame;
  }

  /**
   * Wraps a VeVideoFrame as the RTC library's VideoFrame. CPU formats are split into plane slices
   * that share the caller's ByteBuffer, and the OES texture format is passed through with its EGL
   * context and matrix. Timestamps are converted from nanoseconds to microseconds.
   */
  private VideoFrame convertToVideoFrame(VeVideoFrame veVideoFrame) {
    ByteBuffer byteBuffer = veVideoFrame.buffer;
    // 1: I420, 2: NV12, 11: OES texture
    if (veVideoFrame.format == 1) {
      // I420 layout: a Y plane of height*stride bytes, then U and V planes of a quarter of that
      // each, with half the stride. For example, stride 1280 and height 720 put U at 921600 and V
      // at 1152000, each with stride 640.
      int unitBufferSize = veVideoFrame.height * veVideoFrame.stride;
      int uvBufferSize = unitBufferSize / 4;
      int uvStrideSize = veVideoFrame.stride / 2;
      byteBuffer.position(0);
      byteBuffer.limit(byteBuffer.capacity());
      // Position is set to 0 before the limit is lowered, because lowering the limit below the
      // position would also pull the position down.
      byteBuffer.position(0);
      byteBuffer.limit(unitBufferSize);
      ByteBuffer yBuffer = byteBuffer.slice();
      byteBuffer.limit(unitBufferSize + uvBufferSize);
      byteBuffer.position(unitBufferSize);
      ByteBuffer uBuffer = byteBuffer.slice();
      // The limit is raised to capacity before the position moves to the V offset, since a
      // position beyond the current limit is rejected by ByteBuffer.
      byteBuffer.limit(byteBuffer.capacity());
      byteBuffer.position(unitBufferSize + uvBufferSize);
      ByteBuffer vBuffer = byteBuffer.slice();
      // Restores the full window so the caller's buffer is left as it was; the slices keep their
      // own positions and limits.
      byteBuffer.position(0);
      byteBuffer.limit(byteBuffer.capacity());

      VideoFrame videoFrame =
          new CpuBufferVideoFrameBuilder(VideoPixelFormat.I420)
          .setWidth(veVideoFrame.width)
          .setHeight(veVideoFrame.height)
          .setRotation(VideoRotation.fromId(veVideoFrame.rotation))
          .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veVideoFrame.timestamp))
          .setExternalDataInfo(veVideoFrame.extentData)
          .setPlaneData(0, yBuffer)
          .setPlaneStride(0, veVideoFrame.stride)
          .setPlaneData(1, uBuffer)
          .setPlaneStride(1, uvStrideSize)
          .setPlaneData(2, vBuffer)
          .setPlaneStride(2, uvStrideSize)
          .setReleaseCallback(new Runnable() {
            @Override
            public void run() {
              // do nothing
            }
          })
          .build();
      return videoFrame;
    } else if (veVideoFrame.format == 2) {
      // NV12 layout: a Y plane of height*stride bytes followed by one interleaved UV plane that
      // runs to capacity and uses the same stride.
      int unitBufferSize = veVideoFrame.height * veVideoFrame.stride;
      byteBuffer.position(0);
      byteBuffer.limit(unitBufferSize);
      ByteBuffer yBuffer = byteBuffer.slice();
      byteBuffer.position(unitBufferSize);
      byteBuffer.limit(byteBuffer.capacity());
      ByteBuffer uvBuffer = byteBuffer.slice();
      byteBuffer.position(0);
      byteBuffer.limit(byteBuffer.capacity());
      VideoFrame videoFrame =
          new CpuBufferVideoFrameBuilder(VideoPixelFormat.NV12)
          .setWidth(veVideoFrame.width)
          .setHeight(veVideoFrame.height)
          .setRotation(VideoRotation.fromId(veVideoFrame.rotation))
          .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veVideoFrame.timestamp))
          .setExternalDataInfo(veVideoFrame.extentData)
          .setPlaneData(0, yBuffer)
          .setPlaneStride(0, veVideoFrame.stride)
          .setPlaneData(1, uvBuffer)
          .setPlaneStride(1, veVideoFrame.stride)
          .setReleaseCallback(new Runnable() {
            @Override
            public void run() {
              // do nothing
            }
          })
          .build();
      return videoFrame;
    } else if (veVideoFrame.format == 11) {
      VideoFrame videoFrame =
          new GLTextureVideoFrameBuilder(VideoPixelFormat.TEXTURE_OES)
          .setEGLContext(veVideoFrame.eglContext14)
          .setTextureID(veVideoFrame.textureId)
          .setTextureMatrix(veVideoFrame.transform)
          .setExternalDataInfo(veVideoFrame.extentData)
          .setWidth(veVideoFrame.width)
          .setHeight(veVideoFrame.height)
          .setRotation(VideoRotation.fromId(veVideoFrame.rotation))
          .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veVideoFrame.timestamp))
          .build();
      return videoFrame;
    } else {
      // Formats other than 1, 2 and 11 are rejected rather than pushed.
      throw new UnsupportedOperationException("frame format of " + veVideoFrame.format +
          " is not supported");
    }
  }

  /**
   * Returns null when engine init failed, so a non-null result always has flag 1 set.
   */
  public static CoreByteRtcEngine create(CoreConfig config) {
    CoreByteRtcEngine byteRtcEngine = new CoreByteRtcEngine(config);
    if (!byteRtcEngine.mInitSuccess) {
      return null;
    }
    return byteRtcEngine;
  }

  /**
   * Returns true only when muteAudio last recorded true for the uid; an unknown uid reads as not
   * muted.
   */
  private boolean isAudioMutedByUser(String uid) {
    Boolean mute = mAudioMuteState.get(uid);
    return mute != null && mute;
  }

  /**
   * Only an initialised engine leaves the room; the returned code is logged, and -1 means no leave
   * call was made.
   */
  private void leaveRoom() {
    int ret = -1;
    boolean inited = StatusUtil.isStatusEnabled(mStatus, 1);
    if (inited) {
      // Resets the status to flag 1 alone, dropping remote activity, room and local publish flags,
      // so start can join again.
      setStatus(1);
      if (mByteRtcEngine != null) {
        ret = mByteRtcEngine.leaveRoom();
      }
    }
    AcLog.i(TAG, "leaveRoom: inited: " + inited + ", ret: " + ret);
  }

  /**
   * Per-user status 7 (1+2+4) or 5 (1+4) means video is subscribed and rendering, and triggers
   * onStreamStarted the first time and onStreamResumed afterwards. Status 9 (1+8) triggers
   * onStreamPaused. Other values only log.
   */
  private void notifyStreamStatusChanged(String userId, int status) {
    String cb = null;
    if (mCoreEngineListener != null) {
      if (status == 7 || status == 5) {
        Boolean firstSubscribed = mFirstSubScribeState.get(userId);
        if (firstSubscribed != null && !firstSubscribed) {
          mCoreEngineListener.onStreamResumed(userId);
          cb = "onStreamResumed";
        } else {
          mCoreEngineListener.onStreamStarted(userId);
          cb = "onStreamStarted";
          mFirstSubScribeState.put(userId,false);
        }
      } else if (status == 9) {
        mCoreEngineListener.onStreamPaused(userId);
        cb = "onStreamPaused";
      }
    }
    AcLog.d(TAG, "notifyStreamStatusChanged: userId = " + userId
        + ", status = " + status
        + ", callback = " + cb);
  }

  /**
   * Returns 0 for an empty uid or a uid with no cached volume, so callers cannot tell silence from
   * unknown.
   */
  private int readRemoteAudioPlaybackVolume(String userId) {
    int ret = 0;
    Integer volumeValue = null;
    if (!TextUtils.isEmpty(userId)) {
      volumeValue = mRemoteAudioPlaybackVolumes.get(userId);
    }
    if (volumeValue != null) {
      ret = volumeValue;
    }
    return ret;
  }

  private void removeStatus(int status) {
    int oldStatus = mStatus;
    mStatus = StatusUtil.deleteStatus(oldStatus, status);
    AcLog.v(TAG, "removeStatus: " + oldStatus + "-->" + mStatus);
  }

  /**
   * Overwrites every engine flag at once instead of setting or clearing a single one.
   */
  private void setStatus(int status) {
    int oldStatus = mStatus;
    mStatus = status;
    AcLog.v(TAG, "setStatus: " + oldStatus + "-->" + mStatus);
  }

  /**
   * Starts at most one pull thread; the loop ends once isPullingAudioFrame is cleared by
   * stopAudioDataLoop or release.
   */
  private void startAudioPullLoop() {
    if (isPullingAudioFrame) {
      return;
    }
    isPullingAudioFrame = true;
    new Thread("AudioPullThread") {
      @Override
      public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Pulls follow a fixed 10 ms schedule. For example, the first pull at 1000 sets the base;
        // if the thread next reaches the check at 1035, it pulls immediately for 1010, 1020 and
        // 1030, and then waits.
        final long pullInterval = 10; // 10ms
        long timeStamp = 0;
        // The same frame is reused for every pull: 480 samples at 48000 per second is 10 ms of
        // mono audio, held in 960 bytes.
        AudioFrame audioFrame =
            new AudioFrame(new byte[960], 480, AudioSampleRate.AUDIO_SAMPLE_RATE_48000,
            AudioChannel.AUDIO_CHANNEL_MONO);
        while (mByteRtcEngine != null && isPullingAudioFrame) {
          long begin = System.currentTimeMillis();
          // The loop polls the clock without sleeping until the next 10 ms slot is due.
          if (begin - timeStamp < pullInterval) {
            continue;
          }
          // Checked again because stopAudioDataLoop may run on another thread between the loop
          // test and the pull.
          if (mByteRtcEngine != null && isPullingAudioFrame) {
            mByteRtcEngine.pullExternalAudioFrame(audioFrame);
          }
          if (timeStamp > 0) {
            timeStamp += pullInterval;
          } else {
            timeStamp = begin;
          }
        }
      }
    }.start();
  }

  /**
   * Empty uids are ignored, so their volume is never cached.
   */
  private void writeRemoteAudioPlaybackVolume(String userId, int volume) {
    if (!TextUtils.isEmpty(userId)) {
      mRemoteAudioPlaybackVolumes.put(userId, volume);
    }
  }

  /**
   * Leaves the room before release destroys the engine and clears all cached state.
   */
  @Override
  public void closeEngine() {
    leaveRoom();
    release();
  }

  /**
   * The flag is updated before the engine call and is not rolled back if that call fails.
   */
  @Override
  public int enableLocalAudio(boolean enable) {
    if(enable){
      addStatus(16);
    }else{
      removeStatus(16);
    }
    return mByteRtcEngine.enableLocalAudio(enable);
  }

  @Override
  public int enableLocalVideo(boolean enable) {
    if(enable){
      addStatus(8);
    }else{
      removeStatus(8);
    }
    return mByteRtcEngine.enableLocalVideo(enable);
  }

  /**
   * Based on subscription state, not on muteAudio; true when the uid has no subscription entry or
   * is unsubscribed.
   */
  @Override
  public boolean isAudioMuted(String userId) {
    Boolean subscribe = mAudioSubscribedState.get(userId);
    return subscribe == null || !subscribe;
  }

  /**
   * True only while the user's status has flag 4, meaning video is subscribed; false for empty or
   * unknown uids.
   */
  @Override
  public boolean isPlaying(String uid) {
    Integer status  = null;
    if (!TextUtils.isEmpty(uid)) {
      status = mStreamStatusState.get(uid);
    }
    if (status == null) {
      return false;
    }
    return StatusUtil.isStatusEnabled(status, 4);
  }

  @Override
  public boolean isVideoMuted(String uid) {
    Boolean subscribe = mVideoSubscribedState.get(uid);
    return subscribe == null || !subscribe;
  }

  @Override
  public void muteAudio(String uid, boolean mute) {
    AcLog.d(TAG, "muteAudio: uid = [" + uid + "], mute = [" + mute + "]");
    if (mByteRtcEngine != null) {
      // Remembered so resume can restore this choice after a pause.
      mAudioMuteState.put(uid,mute);
      mByteRtcEngine.muteRemoteAudioStream(uid, mute);
    }
  }

  @Override
  public void muteVideo(String uid, boolean mute) {
    AcLog.d(TAG, "muteVideo: uid = [" + uid + "], mute = [" + mute + "]");
    // Video mute is not remembered, so resume always unmutes video.
    if (mByteRtcEngine != null) {

      mByteRtcEngine.muteRemoteVideoStream(uid, mute);
    }
  }

  /**
   * Sets flag 8 on a known user and mutes both remote streams; no listener callback fires here.
   */
  @Override
  public void pause(String userId) {
    if (checkUserIdError(userId)) {
      return;
    }

    Integer status = mStreamStatusState.get(userId);
    if(status != null){
      int newStatus = StatusUtil.addStatus(status, 8);
      mStreamStatusState.put(userId, newStatus);
      AcLog.d(TAG,"pause: "+userId+": " + status +"-->"+newStatus);
    }
    if (mByteRtcEngine != null) {
      mByteRtcEngine.muteRemoteVideoStream(userId,true);
      mByteRtcEngine.muteRemoteAudioStream(userId,true);
    }
  }

  /**
   * Mutes every remote stream without changing any per-user status or remembered mute.
   */
  @Override
  public void pauseAll() {
    if (mByteRtcEngine != null) {
      mByteRtcEngine.muteAllRemoteAudioStreams(true);
      mByteRtcEngine.muteAllRemoteVideoStreams(true);
    }
  }

  /**
   * Engine flags change only when the engine returns 0; other StreamType values leave them
   * unchanged.
   */
  @Override
  public int publishStream(StreamType streamType) {
    int ret = mByteRtcEngine.publishStream(streamType);
    if (ret == 0) {
      switch (streamType) {
        case AUDIO:
          addStatus(16);
          break;
        case VIDEO:
          addStatus(8);
          break;
        case BOTH:
          addStatus(16);
          addStatus(8);
          break;
        default:
          break;
      }
    }
    return ret;
  }

  @Override
  public int pushExternalAudioFrame(@com.volcengine.cloudcore.common.mode.StreamIndex int streamIndex,
      VeAudioFrame veAudioFrame) {
    // Index 0 selects the main stream, and any other value selects the screen stream.
    StreamIndex sIndex = streamIndex == 0 ?
        StreamIndex.STREAM_INDEX_MAIN : StreamIndex.STREAM_INDEX_SCREEN;
    AudioFrame audioFrame = convertToAudioFrame(veAudioFrame);
    if (mByteRtcEngine == null) {
      return -1;
    }
    return mByteRtcEngine.pushExternalAudioFrame(sIndex, audioFrame);
  }

  @Override
  public int pushExternalVideoFrame(@com.volcengine.cloudcore.common.mode.StreamIndex int streamIndex,
      VeVideoFrame veVideoFrame) {
    StreamIndex sIndex = streamIndex == 0 ?
        StreamIndex.STREAM_INDEX_MAIN : StreamIndex.STREAM_INDEX_SCREEN;
    VideoFrame videoFrame = convertToVideoFrame(veVideoFrame);
    if (mByteRtcEngine == null) {
      return -1;
    }
    return mByteRtcEngine.pushExternalVideoFrame(sIndex, videoFrame);
  }

  /**
   * A callback observer cannot be added while the pull loop runs, and a pull observer cannot
   * replace an existing observer. Passing null bypasses both checks and unregisters; in pull mode
   * it also stops the loop.
   */
  @Override
  public void registerAudioFrameObserver(boolean usePullStrategy,
      AudioFrameObserver audioFrameObserver) {
    if (!usePullStrategy && audioFrameObserver != null && isPullingAudioFrame) {
      throw new UnsupportedOperationException("already in pulling audio frame state.");
    }

    if (usePullStrategy && audioFrameObserver != null && mAudioFrameObserverRef.get() != null) {
      throw new UnsupportedOperationException("already in pushing audio frame state.");
    }

    // The observer and mode are stored before the engine is told, so the inner observer already
    // sees them when frames start arriving.
    mAudioFrameObserverRef.set(audioFrameObserver);
    mUsePullStrategy = usePullStrategy;
    if (audioFrameObserver == null) {
      mByteRtcEngine.registerAudioFrameObserver(usePullStrategy, null);
      if (usePullStrategy) {
        stopAudioDataLoop();
      }
    } else {
      mByteRtcEngine.registerAudioFrameObserver(usePullStrategy, mIAudioFrameObserver);
      if (usePullStrategy) {
        startAudioPullLoop();
      }
    }
  }

  /**
   * Clears the listener and every cached map, stops pulling, unregisters any audio observer and
   * drops the cached push frame. The engine is destroyed only if some flag is still set, and
   * status ends at 0.
   */
  public void release() {
    mCoreEngineListener = null;
    mStreamInfoState.clear();
    mStreamStatusState.clear();
    mFirstSubScribeState.clear();
    mRemoteUserIds.clear();
    mVideoSubscribedState.clear();
    mAudioSubscribedState.clear();
    mAudioMuteState.clear();
    mRemoteAudioPlaybackVolumes.clear();
    stopAudioDataLoop();

    // Unregisters with the stored mode, so a pull observer's loop is stopped through the same path
    // as a caller unregistering.
    if (mAudioFrameObserverRef.get() != null) {
      registerAudioFrameObserver(mUsePullStrategy, null);
    }
    mAudioFrameRef.set(null);

    int ret = -1;
    // A second release finds status 0 and skips destroy; ret then logs as -1.
    if (mStatus != 0 && mByteRtcEngine != null) {
      ret = mByteRtcEngine.destroy();
    }
    setStatus(0);
    AcLog.i(TAG, "release: ret=" + ret);
  }

  @Override
  public void resume(String userId) {
    if (checkUserIdError(userId)) {
      return;
    }
    if (mByteRtcEngine != null) {
      mByteRtcEngine.muteRemoteVideoStream(userId,false);
      // Audio stays muted if muteAudio last asked for it, while video is always unmuted.
      mByteRtcEngine.muteRemoteAudioStream(userId,isAudioMutedByUser(userId));
    }
    Integer status = mStreamStatusState.get(userId);
    if(status != null){
      // Clears the pause flag only for users with a status entry; like pause, it fires no
      // callback.
      int newStatus = StatusUtil.deleteStatus(status, 8);
      mStreamStatusState.put(userId, newStatus);
      AcLog.d(TAG,"resume: " + userId + ": "+status+"-->"+newStatus);
    }
  }

  /**
   * Unmutes every remote stream regardless of remembered per-user audio mutes.
   */
  @Override
  public void resumeAll() {
    if(mByteRtcEngine != null){
      mByteRtcEngine.muteAllRemoteAudioStreams(false);
      mByteRtcEngine.muteAllRemoteVideoStreams(false);
    }
  }

  /**
   * Returns 0 only when the data is non-empty, the uid is set, the engine reports prepared and the
   * send returns a positive id; otherwise -1.
   */
  @Override
  public int sendBinaryMessage(String uid, byte[] data, int reliable) {
    int res = -1;
    if (data != null && data.length != 0 && !TextUtils.isEmpty(uid)
        && mByteRtcEngine != null && isPrepared()) {
      long result = mByteRtcEngine
          .sendBinaryMessage(uid, data, reliable);
      if (result > 0) {
        res = 0;
      }
    }
    return res;
  }

  @Override
  public int sendMessage(String uid, String message, int reliable) {
    int res = -1;
    // An empty message or uid returns -1 silently; only a not-prepared engine logs the aborted
    // message.
    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(uid)) {
      if (mByteRtcEngine != null && isPrepared()) {
        long result = mByteRtcEngine
            .sendMessage(uid, message, reliable);
        if (result > 0) {
          res = 0;
        }
      } else {
        AcLog.w(TAG, "sendMessage abort:" + message);
      }
    }
    return res;
  }

  @Override
  public void setAudioJitterBufferDelay(int mode, String uid, int min, int max) {
    if (mByteRtcEngine != null) {
      mByteRtcEngine.setAudioJitterBufferDelay(mode,uid,min,max);
    }
  }

  @Override
  public void setAudioPlaybackDevice(int device) {
    // The cached device changes only when the engine accepts the request with 0.
    int ret = mByteRtcEngine.setAudioPlaybackDevice(device);
    if (ret == 0) {
      mAudioPlaybackDevice = device;
    }
  }

  @Override
  public int setAudioSourceType(@com.volcengine.cloudcore.common.mode.StreamIndex int streamIndex,
      @AudioSourceType int audioSourceType) {
    // Index 0 selects the main stream, and any other value selects the screen stream; the source
    // type integer is converted by the library's fromId.
    StreamIndex sIndex = streamIndex == 0 ?
        StreamIndex.STREAM_INDEX_MAIN : StreamIndex.STREAM_INDEX_SCREEN;
    com.ss.bytertc.engine.data.AudioSourceType aType =
        com.ss.bytertc.engine.data.AudioSourceType.fromId(audioSourceType);
    return mByteRtcEngine.setAudioSourceType(sIndex, aType);
  }

  @Override
  public void setAvSyncParam(int type, String value1, String value2) {
    if (mByteRtcEngine != null) {
      mByteRtcEngine.setAvSyncParam(type, value1, value2);
    }
  }

  @Override
  public int setLocalAudioCaptureVolume(int volume) {
    // Cached only when the engine returns 0; a later local audio report overwrites it with
    // measured volume.
    int ret = mByteRtcEngine.setLocalAudioCaptureVolume(volume);
    if (ret == 0) {
      mLocalAudioCaptureVolume = volume;
    }
    return ret;
  }

  @Override
  public int setLocalAudioPlaybackVolume(int volume) {
    // The engine result is not checked, so this always caches the value and returns 0.
    mByteRtcEngine.setLocalPlaybackVolume(volume);
    mLocalAudioPlaybackVolume = volume;
    return 0;
  }

  @Override
  public void setRemoteAudioPlaybackVolume(String userId, int volume) {
    // The cached value is later replaced by measured levels from remote audio reports.
    mByteRtcEngine.setRemotePlaybackVolume(userId, volume);
    writeRemoteAudioPlaybackVolume(userId, volume);
  }

  @Override
  public int setVideoSourceType(@com.volcengine.cloudcore.common.mode.StreamIndex int streamIndex,
      @VideoSourceType int videoSourceType) {
    StreamIndex sIndex = streamIndex == 0 ?
        StreamIndex.STREAM_INDEX_MAIN : StreamIndex.STREAM_INDEX_SCREEN;
    com.ss.bytertc.engine.data.VideoSourceType vType =
        com.ss.bytertc.engine.data.VideoSourceType.fromId(videoSourceType);
    return mByteRtcEngine.setVideoSourceType(sIndex, vType);
  }

  @Override
  public int start() {
    // Joins only when status is exactly 1 (initialised with no other flags); otherwise nothing is
    // called and -4 is returned.
    int ret = -4;
    if(mStatus == 1){
      ret = mByteRtcEngine.joinRoom(mRtcInitInfo.token,
              mRtcInitInfo.room_id, mRtcInitInfo.client_user_id,
              mRtcInitInfo.autoSubscribeStream,
              mRtcInitInfo.streamType);
    }
    AcLog.d(TAG,"start: ret="+ret);

    return ret;
  }

  @Override
  public int unpublishStream(StreamType streamType) {
    // Flags are cleared before the engine call, whatever that call returns.
    switch (streamType) {
      case BOTH:
        removeStatus(16);
        removeStatus(8);
        break;
      case AUDIO:
        removeStatus(16);
        break;
      case VIDEO:
        removeStatus(8);
        break;
      default:
        break;
    }
    return mByteRtcEngine.unpublishStream(streamType);
  }

  @Override
  public void updateVideoRenderMode(String roomId, String userId, @VideoRenderMode int mode,
      int rotation) {
    AcLog.d(TAG, "updateVideoRenderMode"
        + ": roomId=" + roomId
        + ", userId=" + userId
        + ", renderMode=" + mode
        + ", videoRotation=" + rotation);
    mByteRtcEngine.updateRemoteVideoCanvas(roomId, userId, mode, rotation);
  }

  @Override
  public int getAudioPlaybackDevice() {
    return mAudioPlaybackDevice;
  }

  @Override
  public ICoreEngineListener getCoreEngineListener() {
    return mCoreEngineListener;
  }

  @Override
  public int getLocalAudioCaptureVolume() {
    return mLocalAudioCaptureVolume;
  }

  @Override
  public int getLocalAudioPlaybackVolume() {
    return mLocalAudioPlaybackVolume;
  }

  @Override
  public int getRemoteAudioPlaybackVolume(String userId) {
    return readRemoteAudioPlaybackVolume(userId);
  }

  @Override
  public StreamInfo getStreamInfo(String userId) {
    return TextUtils.isEmpty(userId) ? null : mStreamInfoState.get(userId);
  }

  @Override
  public String getVersion() {
    return mByteRtcEngine.getVersion();
  }

    @Override
    public boolean isEnableLocalAudio() {
        // Reads engine flag 16, set by enableLocalAudio(true) or publishing audio.
        return StatusUtil.isStatusEnabled(mStatus, 16);
    }

    @Override
    public boolean isEnableLocalVideo() {
        return StatusUtil.isStatusEnabled(mStatus, 8);
    }

  @Override
  public boolean isInit() {
    return StatusUtil.isStatusEnabled(mStatus, 1);
  }

  @Override
  public boolean isPrepared() {
    // Flag value 7 combines 1 (initialised), 2 (remote activity) and 4 (in room); sendMessage and
    // sendBinaryMessage require it.
    return StatusUtil.isStatusEnabled(mStatus, 7);
  }

  @Override
  public boolean isStreamEmpty() {
    return mStreamInfoState.isEmpty();
  }

  @Override
  public boolean isSubscribedStream(String uid) {
    // True once stream info for the uid has arrived, which is not the same as being subscribed in
    // the subscription maps.
    return !TextUtils.isEmpty(uid) && mStreamInfoState.containsKey(uid);
  }

  @Override
  public void setCoreEngineListener(ICoreEngineListener engineListener) {
    mCoreEngineListener = engineListener;
  }

  @Override
  public void setLocalMirrorMode(MirrorMode mirrorMode) {
    mByteRtcEngine.setLocalVideoMirrorMode(mirrorMode);
  }

  @Override
  public void setLocalVideoView(SurfaceView view, RenderMode mode) {
    mByteRtcEngine.setLocalVideoCanvas(view, mode);
  }

  @Override
  public void setStreamSubState(String uid, int streamType, boolean isSub) {
    // Routed through the inner listener so the subscription maps are updated and the outer
    // listener is notified as for an engine callback.
    mInternalEngineListener.onSDKSubscribeStateChanged(uid, streamType, isSub);
  }

  @Override
  public void setVideoEncoderConfig(List<LocalVideoStreamDescription> descriptions) {
    mByteRtcEngine.setVideoEncoderConfig(descriptions);
  }

  @Override
  public void setupVideoView(String uidStr, View videoView) {
    AcLog.d(TAG, "setupVideoView uid "+uidStr );
    mByteRtcEngine.setRemoteVideoCanvas(uidStr, videoView);
  }

  @Override
  public void setupVideoView(String uidStr, View videoView, @VideoRenderMode int renderMode) {
    AcLog.d(TAG, "setupVideoView: uid: " + uidStr + ", renderMode: " + renderMode);
    mByteRtcEngine.setRemoteVideoCanvas(uidStr, videoView, renderMode);
  }


  @Override
  public void subscribeStream(String uid, StreamType streamType) {
    mByteRtcEngine.subscribeStream(uid, convertStreamType(streamType));
  }

  @Override
  public int switchCamera(CameraId cameraId) {
    return mByteRtcEngine.switchCamera(cameraId);
  }

  @Override
  public void unsubscribeStream(String uid, StreamType streamType) {
    mByteRtcEngine.unsubscribeStream(uid, convertStreamType(streamType));
  }

  @Override
  public void updateToke(String token) {
    mByteRtcEngine.updateToken(token);
  }

  /**
   * True for a null or empty id, in which case pause and resume return without any change.
   */
  private boolean checkUserIdError(String userId) {
    return TextUtils.isEmpty(userId);
  }

  private void stopAudioDataLoop() {
    // Only clears the flag; the pull thread exits on its next loop check.
    isPullingAudioFrame = false;
  }

  /**
   * -1 until engine init succeeds, then updated from engine callbacks and accepted
   * setAudioPlaybackDevice calls.
   */
  private int mAudioPlaybackDevice = -1;

  /**
   * Video description index from the last successful subscribe; onStreamAdd uses it to mark which
   * description is subscribed.
   */
  private int currentVideoIndex;

  /**
   * The caller's audio observer; null when none is registered, and the inner frame callbacks skip
   * conversion when it is null.
   */
  private final AtomicReference<AudioFrameObserver> mAudioFrameObserverRef = new AtomicReference<>();

  /**
   * Volatile because the pull thread reads it while other threads start or stop the loop.
   */
  private volatile boolean isPullingAudioFrame = false;

  /**
   * Mode of the current registration, passed to remote audio callbacks and reused by release when
   * unregistering.
   */
  private boolean mUsePullStrategy;
}
