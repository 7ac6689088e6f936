/*
 * Starts cloud game and cloud phone pods, polls pod status and the user queue, fetches RTC and
 * media tokens, and lists probe devices. Each request method builds a NetTaskConfig from the
 * CloudConfig, wraps it in a task object and starts it, and results come back through NetCallBack
 * or a ResponseCallBack. Some tasks get the stored ak, sk and token, and others get none. init
 * fills those credentials and sets the debug HTTP headers as common headers, resetToken swaps the
 * credentials, and release clears the headers and cancels all HTTP work. Two static helpers turn
 * raw JSON response strings into PodInfo or ProbeTargetResult.
 */
package com.volcengine.cloudcore.common.net;

import android.text.TextUtils;

import com.bytedance.networkProbeEngine.NetworkStats;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.bean.GamePodInfo;
import com.volcengine.cloudcore.common.bean.PhonePodInfoV2;
import com.volcengine.cloudcore.common.bean.UserQueue;
import com.volcengine.cloudcore.common.bean.UserQueueRequest;
import com.volcengine.cloudcore.common.net.auth.VolcAuthUtils;
import com.volcengine.cloudcore.common.net.tasks.GameGetRtcTokenTask;
import com.volcengine.cloudcore.common.net.tasks.GameInnerStartRequest;
import com.volcengine.cloudcore.common.net.tasks.GameOpenApiTask;
import com.volcengine.cloudcore.common.net.tasks.GamePodStatusTask;
import com.volcengine.cloudcore.common.net.tasks.GameRequireQueueMessageTask;
import com.volcengine.cloudcore.common.net.tasks.GameStartTask;
import com.volcengine.cloudcore.common.net.tasks.NetTaskConfig;
import com.volcengine.cloudcore.common.net.tasks.PhoneGetMediaTokenTask;
import com.volcengine.cloudcore.common.net.tasks.PhoneGetRtcTokenTask;
import com.volcengine.cloudcore.common.net.tasks.PhonePodStatusTask;
import com.volcengine.cloudcore.common.net.tasks.PhoneStartTask;
import com.volcengine.cloudcore.common.net.tasks.ProbeDeviceListTask;
import com.volcengine.cloudcore.common.probe.ProbeTargetResult;
import com.volcengine.cloudcore.common.utils.JsonUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.IJsonConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetService {
    private static final String TAG = "NET_SERVICE";

    /**
     * Credentials are null until init or resetToken runs. They are read each time a task config is
     * built, so new values apply only to tasks started after the change.
     */
    private String ak, sk, token;


    /**
     * The service type picks the schema: 2 parses PhonePodInfoV2, and any other value parses
     * GamePodInfo plus its "extra" object. Returns null when the converter yields null for either
     * schema.
     */
    public static PodInfo convertPodInfo(String data, CloudConfig config) {
        PodInfo podInfo;
        IJsonConverter jsonConverter = SDKContext.getJsonConverter();
        // service type 2: cloud phone (V2 pod info)
        if (config.getServiceType() == 2) {
            PhonePodInfoV2 phonePodInfoV2 = jsonConverter.fromJson(data, PhonePodInfoV2.class);
            if (phonePodInfoV2 == null) {
                return null;
            }
            // A missing RotationMode falls back to the rotation already set in the config;
            // otherwise the string goes through Rotation.from.
            String rotation = phonePodInfoV2.RotationMode;
            // The V2 phone data has no RTC room or stream fields, so those slots get null, 0 or
            // "". Only pod id, reserve id, expected IDC, skey and media list come from the
            // response.
            podInfo = new PodInfo(phonePodInfoV2.PodId, null, null, null, null, 0, 0,
                    rotation == null ? config.getRotation() : Rotation.from(rotation),
                    0, config.getRoundId(), Collections.<String, String>emptyMap(), "", "", phonePodInfoV2.ReserveId, null,
                    null, null, null, 0, "", phonePodInfoV2.ExpectedRtcIdc, phonePodInfoV2.SKey, phonePodInfoV2.MediaList, null, null, 0, "");
        } else {
            GamePodInfo gamePodInfo = jsonConverter.fromJson(data, GamePodInfo.class);
            // A null result here is logged and reported as an inner error event before returning
            // null.
            if (gamePodInfo == null){
                AcLog.e(TAG, "jsonConvertor is empty impl");
                SDKContext.getMonitorService().reportCategory("event_inner_error", Collections.singletonMap("msg", "jsonConvertor is empty impl"));
                return null;
            }
            // If data has no "extra" object, or is not valid JSON, getJSONObject throws and
            // gameExtra stays null. The stack trace is printed and conversion continues.
            JSONObject gameExtra = null;
            try {
                JSONObject jsonObject = new JSONObject(data);
                gameExtra = jsonObject.getJSONObject("extra");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> gameExtraMap = JsonUtil.convertMap(gameExtra);
            podInfo = new PodInfo(gamePodInfo.game_pod_id, gamePodInfo.rtc_app_id, gamePodInfo.pod_user_id, gamePodInfo.room_id, gamePodInfo.token, gamePodInfo.stream_width, gamePodInfo.stream_height, Rotation.from(gamePodInfo.game_rotation), gamePodInfo.video_stream_profile_id, config.getRoundId(), gameExtraMap, gamePodInfo.game_id, gamePodInfo.message_channel, gamePodInfo.reserved_id, gamePodInfo.media_provider, gamePodInfo.media_app_id, gamePodInfo.media_token, gamePodInfo.eip, gamePodInfo.port, gamePodInfo.game_type, gamePodInfo.expected_rtc_idc, gamePodInfo.skey, null, gamePodInfo.rtc_business_id, gamePodInfo.lms_ip, gamePodInfo.lms_port, gamePodInfo.media_device_id);
        }
        return podInfo;
    }

    /**
     * Parsing into a JSONObject only checks that data is valid JSON. On failure it logs and
     * returns null; otherwise the actual mapping is left to the SDK JSON converter.
     */
    public static ProbeTargetResult convertProbeTarget(String data) {
        JSONObject serverInfo = null;
        try {
            serverInfo = new JSONObject(data);
        } catch (JSONException e) {
            AcLog.e(TAG, "net service result cant convert JsonObject ");
            e.printStackTrace();
        }

        if (serverInfo != null) {
            return SDKContext.getJsonConverter().fromJson(data, ProbeTargetResult.class);
        } else {
            return null;
        }
    }

    /**
     * Used by podStart for games that do not have the debug "overseas" flag, and reports the pod
     * start event before the task runs.
     */
    private void gameStart(CloudConfig config, String data, List<NetworkStats> probeResult, NetCallBack netCallBack) {
        SDKContext.getMonitorService().reportOnlyEvent("event_podStart");

        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        GameStartTask pt = new GameStartTask(taskConfig, probeResult, data, netCallBack);
        pt.start();
    }

    /**
     * Copies the debug config's "httpHeaders" object into a map. The map is empty when config or
     * its debug config is null.
     */
    private Map<String, String> getExtraHeader(CloudConfig config){
        Map<String, String> header = new HashMap<>();
        if (config != null) {
            JSONObject debugConfig = config.getDebugConfig();
            if (debugConfig != null) {
                header.putAll(JsonUtil.convertMap(debugConfig.optJSONObject("httpHeaders")));
            }
        }
        return header;
    }

    /**
     * Used by podStart for every non-game config and signs with the stored credentials.
     */
    private void phoneStart(CloudConfig config, String data, List<NetworkStats> probeResult, NetCallBack netCallBack) {
        SDKContext.getMonitorService().reportOnlyEvent("event_podStart");
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        PhoneStartTask pt = new PhoneStartTask(taskConfig, probeResult, data, netCallBack);
        pt.start();
    }

    /**
     * Builds the queue request from the config's game ids, user id, priority and configuration
     * code, plus the SDK UUID and the region given here.
     */
    public void addUserQueue(CloudConfig config, String queueRegion, GameOpenApiTask.ResponseCallBack<UserQueue> listener) {

        SDKContext.getMonitorService().reportOnlyEvent("event_addUserQueueRequest");
        NetTaskConfig netTaskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        UserQueueRequest userQueueRequest = new UserQueueRequest(config.getGameId(),
                config.getCustomGameId(),
                config.getUserId(),
                SDKContext.getUUId(),
                config.getQueuePriority(),
                config.getConfigurationCode(),
                queueRegion);
        // The action name and version string go to the generic open-API task, and the response is
        // decoded into UserQueue.
        final GameOpenApiTask<UserQueueRequest, UserQueue> task = new GameOpenApiTask<>(
                "AddUserQueue", "2023-03-18", userQueueRequest, UserQueue.class, netTaskConfig, listener
        );
        task.start();
    }

    /**
     * Signed with the stored credentials and identified by the reserved id and skey from the
     * earlier start.
     */
    public void getGamePodStatus(CloudConfig config, String reservedId, String skey, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        GamePodStatusTask pt = new GamePodStatusTask(taskConfig, reservedId, skey, netCallBack);
        pt.start();
    }

    /**
     * This task is built without ak, sk or token. It gets the skey and reserved id arguments and
     * the config's user id.
     */
    public void getGameRtcToken(CloudConfig config, String reservedId, String skey, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .build();
        GameGetRtcTokenTask pt = new GameGetRtcTokenTask(taskConfig, skey, config.getUserId(), reservedId, netCallBack);
        pt.start();
    }


    /**
     * The task config carries no credentials either; the request is signed with the ak, sk and
     * token passed here.
     */
    public void getPhoneMediaToken(CloudConfig config, PodInfo podInfo, String ak, String sk, String token, long expireTime, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .build();
        PhoneGetMediaTokenTask pgmt = new PhoneGetMediaTokenTask(taskConfig, podInfo, ak, sk, token, expireTime, netCallBack);
        pgmt.start();
    }


    public void getPhonePodStatus(CloudConfig config, String reservedId, String skey, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();

        // The reserved id argument and the config's pod id are both passed.
        PhonePodStatusTask pt = new PhonePodStatusTask(taskConfig, reservedId, skey, config.getPodId(), netCallBack);
        pt.start();
    }

    /**
     * Carries no credentials; the skey alone identifies the phone session.
     */
    public void getPhoneRtcToken(CloudConfig config, String skey, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .build();
        PhoneGetRtcTokenTask pgrtt = new PhoneGetRtcTokenTask(taskConfig, skey, netCallBack);
        pgrtt.start();
    }

    /**
     * Signed with the stored credentials; the callback receives the raw response, which
     * convertProbeTarget can map.
     */
    public void getProbeDeviceList(CloudConfig config, NetCallBack netCallBack) {
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        ProbeDeviceListTask pt = new ProbeDeviceListTask(taskConfig, netCallBack);
        pt.start();
    }

    /**
     * Must run before any credential-using request, or those tasks are built with null ak, sk and
     * token. The headers set here apply to every request through the shared HTTP service until
     * release.
     */
    public void init(CloudConfig config) {
        this.ak = config.getAk();
        this.sk = config.getSk();
        this.token = config.getToken();
        SDKContext.getHttpService().setCommonHeader(getExtraHeader(config));
    }

    /**
     * Same flow as gameStart, but the caller supplies the skey and the request goes through
     * GameInnerStartRequest instead of GameStartTask.
     */
    public void innerPodStart(CloudConfig config, String data, List<NetworkStats> probeResult, String skey, NetCallBack netCallBack) {
        SDKContext.getMonitorService().reportOnlyEvent("event_podStart");
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .ak(ak)
                .sk(sk)
                .token(token)
                .build();
        GameInnerStartRequest pt = new GameInnerStartRequest(skey, taskConfig, probeResult, data, netCallBack);
        pt.start();
    }

    /**
     * Dispatches on pod kind. Games flagged "overseas" in debug config take innerPodStart with a
     * locally built skey, other games take gameStart, and phones take phoneStart.
     */
    public void podStart(CloudConfig config, String data, List<NetworkStats> probeResult, NetCallBack netCallBack) {
        if (config.isGame()) {
            // optBoolean gives false when the key is absent, so games default to gameStart.
            boolean isOverSeas = config.getDebugConfig().optBoolean("overseas");
            if (isOverSeas) {
                String accountId = SDKContext.getAccountId();
                // A non-empty debug "account_id" overrides the SDK account id in the skey. For
                // example, "" or a missing key leaves SDK.getAccountId() in use.
                String overseas = config.getDebugConfig().optString("account_id", "");
                innerPodStart(
                        config,
                        data,
                        probeResult,
                        VolcAuthUtils.createSKEY(TextUtils.isEmpty(overseas) ? accountId : overseas, config.getGameId(), config.getUserId()),
                        netCallBack
                );
            } else {
                gameStart(config, data, probeResult, netCallBack);
            }
        } else {
            phoneStart(config, data, probeResult, netCallBack);
        }
    }

    /**
     * Common headers are reset to an empty map first, so later requests carry no debug headers.
     * Then every pending HTTP call is cancelled.
     */
    public void release() {
        SDKContext.getHttpService().setCommonHeader(Collections.<String, String>emptyMap());
        // cancel all task
        SDKContext.getHttpService().cancelAll();
    }

    /**
     * Queue polling is built without ak, sk or token; the session id and skey identify the
     * request.
     */
    public void requireQueueMessage(String sessionId, CloudConfig config, String skey, NetCallBack netCallBack) {
        // Built without ak, sk or token; the session id from the queue response and the skey are
        // what the task uses.
        NetTaskConfig taskConfig = new NetTaskConfig.Builder()
                .cloudConfig(config)
                .build();
        GameRequireQueueMessageTask pt = new GameRequireQueueMessageTask(sessionId, taskConfig, skey, netCallBack);
        pt.start();
    }

    /**
     * Replaces all three values together, so passing null for one clears it for tasks built
     * afterwards.
     */
    public void resetToken(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }



    /**
     * Shared result channel for the task-based requests. onSuccess gives the raw response body and
     * request id, and onFail gives two code and message pairs, one for HTTP-level and one for
     * API-code errors.
     */
    public interface NetCallBack {
        void onSuccess(String result, String requestId);

        void onFail(Pair<Integer, String> httpError, Pair<Integer, String> codeError);
    }
}
