/*
 * Turns callbacks from the RTC engine into calls on an IEngineListener and into monitoring
 * reports. A typical callback logs, may report a named event with selected fields to the
 * MonitorService from SDKContext, converts engine types into cloudcore types, and passes the
 * listener call to runOnMainThread. runOnMainThread runs the call at once when already on the main
 * looper and otherwise posts it to a main-thread Handler. Several paths drop screen-share streams
 * or non-main stream indexes before the listener sees them. Remote stream stats and room stats
 * arrive in two separate callbacks and are combined into one StreamStats by a Merge; setListener
 * connects the listener and release drops queued calls and detaches it.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.SubscribeState;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoStreamDescription;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioState;
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.type.FirstFramePlayState;
import com.ss.bytertc.engine.type.LocalStreamStats;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.RemoteStreamStats;
import com.ss.bytertc.engine.type.RtcUser;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Merge;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.VeConsumer;
import com.volcengine.cloudcore.engine.coreengine.bean.AudioVolume;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleStreamSubscribeInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.SimpleUserInfo;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.MonitorService;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the single listener reference, two volume lists shared between callbacks and main-thread
 * tasks, and the stats merge. Every listener method is called through runOnMainThread, so
 * listeners only run on the main thread.
 */
public class ByteRtcEngineEventDispatcher extends IRTCEngineEventHandler {
    public static final String TAG = "ByteRtcEngineEventDispatcher";
    /**
     * Bound to the main looper. Listener calls from non-main threads are queued here, and release
     * empties this queue.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by setListener and release, and read once per dispatch. While it is null, events are
     * dropped rather than held for later.
     */
    private IEngineListener mIEngineListener;
    /**
     * Pooled AudioVolume objects reused from one local audio report to the next. They are only
     * changed inside main-thread tasks, and the listener gets this same list instance every time.
     */
    private final List<AudioVolume> mLocalAudioProperties = new ArrayList<>();
    /**
     * Remote volumes are rebuilt on the engine callback thread and read on the main thread, so
     * both sides lock on this list.
     */
    private final List<AudioVolume> mRemoteAudioProperties = new ArrayList<>();
    /**
     * The first input is per-stream remote stats from onRemoteStreamStats and the second is room
     * stats from onRoomStats; the output is StreamStats.
     */
    private final Merge<RemoteStreamStats, RTCRoomStats, StreamStats> mSteamStatsMerge;

    public ByteRtcEngineEventDispatcher() {
        // The combiner takes the received video and audio bitrates from the room stats and every
        // other figure, uid included, from the remote stream stats. The merged value goes to
        // listener.onStreamStats through runOnMainThread. Merge decides when the combiner runs.
        mSteamStatsMerge = new Merge<>((remoteStreamStats, roomStats) -> new StreamStats(
                remoteStreamStats.uid,
                roomStats.rxVideoKBitRate,
                remoteStreamStats.videoStats.rtt,
                remoteStreamStats.videoStats.decoderOutputFrameRate,
                remoteStreamStats.videoStats.rendererOutputFrameRate,
                remoteStreamStats.videoStats.height,
                remoteStreamStats.videoStats.width,
                remoteStreamStats.videoStats.videoLossRate,
                remoteStreamStats.videoStats.stallCount,
                remoteStreamStats.videoStats.stallDuration,
                remoteStreamStats.videoStats.frozenRate,
                remoteStreamStats.videoStats.e2eDelay,
                remoteStreamStats.videoStats.codecType,
                roomStats.rxAudioKBitRate,
                remoteStreamStats.audioStats.jitterBufferDelay,
                remoteStreamStats.audioStats.rtt,
                remoteStreamStats.audioStats.audioLossRate,
                remoteStreamStats.audioStats.stallDuration
                ), data -> runOnMainThread(listener -> listener.onStreamStats(data)));
    }

    /**
     * Turns a subscribe state into a small error code plus the config's screen, video, audio and
     * video-index fields. For example, SUBSCRIBE_STATE_FAILED_SIGNAL gives errCode 4.
     */
    private SimpleStreamSubscribeInfo byteStreamInfoToSimpleInfo(SubscribeState state,
                                                                 SubscribeConfig subscribeConfig) {
        int errCode;
        switch (state) {
            case SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM:
                errCode = 1;
                break;
            case SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND:
                errCode = 2;
                break;
            case SUBSCRIBE_STATE_FAILED_AUTO_MODE:
                errCode = 3;
                break;
            case SUBSCRIBE_STATE_FAILED_SIGNAL:
                errCode = 4;
                break;
            // Any state not listed above, whether success or another failure, is reported as 0.
            default:
                errCode = 0;
                break;
        }
        return new SimpleStreamSubscribeInfo(
                errCode,
                subscribeConfig.isScreen,
                subscribeConfig.subVideo,
                subscribeConfig.subAudio,
                subscribeConfig.videoIndex
        );
    }

    /**
     * Returns null for null input. Otherwise it returns a StreamInfo holding the user id, the
     * screen, video and audio flags, and one VideoDescription for each engine description, kept in
     * order. Callers run it inside the posted task, so the conversion happens on the main thread.
     */
    private StreamInfo byteStreamToStream(RTCStream rtcStream) {
        StreamInfo streamInfo = null;
        if (rtcStream != null) {
            // The 4 is only the starting capacity of the list; more descriptions still fit.
            streamInfo = new StreamInfo(new ArrayList<>(4));
            streamInfo.userId = rtcStream.userId;
            streamInfo.isScreen = rtcStream.isScreen;
            streamInfo.hasVideo = rtcStream.hasVideo;
            streamInfo.hasAudio = rtcStream.hasAudio;
            // A null description list gives a StreamInfo with no video descriptions, not a null
            // one.
            if (rtcStream.videoStreamDescriptions != null) {
                for (int i = 0; i < rtcStream.videoStreamDescriptions.size(); i++) {
                    VideoStreamDescription description = rtcStream.videoStreamDescriptions.get(i);
                    // Width comes from videoSize.first and height from videoSize.second, followed
                    // by the frame rate and the max kbps limit.
                    StreamInfo.VideoDescription descriptionImpl =
                            new StreamInfo.VideoDescription(description.videoSize.first, description.videoSize.second, description.frameRate, description.maxKbps);
                    streamInfo.addVideoDescription(descriptionImpl);
                }
            }
        }
        return streamInfo;
    }

    /**
     * The listener is read once here, so a posted task calls the listener that was set at dispatch
     * time, even if setListener changes it before the task runs. On the main looper the consumer
     * runs synchronously inside the engine callback. On other threads it runs later, in posting
     * order with other queued tasks. With no listener the consumer is discarded and never runs.
     */
    private void runOnMainThread(VeConsumer<IEngineListener> consumer) {
        final IEngineListener listener = mIEngineListener;
        if (listener != null) {
            if(Looper.myLooper() == Looper.getMainLooper()){
                consumer.accept(listener);
            }else {
                mUIHandler.post(() -> consumer.accept(listener));
            }
        }
    }

    /**
     * Passes on only the numeric value of the new playback device.
     */
    @Override
    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice audioPlaybackDevice) {
        AcLog.v(TAG, "onAudioPlaybackDeviceChanged: device = [" + audioPlaybackDevice + "]");
        runOnMainThread(listener -> listener.onAudioPlaybackDeviceChanged(audioPlaybackDevice.value()));
    }

    /**
     * 当通话过程中 SDK 与服务器的连接状态改变时，会触发此回调。
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
        AcLog.d(TAG, "onConnectionStateChanged state:" + state + "  reason: " + reason);
        // State and reason are passed through as raw integers, with no mapping.
        runOnMainThread(listener -> listener.onConnectionStateChanged(state, reason));
    }

    /**
     * rtcSDK内部发生错误时，向用户报告错误信息，用户可以根据错误码或者调用getErrorDescription获取详细的错误信息
     *
     * @param errorCode 错误码
     */
    @Override
    public void onError(int errorCode) {
        AcLog.e(TAG, "error: " + errorCode);
        // The listener gets the engine code with a fixed message text. No description is looked
        // up.
        runOnMainThread(listener -> listener.onError(errorCode, "rtc error"));
    }

    /**
     * 视频首帧采集完成的通知
     *
     * @param streamIndex 视频流属性
     * @param videoFrameInfo 视频帧信息，详见类{@link VideoFrameInfo}
     */
    @Override
    public void onFirstLocalVideoFrameCaptured(StreamIndex streamIndex, VideoFrameInfo videoFrameInfo) {
        AcLog.d(
                TAG,
                "onFirstLocalVideoFrameCaptured: index=" +
                        streamIndex +
                        ", frameInfo=" +
                        videoFrameInfo
        );
        // Reported on every call, whether or not a listener is set.
        SDKContext.getMonitorService().reportOnlyEvent("event_onFirstCapture");
        // No stream index or frame info is passed on; the listener only learns that the first
        // frame was captured.
        runOnMainThread(IEngineListener::onFirstLocalVideoFrameCaptured);
    }

    /**
     * 本地用户订阅远端房间内的用户发布的流，收到第一帧远端音频数据的回调
     *
     * @param streamKey 远端音频流信息
     */
    @Override
    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
        AcLog.d(TAG, "onFirstRemoteAudioFrame: key=" + streamKey);
        // Only the main stream index reaches the listener. First audio frames of other indexes are
        // logged and then dropped.
        if (streamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_MAIN) {
            runOnMainThread(listener -> listener.onFirstRemoteAudioFrame(streamKey.getUserId()));
        }
    }

    /**
     * 远端视频首帧解码成功后的回调
     *
     * @param streamKey     视频流信息
     * @param videoFrameInfo 视频帧信息
     */
    @Override
    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        // The play elapsed time from the monitor service only goes into this log line.
        AcLog.d(TAG, "onFirstRemoteVideoFrameDecoded: key=" + streamKey + ", uid=" + streamKey.getUserId() + ", size=" + videoFrameInfo.getWidth() + "x" + videoFrameInfo.getHeight() + ", elapse=" + SDKContext.getMonitorService().getPlayElapsedTime());
        if (streamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_MAIN) {
            // The listener gets the user id and the decoded frame's width and height; the stream
            // index was already checked above.
            runOnMainThread(listener -> listener.onFirstRemoteVideoFrameDecoded(
                    streamKey.getUserId(),
                    videoFrameInfo.getWidth(),
                    videoFrameInfo.getHeight())
            );
        }
    }

    /**
     * 成功显示远端视频首帧画面后的回调
     *
     * @param streamKey     视频流信息
     * @param videoFrameInfo 视频帧信息
     */
    @Override
    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        AcLog.d(TAG, "onFirstRemoteVideoFrameRendered: key=" + streamKey + ", uid=" + streamKey.getUserId() + ", size=" + videoFrameInfo.getWidth() + "x" + videoFrameInfo.getHeight() + ", elapse=" + SDKContext.getMonitorService().getPlayElapsedTime());
        // This uses the same main-index filter as the decoded path, so listeners only get rendered
        // events for the main stream.
        if (streamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_MAIN) {
            runOnMainThread(listener -> listener.onFirstRemoteVideoFrameRendered(
                    streamKey.getUserId(),
                    videoFrameInfo.getWidth(),
                    videoFrameInfo.getHeight()
            ));
        }
    }


    //-------------------------
    //
    // RTC相关回调
    //
    //--------------------------

    /**
     * 离开房间回调
     *
     * @param roomStats 通话统计，详见类{@link RTCRoomStats}。
     */
    @Override
    public void onLeaveRoom(RTCRoomStats roomStats) {
        AcLog.d(TAG, "onLeaveRoom: stats " + roomStats);
        // The leave event is reported before the listener dispatch is scheduled. The room stats
        // object is only logged.
        SDKContext.getMonitorService().reportOnlyEvent("event_onLeaveRoom");
        runOnMainThread(IEngineListener::onLeaveRoom);
    }

    @Override
    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] localAudioPropertiesInfos) {
        // A null or empty array is ignored, and the pooled list keeps its previous entries.
        if (localAudioPropertiesInfos == null || localAudioPropertiesInfos.length <= 0) {
            return;
        }
        //noinspection Convert2Lambda
        runOnMainThread(new VeConsumer<IEngineListener>() {
            // This body runs on the main thread through runOnMainThread, so the pooled list is
            // only changed there.
            @Override
            public void accept(IEngineListener listener) {
                // When the entry count changes, every pooled entry is released and new ones are
                // obtained. For example, a 2-entry report followed by a 1-entry report releases
                // both entries and obtains one; a further 1-entry report then updates that entry
                // in place with no allocation.
                if (mLocalAudioProperties.size() != localAudioPropertiesInfos.length) {
                    for (AudioVolume volume : mLocalAudioProperties) {
                        AudioVolume.release(volume);
                    }
                    mLocalAudioProperties.clear();
                    for (LocalAudioPropertiesInfo info : localAudioPropertiesInfos) {
                        AudioVolume volume = AudioVolume.obtain();
                        volume.volume = info.audioPropertiesInfo.linearVolume;
                        volume.streamIndex = info.streamIndex.value();
                        mLocalAudioProperties.add(volume);
                    }
                } else {
                    // When the count is the same, volume and stream index are overwritten position
                    // by position, so entry i always matches array element i.
                    for (int index = 0; index < localAudioPropertiesInfos.length; index++) {
                        AudioVolume info = mLocalAudioProperties.get(index);
                        LocalAudioPropertiesInfo localInfo = localAudioPropertiesInfos[index];
                        info.volume = localInfo.audioPropertiesInfo.linearVolume;
                        info.streamIndex = localInfo.streamIndex.value();
                    }
                }

                // The listener gets the live pooled list. The next report overwrites or releases
                // its entries, so a listener that keeps them must copy them.
                listener.onLocalAudioPropertiesReport(mLocalAudioProperties);
            }
        });
    }

    @Override
    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
        // Engine enums are turned into the cloudcore enums of the same name by their numeric
        // value, through fromId.
        runOnMainThread(listener -> {
            listener.onLocalAudioStateChanged(com.volcengine.cloudcore.common.mode.
                    LocalAudioStreamState.fromId(state.value()), com.volcengine.cloudcore.common.mode.
                    LocalAudioStreamError.fromId(error.value()));
        });

        // The report is sent right after the dispatch is scheduled. When the dispatch is posted,
        // the report goes out before the listener runs.
        SDKContext.getMonitorService().reportCategory("event_onLocalAudioStreamState",
                MapUtil.createMap(
                        Pair.create("state", state.value()),
                        Pair.create("streamError", error.value())
                ));
    }

    /**
     * 统计本地综合信息的回调，包括音频、视频。
     *
     * @param stats 统计本地综合信息，包括音频、视频。详见类{@link LocalStreamStats}。
     */
    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        super.onLocalStreamStats(stats);
        // Screen-share stats are dropped before any logging, dispatch or report.
        if (stats.isScreen) {
            return;
        }

        AcLog.d(TAG, "onLocalStreamStats:" + stats);

        // The cloudcore stats objects are built inside the task from the engine stats object, so
        // their fields are read when the task runs, not when the callback happens.
        runOnMainThread(listener -> {
            com.volcengine.cloudcore.common.mode.LocalStreamStats.LocalVideoStreamStats localViewStats = new com.volcengine.cloudcore.common.mode.LocalStreamStats.LocalVideoStreamStats(
                stats.videoStats.sentKBitrate,
                stats.videoStats.inputFrameRate,
                stats.videoStats.sentFrameRate,
                stats.videoStats.encoderOutputFrameRate,
                stats.videoStats.rendererOutputFrameRate,
                stats.videoStats.statsInterval,
                stats.videoStats.rtt,
                stats.videoStats.encodedBitrate,
                stats.videoStats.videoLossRate,
                stats.videoStats.encodedFrameWidth,
                stats.videoStats.encodedFrameHeight,
                stats.videoStats.encodedFrameCount,
                stats.videoStats.codecType
            );

            com.volcengine.cloudcore.common.mode.LocalStreamStats.LocalAudioStreamStats localAudioStats = new com.volcengine.cloudcore.common.mode.LocalStreamStats.LocalAudioStreamStats(
                stats.audioStats.audioLossRate,
                stats.audioStats.sendKBitrate,
                stats.audioStats.recordSampleRate,
                stats.audioStats.statsInterval,
                stats.audioStats.rtt,
                stats.audioStats.numChannels,
                stats.audioStats.sentSampleRate
            );

            // Video stats and audio stats are wrapped into one cloudcore LocalStreamStats for a
            // single listener call.
            listener.onLocalStreamStats(new com.volcengine.cloudcore.common.mode.LocalStreamStats(localViewStats, localAudioStats));
        });


        // The monitor gets only this subset: render frame rate, video loss, both round-trip times,
        // audio loss and record sample rate.
        SDKContext.getMonitorService()
                .reportCategory("event_onLocalStreamStats", MapUtil.createMap(
                        Pair.create("rendererOutputFrameRate", stats.videoStats.rendererOutputFrameRate),
                        Pair.create("videoLossRate", stats.videoStats.videoLossRate),
                        Pair.create("videoRtt", stats.videoStats.rtt),
                        Pair.create("audioRtt", stats.audioStats.rtt),
                        Pair.create("audioLossRate", stats.audioStats.audioLossRate),
                        Pair.create("audioRecordSampleRate", stats.audioStats.recordSampleRate)
                ));
    }

    @Override
    public void onLocalVideoStateChanged(StreamIndex streamIndex, LocalVideoStreamState state, LocalVideoStreamError error) {
        // Here the report comes before the dispatch. The stream index is neither reported nor
        // forwarded.
        SDKContext.getMonitorService().reportCategory("event_onLocalStateChanged",
                MapUtil.createMap(
                        Pair.create("key_local_video_state", state.value()),
                        Pair.create("key_local_video_error", error.value())
                ));

        // State and error are mapped to cloudcore enums by numeric value, through from.
        runOnMainThread(listener -> {
            listener.onLocalVideoStateChanged(com.volcengine.cloudcore.common.mode.
                    LocalVideoStreamState.from(state.value()), com.volcengine.cloudcore.common.mode.
                    LocalVideoStreamError.from(error.value()));
        });
    }

    /**
     * 日志输出回调
     */
    @Override
    public void onLogReport(String logType, JSONObject logExtra) {
        // Entries with null extras are dropped entirely, including from the log.
        if (logExtra != null) {
            AcLog.v(TAG, "onLogReport logType " + logType + "  logExtra " + logExtra.toString());
            try {
                // Entries whose callback name is onDataChannelMessageSendResult, or whose API name
                // is sendDataChannelMessage, return here and never reach the monitor service.
                if (logExtra.has("sdk_callback_name")) {
                    String callName = logExtra.getString("sdk_callback_name");
                    if (TextUtils.equals(callName, "onDataChannelMessageSendResult")) {
                        return;
                    }
                }
                if (logExtra.has("sdk_api_name")) {
                    String apiName = logExtra.getString("sdk_api_name");
                    if (TextUtils.equals(apiName, "sendDataChannelMessage")) {
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each entry that passes both checks is forwarded with its log type and payload
            // unchanged.
            SDKContext.getMonitorService().onEvent(logType, logExtra);
        }
    }

    @Override
    public void onMediaDeviceStateChanged(String deviceId, int deviceType, int deviceState, int deviceError) {
        // Device state changes are only logged. Nothing is reported or forwarded.
        super.onMediaDeviceStateChanged(deviceId, deviceType, deviceState, deviceError);
        AcLog.d(TAG, "onMediaDeviceStateChanged device_id" + deviceId + "device_type " + deviceType + " device_state: " + deviceState + " device_error" + deviceError);
    }

    /**
     * 当网络类型发生回调改变时，会收到此回调
     *
     * @param type 当前网络类型
     */
    @Override
    public void onNetworkTypeChanged(int type) {
        AcLog.d(TAG, "onNetworkTypeChanged:" + type);
        // The network type goes to the listener as a raw integer.
        runOnMainThread(listener -> listener.onNetworkTypeChanged(type));
    }

    /**
     * 音频流属性以及房间内说话者的音量回调
     *
     * @param remoteAudioPropertiesInfos 每个音频流属性以及对应说话者音量信息，详见{@link RemoteAudioPropertiesInfo}
     * @param totalRemoteVolume          订阅的多路远端流混音后的总音量
     */
    @Override
    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] remoteAudioPropertiesInfos,
                                              int totalRemoteVolume) {
        // Null or empty reports are ignored, so a delivery still waiting in the queue sees the
        // last non-empty contents.
        if (remoteAudioPropertiesInfos == null || remoteAudioPropertiesInfos.length <= 0) {
            return;
        }
        // A new AudioVolume is made for each entry, with no pooling. The list is rebuilt while
        // holding the lock, so a main-thread reader never sees a half-filled list.
        // totalRemoteVolume is not used.
        synchronized (mRemoteAudioProperties) {
            mRemoteAudioProperties.clear();
            for (RemoteAudioPropertiesInfo info : remoteAudioPropertiesInfos) {
                mRemoteAudioProperties.add(new AudioVolume(info.streamKey.getUserId(), info.audioPropertiesInfo.linearVolume, info.streamKey.getStreamIndex().value()));
            }
        }
        // The task reads the list when it runs. If a newer report lands first, the listener sees
        // the newer contents, and may see them once for each queued task.
        runOnMainThread(listener -> {
            synchronized (mRemoteAudioProperties) {
                listener.onRemoteAudioPropertiesReport(mRemoteAudioProperties);
            }
        });
    }

    /**
     * 远端音频流状态发生改变时，收到此回调
     *
     * @param remoteStreamKey  远端流信息
     * @param state            远端音频流的状态，详见类{@link RemoteAudioState}。
     * @param reason           远端音频流的状态改变的原因，详见类{@link RemoteAudioStateChangeReason}。
     */
    @Override
    public void onRemoteAudioStateChanged(RemoteStreamKey remoteStreamKey, RemoteAudioState state,
                                          RemoteAudioStateChangeReason reason) {
        // Remote audio state changes only go to monitoring; the listener is not told. The index is
        // reported by enum name, while state and reason are reported by numeric value.
        SDKContext.getMonitorService().reportCategory("event_onRemoteAudioStreamState",
                MapUtil.createMap(
                        Pair.create("index", remoteStreamKey.getStreamIndex().name()),
                        Pair.create("state", state.value()),
                        Pair.create("reason", reason.value())
                ));
    }

    /**
     * 统计远端综合信息的回调，音频卡顿率和丢包率统计，视频卡顿率和丢包率统计，网络对端到端延时统计。
     *
     * @param stats 统计远端综合信息，详见类{@link RemoteStreamStats}
     */
    @Override
    public void onRemoteStreamStats(RemoteStreamStats stats) {
        // Screen-share stats return early, so both the report and the merge only ever see
        // non-screen remote stats.
        if(stats.isScreen){
            return;
        }

        SDKContext.getMonitorService().reportCategory("event_onRemoteStreamStats", MapUtil.createMap(
                Pair.create("receivedVideoBitRate", stats.videoStats.receivedKBitrate),
                Pair.create("receivedAudioBitRate", stats.audioStats.receivedKBitrate),
                Pair.create("decoderOutputFrameRate", stats.videoStats.decoderOutputFrameRate),
                Pair.create("rendererOutputFrameRate", stats.videoStats.rendererOutputFrameRate),
                Pair.create("receivedResolutionHeight", stats.videoStats.height),
                Pair.create("receivedResolutionWidth", stats.videoStats.width),
                Pair.create("videoLossRate", stats.videoStats.videoLossRate),
                Pair.create("videoStallCount", stats.videoStats.stallCount),
                Pair.create("videoRtt", stats.videoStats.rtt),
                Pair.create("audioRtt", stats.audioStats.rtt),
                Pair.create("audioLossRate", stats.audioStats.audioLossRate),
                Pair.create("audioStallCount", stats.audioStats.stallCount),
                Pair.create("audioStallDuration", stats.audioStats.stallDuration),
                Pair.create("videoStallDuration", stats.videoStats.stallDuration)
        ));
        // This feeds the merge's first input. The combiner also needs a room stats value, which
        // comes from onRoomStats.
        mSteamStatsMerge.updateFirst(stats);
    }

    /**
     * 在远端用户/主播调用 setVideoEncoderConfig 接口或设备方向发生旋转，SDK 内部回调该事件
     *
     * @param streamKey 远端流信息
     * @param videoFrameInfo 视频帧信息，详见{@link VideoFrameInfo}
     */
    @Override
    public void onRemoteVideoSizeChanged(RemoteStreamKey streamKey, VideoFrameInfo videoFrameInfo) {
        AcLog.d(TAG, "onRemoteVideoSizeChanged: " + streamKey + ", " + videoFrameInfo);
        // Size changes on non-main indexes are only logged; both the report and the listener call
        // are skipped.
        if (streamKey.getStreamIndex() == StreamIndex.STREAM_INDEX_MAIN) {
            SDKContext.getMonitorService().reportCategory("event_onRemoteVideoSizeChanged", MapUtil.createMap(
                    Pair.create("streamWidth", videoFrameInfo.getWidth()),
                    Pair.create("streamHeight", videoFrameInfo.getHeight())
            ));
            // The listener also gets the rotation, as its numeric value.
            runOnMainThread(listener -> listener.onRemoteVideoSizeChanged(
                    streamKey.getUserId(),
                    videoFrameInfo.getWidth(),
                    videoFrameInfo.getHeight(),
                    videoFrameInfo.rotation.value()));
        }
    }

    @Override
    public void onRoomBinaryMessageReceived(String roomId, ByteBuffer byteBuffer) {
        // Only the room id is logged; the payload is not.
        AcLog.v(TAG, "onRoomBinaryMessageReceived" + roomId);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This copies the bytes between the current position and the limit. For example, position
        // 4 and limit 20 give a 16-byte array. The copy is made now, so the posted task never
        // reads the buffer later, and get moves the buffer's position to its limit.
        int len = byteBuffer.limit() - byteBuffer.position();
        final byte[] bytes = new byte[len];
        byteBuffer.get(bytes);
        runOnMainThread(listener -> listener.onRoomBinaryMessageReceived(roomId, bytes));
    }

    /**
     * 从房间内其他用户接收到文本消息的回调
     *
     * @param uid     此消息发送者的 ID
     * @param message 收到的消息内容
     */
    @Override
    public void onRoomMessageReceived(String uid, String message) {
        AcLog.v(TAG, "onRoomMessageReceived" + uid);
        // The text message is forwarded unchanged, with only the sender logged.
        runOnMainThread(listener -> listener.onRoomMessageReceived(uid, message));
    }

    @Override
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
        AcLog.v(TAG, "onRoomStateChanged: roomId = [" + roomId + "], uid = [" + uid + "], state = [" + state + "], extraInfo = [" + extraInfo + "]");
        // These defaults of 0 stay when extraInfo cannot be parsed or is missing a key. If
        // join_type parses but elapsed is missing, joinType keeps its parsed value and elapsed
        // stays 0.
        int joinType = 0;
        int elapsed = 0;
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            joinType = jsonObject.getInt("join_type");
            elapsed = jsonObject.getInt("elapsed");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Effectively final copies are needed for the lambda, because the locals above were
        // reassigned.
        int finalJoinType = joinType;
        int finalElapsed = elapsed;
        runOnMainThread(listener -> listener.onRoomStateChanged(roomId, uid, state, finalJoinType, finalElapsed));

        // Every room state change is reported under the join-room-result event, using the same
        // parsed or default values that the listener gets.
        SDKContext.getMonitorService().reportCategory("event_onJoinRoomResult", MapUtil.createMap(
                Pair.create("elapsed", elapsed),
                Pair.create("state", state),
                Pair.create("joinType", joinType)
        ));
    }

    /**
     * 带有增强能力的SEI数据内容回调
     *
     * @param streamKey 远端音频流信息
     * @param message   SEI内容
     */
    @Override
    public void onSEIMessageReceived(RemoteStreamKey streamKey, ByteBuffer message) {
        ((Buffer) message).position(0);
        // The position was reset through a Buffer cast because ByteBuffer's own position(int)
        // override exists only on newer Java runtimes, while the Buffer method links on all of
        // them. The copy reads from index 0 up to the limit and ignores the incoming position.
        final byte[] bytes = new byte[message.limit()];
        // The copy is made now, so the posted task does not read the buffer later. For example, a
        // limit of 12 gives 12 bytes even if the position was 5 when the callback arrived.
        message.get(bytes);
        // Only the user id of the key is forwarded. Unlike the video paths, the stream index is
        // not checked here.
        runOnMainThread(listener -> listener.onSEImessageReceived(streamKey.getUserId(), bytes));
    }

    @Override
    public void onStreamAdd(RTCStream rtcStream) {
        AcLog.d(TAG, "onStreamAdd: stream=" + rtcStream);
        // Screen streams are neither reported nor forwarded. Camera streams are reported with
        // their uid and media flags.
        if (!rtcStream.isScreen) {
            SDKContext.getMonitorService()
                    .reportCategory("event_onStreamAdd", MapUtil.createMap(
                            Pair.create("uid", rtcStream.userId),
                            Pair.create("hasAudio", rtcStream.hasAudio),
                            Pair.create("hasVideo", rtcStream.hasVideo),
                            Pair.create("isScreen", rtcStream.isScreen)
                    ));
            // The RTCStream is turned into a StreamInfo inside the posted task.
            runOnMainThread(listener -> listener.onStreamAdd(byteStreamToStream(rtcStream)));
        }
    }

    @Override
    public void onStreamRemove(RTCStream rtcStream, StreamRemoveReason reason) {
        AcLog.d(TAG, "onStreamRemove: " + rtcStream + ", reason:" + reason);
        if (!rtcStream.isScreen) {
            // Removed screen streams are dropped. Removal sends no monitoring report, and the
            // reason is logged but not forwarded.
            runOnMainThread(listener -> listener.onStreamRemove(byteStreamToStream(rtcStream)));
        }
    }

    @Override
    public void onStreamSubscribed(SubscribeState state, String userId, SubscribeConfig config) {
        AcLog.d(TAG, "onStreamSubscribed: " + state + ", " + userId + ", " + config.videoIndex + ", subVideo:" + config.subVideo +
                ", subAudio:" + config.subAudio);
        // The report is sent for screen and non-screen subscriptions alike, with the state by enum
        // name; only non-screen ones reach the listener.
        SDKContext.getMonitorService().reportCategory("event_onStreamSubscribed", MapUtil.createMap(
                Pair.create("uid", userId),
                Pair.create("subscribeState", state.name()),
                Pair.create("screen", config.isScreen),
                Pair.create("subVideo", config.subVideo),
                Pair.create("subAudio", config.subAudio)
        ));
        if (!config.isScreen) {
            // The subscribe state is turned into an error code when the task runs, not when the
            // callback arrives.
            runOnMainThread(listener -> listener.onStreamSubscribed(userId, byteStreamInfoToSimpleInfo(state, config)));
        }
    }

    /**
     * 订阅流的回调
     *
     * @param uid         远端用户ID
     * @param isReconnect 是否是 SDK 内部重连触发的
     */
    @Override
    public void onSubscribe(String uid, boolean isReconnect) {
        AcLog.d(TAG, "onSubscribe: uid=" + uid + ", isReconnect=" + isReconnect);
        // The uid and reconnect flag are both reported and passed on unchanged.
        SDKContext.getMonitorService().reportCategory("event_onSubscribe", MapUtil.createMap(
                Pair.create("uid", uid),
                Pair.create("isReconnect", isReconnect)
        ));
        runOnMainThread(listener -> listener.onSubscribe(uid, isReconnect));
    }

    @Override
    public void onTokenWillExpire() {
        AcLog.d(TAG, "onTokenWillExpire()");
        // No token data is carried; the listener only gets the notice.
        runOnMainThread(IEngineListener::onTokenWillExpire);
    }

    /**
     * 已结束对流的订阅的回调
     *
     * @param uid         远端用户ID
     * @param isAbnormal 是否是 SDK 内部重连触发的
     */
    @Override
    public void onUnSubscribe(String uid, boolean isAbnormal) {
        AcLog.d(TAG, "onUnSubscribe: uid=" + uid + ", isReconnect=" + isAbnormal);
        // The isAbnormal flag is reported under the key isReconnect and passed on unchanged.
        SDKContext.getMonitorService().reportCategory("event_onUnSubscribe", MapUtil.createMap(
                Pair.create("uid", uid),
                Pair.create("isReconnect", isAbnormal)
        ));
        runOnMainThread(listener -> listener.onUnSubscribe(uid, isAbnormal));
    }

    @Override
    public void onUserBinaryMessageReceived(String uid, ByteBuffer byteBuffer) {
        // The log line shows the buffer's position, limit and capacity before the copy.
        AcLog.v(TAG, "onUserBinaryMessageReceived " + byteBuffer.position() + " " + byteBuffer.limit() + " " + byteBuffer.capacity());
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This copies from position to limit in the same way as the room binary path, but the
        // bytes are delivered through onBinaryEvent with the sender's uid.
        int len = byteBuffer.limit() - byteBuffer.position();
        final byte[] bytes = new byte[len];
        byteBuffer.get(bytes);
        runOnMainThread(listener -> listener.onBinaryEvent(uid, bytes));
    }

    /**
     * 房间内新用户加入的通知
     *
     * @param userInfo    用户信息
     * @param elapsed     用户加入经历的时间（ms）
     */
    @Override
    public void onUserJoined(UserInfo userInfo, int elapsed) {
        AcLog.d(TAG, "onUserJoined: uid=" + userInfo.getUid());
        // The user's id is reported under the key userInfo, together with the join time in ms.
        SDKContext.getMonitorService().reportCategory("event_onUserJoined", MapUtil.createMap(
                Pair.create("userInfo", userInfo.getUid()),
                Pair.create("elapsed", elapsed)
        ));
        // UserInfo is turned into SimpleUserInfo inside the task, keeping only the uid and extra
        // info.
        runOnMainThread(listener -> listener.onRemoteJoin(byteUserInfoToSimple(userInfo), elapsed));
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        AcLog.d(TAG, "onUserLeave: " + uid + ", " + reason);
        // Only the leave reason is reported; the uid goes only to the log and the listener.
        SDKContext.getMonitorService().reportCategory("event_onUserLeave", Collections.singletonMap("reason", reason));
        runOnMainThread(listener -> listener.onRemoteLeave(uid, reason));
    }

    /**
     * 当收到来自房间内其他用户点对点文本消息的回调
     *
     * @param uid     发送端用户ID
     * @param message 收到的消息内容
     */
    @Override
    public void onUserMessageReceived(String uid, String message) {
        // Every received text message, with its sender and content, goes to reportMetric before
        // the dispatch.
        SDKContext.getMonitorService().reportMetric("event_onUserMessageReceived", MapUtil.createMap(
                Pair.create("uid", uid),
                Pair.create("message", message)
        ));

        AcLog.f(TAG, "onMessageReceived: " + uid + ", message:" + message);
        // Point-to-point text messages reach the listener through onEvent, not through a
        // message-specific method.
        runOnMainThread(listener -> listener.onEvent(uid, message));
    }

    /**
     * 文本消息发送结果的回调
     *
     * @param messageId 消息 ID
     * @param error     消息发送结果，0 表示发送成功
     */
    @Override
    public void onUserMessageSendResult(long messageId, int error) {
        // A send result of 0 does nothing: no log, no report, no listener call.
        if (error != 0) {
            MonitorService monitorService = SDKContext.getMonitorService();
            // The metric is reported only when checkReportStateInTime returns false for this event
            // name, so repeated failures may skip the report. The error is still logged every
            // time.
            if (!monitorService.checkReportStateInTime("event_onUserMessageSendResult", 10)) {
                // The engine's original code is reported next to a fixed cloudcore error code and
                // message, at warning level.
                monitorService.reportMetric("event_onUserMessageSendResult", MapUtil.createMap(
                        Pair.create("msgid", messageId),
                        Pair.create("originErrCode", error),
                        Pair.create("errCode", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.first),
                        Pair.create("errMsg", ErrorCode.ERROR_STREAM_USER_MESSAGE_SEND_RESULT.second),
                        Pair.create("level", "warning")
                ));
            }
            AcLog.e(TAG, "onMessageSendResult: msgid " + messageId + " error: " + error);
        }
    }

    /**
     * 房间内远端用户发布屏幕共享的回调
     *
     * @param uid      远端发布屏幕流的用户ID
     * @param mediaStreamType   流的类型
     */
    @Override
    public void onUserPublishScreen(String uid, MediaStreamType mediaStreamType) {
        AcLog.d(TAG, "onUserPublishScreen: uid = [" + uid + "], type = [" + mediaStreamType + "]");
        // The engine media type is turned into a cloudcore StreamType by its integer value. No
        // monitoring report is sent for screen publishing.
        StreamType streamType = StreamType.valueOf(mediaStreamType.value);
        runOnMainThread(listener -> listener.onUserPublishScreen(uid, streamType));
    }

    /**
     * 房间内远端用户<b>首次</b>发布音频流或者视频流时，会收到此回调。
     * <br>
     * 用户<b>中途</b>发布音频流或者视频流，音频设备或者视频设备重新启动时，会收到此回调。
     *
     * @param uid   远端用户ID
     * @param type 发布的流类型，如音频流或视频流
     */
    @Override
    public void onUserPublishStream(String uid, MediaStreamType type) {
        AcLog.d(TAG, "onUserPublishStream: uid = [" + uid + "], type = [" + type + "]");
        // A plain map is built here, with the media type stored as its integer value.
        Map<String, Object> streamParams = new HashMap<>(2);
        streamParams.put("uid", uid);
        streamParams.put("mediaStreamType", type.value);
        SDKContext.getMonitorService().reportCategory("event_onUserPublishStream", streamParams);
        // The conversion is done before scheduling, so the task captures only the resulting
        // StreamType.
        StreamType streamType = StreamType.valueOf(type.value);
        runOnMainThread(listener -> listener.onUserPublishStream(uid, streamType));
    }

    /**
     * 远端流取消发布的回调
     *
     * @param uid          远端用户ID
     * @param type    媒体流类型 <br>
     * @param streamRemoveReason 远端流取消发布的原因，详见 StreamRemoveReason。<br>
     */
    @Override
    public void onUserUnPublishStream(String uid, MediaStreamType type, StreamRemoveReason streamRemoveReason) {
        AcLog.d(TAG, "onUserUnPublishStream: uid = [" + uid + "], type = [" + type + "], reason = ["
                + streamRemoveReason + "]");
        // Here the media type and removal reason are reported as enum objects, not as their
        // numeric values.
        SDKContext.getMonitorService().reportCategory("event_onUserUnPublishStream", MapUtil.createMap(
                Pair.create("uid", uid),
                Pair.create("mediaStreamType", type),
                Pair.create("streamRemoveReason", streamRemoveReason)
        ));
        StreamType streamType = StreamType.valueOf(type.value);
        // The removal reason is reported and logged but not forwarded to the listener.
        runOnMainThread(listener -> listener.onUserUnPublishStream(uid, streamType));
    }

    @Override
    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState videoFrameState) {
        AcLog.d(TAG, "onVideoFramePlayStateChanged: user = " + user.userId + ", state = " + videoFrameState);
        // The uid and the play state's numeric value are reported.
        Map<String, Object> playParams = new HashMap<>(2);
        playParams.put("uid", user.userId);
        playParams.put("firstFramePlayState", videoFrameState.value());
        SDKContext.getMonitorService().reportCategory("event_onVideoFramePlayStateChanged", playParams);
        // The listener gets the same user id and numeric play state that were reported.
        runOnMainThread(listener -> listener.onVideoFramePlayStateChanged(user.userId, videoFrameState.value()));
    }

    /**
     * rtcSDK内部发生警告时，向用户报告错误信息，用户可以根据错误码或者调用getErrorDescription获取详细的错误信息
     *
     * @param warnCode 错误码
     */
    @Override
    public void onWarning(int warnCode) {
        AcLog.w(TAG, "warn: " + warnCode);
        // Warnings are logged and reported but never forwarded to the listener.
        SDKContext.getMonitorService().reportCategory("event_onRTCWarning", MapUtil.createMap(
                Pair.create("originErrCode", warnCode)
        ));
    }

    /**
     * Removes every queued task posted to the main handler, then clears the listener so later
     * dispatches are dropped. A call that runs inline on the main thread, or one already running,
     * is not affected.
     */
    public void release() {
        mUIHandler.removeCallbacksAndMessages(null);
        mIEngineListener = null;
    }

    /**
     * Only the uid and extra info are copied into the simple form.
     */
    private SimpleUserInfo byteUserInfoToSimple(UserInfo info) {
        return new SimpleUserInfo(info.getUid(), info.getExtraInfo());
    }

    @Override
    public void onRoomStats(RTCRoomStats rtcRoomStats) {
        // Feeds the merge's second input. Room stats are used only for merging and are not
        // reported or forwarded separately.
        mSteamStatsMerge.updateSecond(rtcRoomStats);
    }

    /**
     * Public entry point that lets callers outside the engine callbacks send subscribe-state
     * results through the same main-thread path, with uid, result and cancel flag passed
     * unchanged.
     */
    public void notifyStreamSubStateChanged(String uid, int result, boolean cancel) {
        runOnMainThread(listener -> listener.onSDKSubscribeStateChanged(uid, result, cancel));
    }

    /**
     * Plain assignment with no locking. It applies to dispatches made after it, while tasks
     * already posted keep the listener they captured. Setting null stops new deliveries but,
     * unlike release, leaves queued tasks in place.
     */
    public void setListener(IEngineListener engineListener) {
        mIEngineListener = engineListener;
    }
}
