/*
 * Tracks the current video stream profile (id, resolution, frame rate, bitrate) of the main pod
 * stream and lets callers query or switch it over the data channel. Requests go out through
 * DataChannel.sendClarity, and replies come back either as JSON in handleClarity or as a
 * format-level protocol message subscribed in init. Both paths update mVideoDescription, notify
 * the registered callbacks and report to the monitor service. The compose methods build runtime
 * network parameters: each stores its section in one of three volatile fields and merges every
 * stored section into one "rtc.net_config" object. init must run first because it registers the
 * subscriptions, and release clears listeners, description and stored sections.
 */
package com.volcengine.cloudcore.service.clarity;

import android.util.Log;
import android.util.Pair;

import cg.protocol.CgProtocolMsgAv;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.JitterBuffer;
import com.volcengine.cloudcore.common.bean.model.BytecpVideoDescription;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;
import com.volcengine.common.SDKContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamProfileManagerImpl extends AbsService implements StreamProfileManager {
    private static final String TAG = "StreamProfileManager";
    /**
     * Set by setStreamProfileChangeListener; notified from both the JSON reply path and the
     * format-level subscription.
     */
    private StreamProfileChangeCallBack mClarityChangeCallBack;
    private IVideoDescription mVideoDescription;
    private VideoStreamProfileListener mVideoStreamProfileListener;

    /**
     * Stores jsonObject in the field matching type, then builds {"rtc.net_config": {scenario: pid,
     * high_priority_for_user_config: 1, plus any stored audio, sync and video sections}}. Because
     * the fields persist, calling with "audio" and later with "video" yields a net_config holding
     * both sections, with the later pid as scenario. An unrecognised type returns null before
     * anything is stored.
     */
    private JSONObject composeRuntimeParameters(int pid, String type, JSONObject jsonObject) {
        try {
            JSONObject result = new JSONObject();
            JSONObject netConfig = new JSONObject();
            netConfig.put("scenario", pid);
            netConfig.put("high_priority_for_user_config", 1);

            switch (type) {
                case "video":
                    mVideoConfig = jsonObject;
                    break;
                case "audio":
                    mAudioConfig = jsonObject;
                    break;
                case "sync":
                    mSyncConfig = jsonObject;
                    break;
                default:
                    return null;
            }
            if (mAudioConfig != null) {
                netConfig.put("audio", mAudioConfig);
            }

            if (mSyncConfig != null) {
                netConfig.put("sync", mSyncConfig);
            }

            if (mVideoConfig != null) {
                netConfig.put("video", mVideoConfig);
            }

            result.put("rtc.net_config", netConfig);
            return result;
        } catch (JSONException e) {
            AcLog.e(TAG, "composeRuntimeParameters", e);
        }
        return null;
    }

    /**
     * Each holds the last section composed for its kind until release sets it back to null;
     * volatile so writes from one thread are seen by later compose calls on another.
     */
    private volatile JSONObject mSyncConfig;
    private volatile JSONObject mAudioConfig;
    private volatile JSONObject mVideoConfig;

    /**
     * Never returns null: when the engine, its stream info for the pod uid, or the description
     * list is missing, it logs a warning and returns a placeholder with id -1 and all other values
     * 0.
     */
    private IVideoDescription getVideoDescription() {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            StreamInfo streamInfo = coreEngine.getStreamInfo(getPodUid());
            if (streamInfo != null) {
                // only the first video description is used
                Iterator<StreamInfo.VideoDescription> iterator = streamInfo.videoDescriptions.iterator();
                if (iterator.hasNext()) {
                    return new BytecpVideoDescription(iterator.next());
                }
            }
        }
        AcLog.w(TAG, "getVideoDescription: VideoDescription is empty");
        return new VideoDescription(-1, 0, 0, 0, 0);
    }

    // 音频抖动缓存配置
    public JSONObject composeAudioJitterBuffer(int pid, JitterBuffer jitterBuffer) {
        // Delay mode is derived from the minimum target: a minimum of 80 ms gives "low_delay",
        // while 100 ms or more gives "high_fluent". The settings are nested under "jitterbuffer"
        // and merged as the "audio" section. A JSONException is logged and the method returns
        // null.
        try {
            String delayMode = "high_fluent";
            if (jitterBuffer.getTargetDelayMsMin() < 100) {
                delayMode = "low_delay";
            }

            JSONObject jb = new JSONObject();
            JSONObject delay = new JSONObject();
            jb.put("jitterbuffer", delay);
            delay.put("delay_mode_switching_policy", jitterBuffer.getDelayModeSwitchingPolicy());
            delay.put("delay_mode", delayMode);
            delay.put("target_delay_ms_min", jitterBuffer.getTargetDelayMsMin());
            delay.put("target_delay_ms_max", jitterBuffer.getTargetDelayMsMax());
            delay.put("reset_jitter_buffer", jitterBuffer.getResetJitterBuffer());

            // The flexible frame output block is added only when the JitterBuffer carries one;
            // otherwise the key is absent.
            JitterBuffer.FlexibleFrameOutput flexibleFrameOutput = jitterBuffer.getFlexibleFrameOutput();
            if (flexibleFrameOutput != null) {
                JSONObject fff = new JSONObject();
                delay.put("flexible_frame_output", fff);
                fff.put("frame_out_acc_ratio_max", flexibleFrameOutput.frameOutAccRatioMax);
                fff.put("frame_out_dec_ratio_min", flexibleFrameOutput.frameOutDecRatioMin);
            }


            return composeRuntimeParameters(pid, "audio", jb);
        } catch (JSONException e) {
            AcLog.w(TAG, "composeAudioJitterBuffer: " + Log.getStackTraceString(e));
        }
        return null;
    }

    public JSONObject composeAvSyncParam(int pid, String syncPolicy, String syncSpeed) {
        // Both values go through String.valueOf, so a null argument becomes the text "null", and
        // JSONObject.quote escapes them so quotes inside a value cannot break the JSON text. Any
        // Throwable is logged and null is returned.
        try {
            String sync = "{"
                    + "\"audio_video\":{"
                    + "    \"sync_policy\":" + JSONObject.quote(String.valueOf(syncPolicy)) + ","
                    + "    \"sync_speed\":" + JSONObject.quote(String.valueOf(syncSpeed))
                    + "}"
                    + "}";
            JSONObject v = new JSONObject(sync);
            return composeRuntimeParameters(pid, "sync", v);
        } catch (Throwable e) {
            AcLog.w(TAG, "composeAvSyncParam: " + Log.getStackTraceString(e));
        }
        return null;
    }

    // 视频抖动缓存配置
    public JSONObject composeVideoJitterBuffer(int pid, JitterBuffer jitterBuffer) {
        // Same delay-mode rule as the audio variant, but reset_jitter_buffer is always written as
        // 0 whatever the JitterBuffer holds. No flexible frame output is added, and the result is
        // merged as the "video" section.
        try {
            String delayMode = "high_fluent";
            if (jitterBuffer.getTargetDelayMsMin() < 100) {
                delayMode = "low_delay";
            }

            JSONObject jb = new JSONObject();
            JSONObject delay = new JSONObject();
            jb.put("jitterbuffer", delay);
            delay.put("delay_mode_switching_policy", jitterBuffer.getDelayModeSwitchingPolicy());
            delay.put("delay_mode", delayMode);
            delay.put("target_delay_ms_min", jitterBuffer.getTargetDelayMsMin());
            delay.put("target_delay_ms_max", jitterBuffer.getTargetDelayMsMax());
            delay.put("reset_jitter_buffer", 0);
            return composeRuntimeParameters(pid, "video", jb);
        } catch (JSONException e) {
            AcLog.w(TAG, "composeVideoJitterBuffer: " + Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void getVideoStreamProfileId() {
        // Sends a GET request with profile id -1. The answer arrives asynchronously in
        // handleClarity with action GET. Without a data channel nothing is sent, but the monitor
        // event is still reported.
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendClarity(getPodUid(),
                    -1,
                    CLARITY_ACTION_GET);//action:0设置/1获取
        }

        SDKContext.getMonitorService().reportOnlyEvent("event_getVideoStreamProfileId");
    }

    public void handleClarity(String userId, JSONObject jsonObject) throws JSONException {
        // Throws JSONException when the message has no "data" object. Only replies for the main
        // stream update mVideoDescription and reach the two profile callbacks. The multi-stream
        // listener is told about SET replies for any user whose stream id can be found.
        AcLog.v(TAG, "handleClarity: uid = [" + userId + "], jsonObject = [" + jsonObject + "]");
        String data = jsonObject.getJSONObject("data").toString();
        ClarityResult clarityResult = getJsonConverter().fromJson(data, ClarityResult.class);

        boolean isInMainStream = isMainStream(userId);
        if (isInMainStream) {
            if (clarityResult.action == CLARITY_ACTION_SET) {
                // The description is replaced from the reply even when result reports a failure.
                mVideoDescription = new VideoDescription(clarityResult.current, clarityResult.width,
                        clarityResult.height, clarityResult.fps, clarityResult.kbps);

                if (mClarityChangeCallBack != null) {
                    mClarityChangeCallBack.onVideoStreamProfileChange(
                            clarityResult.result == RESP_RESULT_SUCCESS,
                            //0:success
                            clarityResult.from, clarityResult.current);
                }
                if (mVideoStreamProfileListener != null) {
                    mVideoStreamProfileListener.onVideoStreamProfileChanged(clarityResult.callUserId,
                            clarityResult.result == RESP_RESULT_SUCCESS,
                            clarityResult.from, clarityResult.current);
                }
                SDKContext.getMonitorService().reportCategory(
                        "event_switchVideoStreamProfileResult",
                        LogCollectionUtil.createMap(
                                LogCollectionUtil.Metric("result", clarityResult.result),
                                LogCollectionUtil.Metric("before", clarityResult.from),
                                LogCollectionUtil.Metric("after", clarityResult.current)
                        )
                );
            } else if (clarityResult.action == CLARITY_ACTION_GET) {
                if (mVideoStreamProfileListener != null) {
                    mVideoStreamProfileListener.onGetVideoStreamProfile(clarityResult.result == RESP_RESULT_SUCCESS,
                            clarityResult.current);
                }
                SDKContext.getMonitorService().reportCategory("event_onGetVideoStreamProfile",
                        LogCollectionUtil.createMap(
                                LogCollectionUtil.Metric("result", clarityResult.result),
                                LogCollectionUtil.Metric("current", clarityResult.current)
                        )
                );
            }
        }

        // The view service or its listener may be absent, in which case the multi-stream
        // notification is skipped.
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiStreamListener multiStreamListener = viewService == null ? null
                : viewService.getMultiStreamListener();
        if (multiStreamListener != null) {
            if (clarityResult.action == CLARITY_ACTION_SET) {
                String streamId = findStreamId(userId);
                if (streamId != null) {
                    multiStreamListener.onStreamProfileChanged(streamId, clarityResult.from,
                            clarityResult.current);
                }
            }
        }
    }

    /**
     * Action codes are written into outgoing clarity requests and compared against the action
     * field of each reply.
     */
    public static final int CLARITY_ACTION_SET = 0;
    public static final int CLARITY_ACTION_GET = 1;

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        // Refreshes the description from engine stream info once the first remote frame has been
        // rendered, so it is null until then unless a format-level reply arrives first.
        requireSubscriber().subscribe("firstRemoteVideoRenderFrame",
                (FirstRemoteVideoFrameRenderEvent firstRemoteVideoFrameRenderEvent) -> {
                    mVideoDescription = getVideoDescription();
                });

        getDataChannel().subscribe(DCCons.ID_MsgAVOutputVideoFormatLevel,
                (CgProtocolMsgAv.AVVideoFormatLevelResp formatLevelResp, String userId) -> {
                    CgProtocolMsgAv.AVVideoParams avVideoParams = formatLevelResp.getParams();
                    IVideoDescription previous = mVideoDescription != null ? mVideoDescription : getVideoDescription();
                    mVideoDescription = new StreamInfo.VideoDescription(
                            avVideoParams.getWidth() == 0 ? previous.getResolution().x : avVideoParams.getWidth(),
                            avVideoParams.getHeight() == 0 ? previous.getResolution().y : avVideoParams.getHeight(),
                            avVideoParams.getFpsNom() == 0 ? previous.getFrameRate() : avVideoParams.getFpsNom(),
                            avVideoParams.getBitrate() == 0 ? previous.getBitRate() : avVideoParams.getBitrate()
                    );


                    SDKContext.getMonitorService().reportCategory(
                            "event_switchVideoStreamProfileResult",
                            LogCollectionUtil.createMap(
                                    LogCollectionUtil.Metric("result", formatLevelResp.getResult()),
                                    LogCollectionUtil.Metric("before", formatLevelResp.getLevelFrom()),
                                    LogCollectionUtil.Metric("after", formatLevelResp.getLevelTo())
                            )
                    );
                    // Only the change callback is notified on this path, not
                    // mVideoStreamProfileListener. Result code 2 additionally raises the
                    // not-supported warning through onError, after the change notification.
                    if (mClarityChangeCallBack != null) {
                        mClarityChangeCallBack.onVideoStreamProfileChange(
                                formatLevelResp.getResult() == RESP_RESULT_SUCCESS,
                                formatLevelResp.getLevelFrom(), formatLevelResp.getLevelTo());
                        if (formatLevelResp.getResult() == RESP_RESULT_ERROR_CHANGE_MODE) {
                            mClarityChangeCallBack.onError(
                                    ErrorCode.WARNING_VIDEO_PROFILE_NOT_SUPPORT_CURRENT_PLAN.first,
                                    ErrorCode.WARNING_VIDEO_PROFILE_NOT_SUPPORT_CURRENT_PLAN.second
                            );
                        }
                    }
                });
    }

    /**
     * Result codes carried by replies: 0 counts as success in every callback, and 2 triggers the
     * not-supported warning.
     */
    private static final int RESP_RESULT_SUCCESS = 0;
    private static final int RESP_RESULT_ERROR_NORMAL = 1;
    private static final int RESP_RESULT_ERROR_CHANGE_MODE = 2;

    @Override
    public void release() {
        // After release, the next compose call starts from empty sections, so earlier audio, sync
        // and video settings are no longer merged.
        super.release();
        mClarityChangeCallBack = null;
        mVideoStreamProfileListener = null;
        mVideoDescription = null;
        mSyncConfig = null;
        mAudioConfig = null;
        mVideoConfig = null;
    }

    @Override
    public int setVideoJitterButterDelay(JitterBuffer jitterBuffer) {
        // Returns 0 when the config was applied, -2 for a negative bound or a minimum above the
        // maximum (for example min 200 and max 100), and -1 when there is no engine or composing
        // failed. The monitor event is sent before validation, so rejected values are reported
        // too. Scenario 3 is passed as the pid.
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            Map<String, Object> logMap = new HashMap<>(8);
            logMap.put("min", jitterBuffer.getTargetDelayMsMin());
            logMap.put("max", jitterBuffer.getTargetDelayMsMax());
            logMap.put("policy", jitterBuffer.getDelayModeSwitchingPolicy());
            logMap.put("reset", jitterBuffer.getResetJitterBuffer());
            SDKContext.getMonitorService().reportCategory("event_setVideoJitterBufferDelay", logMap);

            if (jitterBuffer.getTargetDelayMsMin() < 0 ||
                    jitterBuffer.getTargetDelayMsMax() < 0 ||
                    jitterBuffer.getTargetDelayMsMin() > jitterBuffer.getTargetDelayMsMax()) {
                return -2;
            }

            JSONObject config = composeVideoJitterBuffer(
                    3,
                    jitterBuffer
            );
            if (config != null) {
                coreEngine.setRuntimeParameters(config);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public synchronized void setVideoStreamProfileId(int videoStreamProfileId) {
        // A non-zero code only means there was no data channel. It is reported through onError and
        // the monitor only when a change callback is registered.
        int code = switchVideoStreamProfileId(getPodUid(), videoStreamProfileId);
        if (code != 0 && mClarityChangeCallBack != null) {
            com.volcengine.cloudcore.common.utils.Pair<Integer, String> pair = ErrorCode.ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE;
            mClarityChangeCallBack.onError(pair.first, pair.second);
            SDKContext.getMonitorService().reportError("event_onError", pair.first,
                    pair.second, 0, "", "error");
        }
    }

    @Override
    public synchronized void switchVideoStreamProfileId(int videoStreamProfileId) {
        // Delegates on the same instance lock; Java monitors are re-entrant, so calling the
        // synchronized setter from here does not block.
        setVideoStreamProfileId(videoStreamProfileId);
    }

    public int switchVideoStreamProfileId(String userId, int videoStreamProfileId) {
        // Returns -1 without a data channel and 0 once the request is sent. The switch outcome
        // arrives later through handleClarity or the format-level subscription.
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        //action:0设置/1获取
        dataChannel.sendClarity(userId,
                videoStreamProfileId,
                CLARITY_ACTION_SET);
        SDKContext.getMonitorService().reportCategory("event_switchVideoStreamProfile",
                LogCollectionUtil.createMap(
                        Pair.create("switchVideoStreamProfile", videoStreamProfileId),
                        Pair.create("uid", userId)
                ));
        return 0;
    }

    @Override
    public IVideoDescription getCurrentVideoStreamProfile() {
        // May return null before the first frame render or format-level reply, and after release.
        return mVideoDescription;
    }

    @Override
    public void setStreamProfileChangeListener(StreamProfileChangeCallBack callBack) {
        mClarityChangeCallBack = callBack;
    }

    @Override
    public void setVideoStreamProfileListener(VideoStreamProfileListener listener) {
        mVideoStreamProfileListener = listener;
    }

}
