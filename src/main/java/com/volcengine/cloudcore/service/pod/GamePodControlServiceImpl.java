/*
 * Controls a game pod's session mode and stream pushing over the data channel, and passes the
 * pod's replies on to listeners and the monitor service. init first reads the configured session
 * mode. Unless the service type is 2, it then subscribes to data-channel replies for stream
 * change, session mode and forward state, and to data-bus events for screen publish, remote join
 * and token expiry. setSessionMode only sends a request; the cached mode changes when the pod's
 * session-mode reply arrives. handResume and handlePause toggle pushing and touch delay detection
 * only in AFK mode, and release drops both listeners.
 */
package com.volcengine.cloudcore.service.pod;

import android.text.TextUtils;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.RemoteJoinEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishScreenEvent;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.CollectionUtil;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.bytertcengine.TouchDelayDetectProxy;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.GamePodControlService;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePodControlServiceImpl extends AbsService implements GamePodControlService {
    private static final String TAG = "GamePodControlService";
    /**
     * Status values passed to changePodStream: 0 asks the pod to push its stream, 1 asks it to
     * stop.
     */
    private static final int STREAM_PUSH = 0;
    private static final int STREAM_PUSH_STOP = 1;
    /**
     * Session mode values; only AFK (1) lets pause and resume toggle stream pushing.
     */
    private static final int SESSION_MODE_NORMAL = 0;
    private static final int SESSION_MODE_AFK = 1;
    /**
     * Seeded from the config in init, then overwritten by every session-mode reply from the pod;
     * getSessionMode, changePodStream, handResume and handlePause all read it.
     */
    private int mSessionMode = SESSION_MODE_NORMAL;
    /**
     * Set through the setters and cleared in release; every callback null-checks them, so an unset
     * listener just skips notification.
     */
    private ForwardStreamListener mForwardStreamListener;
    private SessionModeListener mSessionModeListener;

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        mSessionMode = cloudContext.getCloudConfig().getSessionMode();
        // With service type 2 init returns here, after the session mode is set, so none of the
        // subscriptions below exist and the forward-state and session-mode listeners never fire.
        if (cloudContext.getCloudManager().getServiceType() == 2) {
            return;
        }
        // 推流回调
        DataChannel dataChannel = getDataChannel();
        // Replies to stream change requests are only logged and reported; they do not touch
        // mSessionMode.
        dataChannel.subscribe(DCCons.ID_MsgBusinessPodStreamChange,
                (CgProtocolMsgBusiness.BusinessPodStreamChangeResp message, String podUId) -> {
                    AcLog.d(TAG, "current status" + message.getStatus() + "result" + message.getResult());
                    SDKContext.getMonitorService().reportCategory("event_podStreamChangeResult", MapUtil.createMap(
                            Pair.create("key_status", message.getStatus()),
                            Pair.create("result", message.getResult())
                    ));
                });

        DataBus.SubscriberHelper subscriberHelper = requireSubscriber();
        // On a screen publish event, if the pod user is already publishing, subscribe to the pod's
        // stream with both stream types.
        subscriberHelper.subscribe("userPublishScreen", (UserPublishScreenEvent event) -> {
            ICoreEngine engine = getICoreEngine();
            if (engine != null && engine.isPublishedStream(getPodInfo().getPod_user_id())) {
                engine.subscribeStream(getPodInfo().getPod_user_id(), StreamType.BOTH);
            }
        });

        // 会话模式回调
        dataChannel.subscribe(DCCons.ID_MsgBusinessSessionMode, (CgProtocolMsgBusiness.BusinessSessionModeResp message, String podUId) -> {
            AcLog.d(TAG, "setSessionModeResult" + message);
            SDKContext.getMonitorService().reportCategory("event_setSessionModeResult", MapUtil.createMap(
                    Pair.create("mode", message.getSessionMode()),
                    Pair.create("result", message.getResult())
            ));
            // The pod's reply decides the mode: the cache takes whatever mode the pod reports,
            // even if it differs from the mode requested in setSessionMode, and the listener gets
            // that mode with the result code.
            mSessionMode = message.getSessionMode();
            if (mSessionModeListener != null) {
                mSessionModeListener.onResult(mSessionMode, message.getResult());
            }
        });

        subscriberHelper.subscribe("remoteJoin", (RemoteJoinEvent event) -> {
            PodInfo podInfo = cloudContext.getPodInfo();
            // A join counts as play start only when isZennoRio() holds, stream subscribing is off
            // in the config, and the joining uid is the pod user id; then the start is reported
            // and onPlaySuccess receives the pod info fields.
            if (isZennoRio() && !cloudContext.getCloudConfig().isSubscribeStream() &&
                    TextUtils.equals(event.userInfo.getUid(), podInfo.getPod_user_id())
            ) {
                SDKContext.getMonitorService().reportCategory("event_onStartSuccess", LogCollectionUtil.createMap(
                        LogCollectionUtil.Category("videoStreamProfileId", podInfo.getVideo_stream_profile_id()),
                        LogCollectionUtil.Category("extra", podInfo.getExtraMap())
                ));
                IGamePlayerListener gamePlayerListener = getGamePlayerListener();
                if (gamePlayerListener != null) {
                    gamePlayerListener.onPlaySuccess(podInfo.getRound_id(),
                            podInfo.getVideo_stream_profile_id(),
                            podInfo.getExtraMap(), podInfo.getGameId(),
                            podInfo.getReservedId()
                    );
                }
            }
        });

        // 推流状态回调
        dataChannel.subscribe(DCCons.ID_MsgBusinessForwardState, (CgProtocolMsgBusiness.BusinessForwardState message, String podUId) -> {
            AcLog.d(TAG, "BusinessForwardState" + message);
            SDKContext.getMonitorService().reportCategory("event_businessForwardState", Collections.singletonMap("data", message.toString()));
            if (mForwardStreamListener != null) {
                // Each forward state entry becomes a StateInfo carrying its room id, state and
                // error; no mapping happens when no listener is set.
                List<StateInfo> list = CollectionUtil.map(message.getStateList(),
                        it -> new StateInfo(it.getRoomId(), it.getState(), it.getError()));
                mForwardStreamListener.onForwardStreamState(list);
            }
        });

        // On token expiry, request a fresh game RTC token with the pod's reserved id and skey, and
        // hand the new token to the engine.
        subscriberHelper.subscribe("tokenExpired", event -> {
            AcLog.d(TAG, "token expired");
            CloudConfig cloudConfig = cloudContext.getCloudConfig();
            PodInfo podInfo = cloudContext.getPodInfo();
            NetService.NetCallBack netCallBack = new NetService.NetCallBack() {
                @Override
                public void onSuccess(String result, String requestId) {
                    try {
                        // A response without a "token" key throws JSONException, which is logged,
                        // and the engine keeps its old token.
                        JSONObject data = new JSONObject(result);
                        ICoreEngine engine = getICoreEngine();
                        engine.updateToken(data.getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AcLog.e(TAG, e.toString());
                    }
                }

                @Override
                public void onFail(Pair<Integer, String> error, Pair<Integer, String> originError) {
                    // A failed request is only logged; nothing here retries it.
                    AcLog.d(TAG, "update token fail");
                }
            };
            NetService netService = getNetService();
            netService.getGameRtcToken(cloudConfig, podInfo.getReservedId(), podInfo.getSkey(), netCallBack);
        });
    }

    @Override
    public void release() {
        super.release();
        mForwardStreamListener = null;
        mSessionModeListener = null;
    }

    @Override
    public int setSessionMode(int mode) {
        // The request is reported even when no data channel exists.
        SDKContext.getMonitorService().reportCategory("event_setSessionMode", Collections.singletonMap("mode", mode));
        DataChannel dataChannel = getDataChannel();
        // Returns 0 once the request is sent and -1 without a data channel; 0 does not mean the
        // pod accepted the mode, which only the session-mode reply tells.
        if (dataChannel != null) {
            dataChannel.sendBusinessSessionMode(mode);
            return 0;
        }
        return -1;
    }

    @Override
    public int getSessionMode() {
        return mSessionMode;
    }

    @Override
    public void setForwardStreamListener(ForwardStreamListener forwardStreamListener) {
        mForwardStreamListener = forwardStreamListener;
    }

    @Override
    public void setListener(SessionModeListener listener) {
        this.mSessionModeListener = listener;
    }

    private void changePodStream(final int status) {
        SDKContext.getMonitorService().reportCategory("event_podStreamChange", Collections.singletonMap("key_status", status));
        DataChannel dataChannel = getDataChannel();
        // Outside AFK mode, or without a channel, the call does nothing apart from the report.
        if (dataChannel != null && mSessionMode == SESSION_MODE_AFK) {
            dataChannel.sendBusinessPodStreamChange(status);
        }
    }

    public void handResume() {
        // Acts only after hasInited() is true and the mode is AFK.
        if (hasInited() && mSessionMode == SESSION_MODE_AFK) {
            AcLog.d(TAG, "handResume");
            this.changePodStream(STREAM_PUSH);
            // Delay detection restarts with the current time as its starting timestamp.
            this.getCloudContext().getServiceContainer().requireService(TouchDelayDetectProxy.class).startDetectDelayFeature(System.currentTimeMillis());
        }
    }

    public void handlePause() {
        if (hasInited() && mSessionMode == SESSION_MODE_AFK) {
            AcLog.d(TAG, "handResume");
            // Mirrors handResume: asks the pod to stop pushing and stops delay detection.
            this.changePodStream(STREAM_PUSH_STOP);
            this.getCloudContext().getServiceContainer().requireService(TouchDelayDetectProxy.class).stopDetectDelayFeature();
        }
    }
}
