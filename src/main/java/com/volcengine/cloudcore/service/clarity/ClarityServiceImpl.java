/*
 * Tracks and switches the video stream profile of the cloud session. Switch and query requests go
 * out through the data channel's sendClarity, and answers come back later, either as JSON passed
 * to handleClarity or as format-level messages subscribed in init. Both reply paths update
 * mVideoDescription and notify the registered callbacks and the monitor service. mVideoDescription
 * is also refreshed from the engine's stream info when the first remote frame renders, and
 * getCurrentVideoStreamProfile returns whatever was stored last. release clears the listeners and
 * the cached description.
 */
package com.volcengine.cloudcore.service.clarity;

import android.util.Pair;

import cg.protocol.CgProtocolMsgAv;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.bean.model.BytecpVideoDescription;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;
import com.volcengine.common.SDKContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ClarityServiceImpl extends AbsService implements StreamProfileManager {
    public static final int CLARITY_ACTION_SET = 0;
    public static final int CLARITY_ACTION_GET = 1;

    private static final String TAG = "ClarityService";

    /**
     * Only 0 counts as success in replies. Code 2 also triggers a not-supported warning in the
     * format-level reply path.
     */
    private static final int RESP_RESULT_SUCCESS = 0;
    private static final int RESP_RESULT_ERROR_NORMAL = 1;
    private static final int RESP_RESULT_ERROR_CHANGE_MODE = 2;

    /**
     * Notified of set results from both reply paths and of send errors from
     * setVideoStreamProfileId.
     */
    private StreamProfileChangeCallBack mClarityChangeCallBack;
    /**
     * Receives set and get results, but only from handleClarity and only for the main stream.
     */
    private VideoStreamProfileListener mVideoStreamProfileListener;
    /**
     * Last known profile. It is null until the first frame renders or a reply arrives, and null
     * again after release.
     */
    private IVideoDescription mVideoDescription;

    /**
     * Builds a description from the first entry of the pod's stream info, because the loop returns
     * on its first pass. With no stream info or no entries, it returns a description with id -1
     * and all other values 0.
     */
    private IVideoDescription getVideoDescription() {
        StreamInfo streamInfo = getICoreEngine().getStreamInfo(getPodUid());
        if (streamInfo != null) {
            for (StreamInfo.VideoDescription descriptions : streamInfo.videoDescriptions) {
                return new BytecpVideoDescription(descriptions);
            }
        }
        AcLog.w(TAG, " mVideoDescription is empty");
        return new VideoDescription(-1, 0, 0, 0, 0);
    }

    @Override
    public void getVideoStreamProfileId() {
        DataChannel dataChannel = getDataChannel();
        if (null != dataChannel) {
            // Clarity -1 with the GET action asks for the current profile. The answer arrives
            // later through handleClarity, not as a return value.
            dataChannel.sendClarity(getPodUid(), -1, CLARITY_ACTION_GET);
        }
        // Reported even when there is no data channel and nothing was sent.
        SDKContext.getMonitorService().reportOnlyEvent("event_getVideoStreamProfileId");
    }

    public void handleClarity(String uid, JSONObject jsonObject) throws JSONException {
        AcLog.v(TAG, "handleClarity: uid = [" + uid + "], jsonObject = [" + jsonObject + "]");
        // getJSONObject throws JSONException when the data field is missing, and that exception
        // propagates to the caller.
        JSONObject data = jsonObject.getJSONObject("data");
        final String json = data.toString();
        ClarityResult clarityResult =
                getJsonConverter().fromJson(json, ClarityResult.class);
        // Cached state and both profile listeners change only for the main stream. Replies for
        // other uids still reach the multi-stream listener below.
        if (isMainStream(uid)) {
            // Example set reply with result 0, from 2 and current 3: the cache takes the reply's
            // size, fps and bitrate, and both listeners get success true for 2 to 3. Any result
            // other than 0 is passed on as a failure.
            if (clarityResult.action == CLARITY_ACTION_SET) {
                mVideoDescription =
                        new VideoDescription(
                                clarityResult.current,
                                clarityResult.width,
                                clarityResult.height,
                                clarityResult.fps,
                                clarityResult.kbps);
                if (null != mClarityChangeCallBack) {
                    mClarityChangeCallBack.onVideoStreamProfileChange(
                            clarityResult.result == RESP_RESULT_SUCCESS,
                            clarityResult.from,
                            clarityResult.current);
                }
                // Reading the field into a local once keeps the null check and the call on the
                // same listener even if the field is reassigned meanwhile.
                StreamProfileManager.VideoStreamProfileListener listener = mVideoStreamProfileListener;
                if (null != listener) {
                    listener.onVideoStreamProfileChanged(
                            clarityResult.callUserId,
                            clarityResult.result == RESP_RESULT_SUCCESS,
                            clarityResult.from,
                            clarityResult.current);
                }
                SDKContext.getMonitorService().reportCategory("event_switchVideoStreamProfileResult",
                        LogCollectionUtil.createMap(
                                LogCollectionUtil.Metric("result", clarityResult.result),
                                LogCollectionUtil.Metric("before", clarityResult.from),
                                LogCollectionUtil.Metric("after", clarityResult.current)));
            } else if (clarityResult.action == CLARITY_ACTION_GET) {
                // A get reply only reaches the listener and the monitor. It does not change
                // mVideoDescription.
                StreamProfileManager.VideoStreamProfileListener listener = mVideoStreamProfileListener;
                if (null != listener) {
                    listener.onGetVideoStreamProfile(
                            clarityResult.result == RESP_RESULT_SUCCESS, clarityResult.current);
                }
                SDKContext.getMonitorService().reportCategory("event_onGetVideoStreamProfile",
                        LogCollectionUtil.createMap(
                                LogCollectionUtil.Metric("result", clarityResult.result),
                                LogCollectionUtil.Metric("current", clarityResult.current)));
            }
        }
        // The multi-stream listener comes from the view service. It is told about set replies for
        // any uid, keyed by that uid's stream id.
        MultiMediaStreamService.MultiStreamListener listener = null;
        ViewServiceImpl serviceImpl = getService(ViewServiceImpl.class);
        if (null != serviceImpl) {
            listener = serviceImpl.getMultiStreamListener();
        }
        if (null != listener && clarityResult.action == CLARITY_ACTION_SET) {
            String streamId = findStreamId(uid);
            // A uid with no known stream id ends handling without notifying the multi-stream
            // listener.
            if (null == streamId) {
                return;
            }
            listener.onStreamProfileChanged(streamId, clarityResult.from, clarityResult.current);
        }
    }

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        // Refreshing on the first rendered frame gives getCurrentVideoStreamProfile a value before
        // any switch reply has arrived.
        requireSubscriber().subscribe(
                "firstRemoteVideoRenderFrame",
                (FirstRemoteVideoFrameRenderEvent event) ->
                        mVideoDescription = getVideoDescription());
        // This second reply path notifies only mClarityChangeCallBack, not the video stream
        // profile listener, and it does not check whether the uid is the main stream.
        getDataChannel().subscribe(DCCons.ID_MsgAVOutputVideoFormatLevel,
                (CgProtocolMsgAv.AVVideoFormatLevelResp resp, String uid) -> {
                    CgProtocolMsgAv.AVVideoParams videoParams = resp.getParams();
                    // Built from the reply's width, height, nominal fps and bitrate.
                    mVideoDescription = new StreamInfo.VideoDescription(
                            videoParams.getWidth(), videoParams.getHeight(),
                            videoParams.getFpsNom(), videoParams.getBitrate());
                    SDKContext.getMonitorService().reportCategory("event_switchVideoStreamProfileResult",
                            LogCollectionUtil.createMap(
                                    LogCollectionUtil.Metric("result", resp.getResult()),
                                    LogCollectionUtil.Metric("before", resp.getLevelFrom()),
                                    LogCollectionUtil.Metric("after", resp.getLevelTo())));
                    if (null != mClarityChangeCallBack) {
                        mClarityChangeCallBack.onVideoStreamProfileChange(resp.getResult() ==
                                        RESP_RESULT_SUCCESS, resp.getLevelFrom(),
                                resp.getLevelTo());
                        // Result 2 produces two calls: a failed change, then the not-supported
                        // warning through onError.
                        if (resp.getResult() == RESP_RESULT_ERROR_CHANGE_MODE) {
                            mClarityChangeCallBack.onError(
                                    ErrorCode.WARNING_VIDEO_PROFILE_NOT_SUPPORT_CURRENT_PLAN.first,
                                    ErrorCode.WARNING_VIDEO_PROFILE_NOT_SUPPORT_CURRENT_PLAN.second);
                        }
                    }
                });
    }

    @Override
    public void release() {
        super.release();
        // Listeners registered before release are dropped and must be set again to receive further
        // results.
        mClarityChangeCallBack = null;
        mVideoStreamProfileListener = null;
        mVideoDescription = null;
    }

    @Override
    public synchronized void setVideoStreamProfileId(int clarity) {
        // ret reflects only whether the request was sent. It is nonzero only when no data channel
        // exists, since the real outcome comes in a later reply.
        int ret = switchVideoStreamProfileId(getPodUid(), clarity);
        if (ret != 0) {
            // The error reaches the monitor only when a change callback is registered. Without
            // one, a failed send is silent.
            if (mClarityChangeCallBack != null) {
                mClarityChangeCallBack.onError(ErrorCode.ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE.first,
                        ErrorCode.ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE.second);
                SDKContext.getMonitorService().reportError("event_onError",
                        ErrorCode.ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE.first,
                        ErrorCode.ERROR_STREAM_CHANGE_CLARITY_ID_NOT_IN_START_STATE.second, 0,
                        "", "error");
            }
        }
    }

    @Override
    public synchronized void switchVideoStreamProfileId(int clarity) {
        // Both methods are synchronized on this object, and Java locks are reentrant, so this
        // nested call holds the same lock without blocking.
        setVideoStreamProfileId(clarity);
    }

    /**
     * Returns -1 without sending or reporting when no data channel is available. Otherwise it
     * sends the SET request for the given uid, reports it, and returns 0.
     */
    public int switchVideoStreamProfileId(String uid, int clarity) {
        DataChannel dataChannel = getDataChannel();
        if (null == dataChannel) {
            return -1;
        }
        dataChannel.sendClarity(uid, clarity, CLARITY_ACTION_SET);
        SDKContext.getMonitorService().reportCategory("event_switchVideoStreamProfile",
                LogCollectionUtil.createMap(Pair.create("switchVideoStreamProfile", clarity),
                        Pair.create("uid", uid)));
        return 0;
    }

    @Override
    public IVideoDescription getCurrentVideoStreamProfile() {
        // May be null; see mVideoDescription.
        return mVideoDescription;
    }

    @Override
    public void setStreamProfileChangeListener(StreamProfileChangeCallBack listener) {
        mClarityChangeCallBack = listener;
    }

    @Override
    public void setVideoStreamProfileListener(VideoStreamProfileListener listener) {
        mVideoStreamProfileListener = listener;
    }

    /**
     * This older service sets no jitter buffer: -1, as StreamProfileManagerImpl answers without an
     * engine.
     */
    @Override
    public int setVideoJitterButterDelay(com.volcengine.androidcloud.common.model.JitterBuffer jitterBuffer) {
        return -1;
    }
}
