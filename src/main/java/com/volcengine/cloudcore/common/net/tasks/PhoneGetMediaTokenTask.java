/*
 * Requests media session tokens for a pod with a signed POST. The action and version go in the
 * query. The body is a JSON object with the account, product and user ids plus a one-element
 * MediaList describing the pod, room, stream provider, reservation and expiry. Credentials come
 * from the constructor arguments, not from the config, and the headers are produced by signing the
 * same query and body that start sends. Hosts follow the open API list for the environment and
 * service type.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.net.auth.VolcAuthUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneGetMediaTokenTask extends PhoneBaseTask {
    private static final String ACTION_GET_MEDIA_TOKEN = "GetMediaToken";
    private static final String VERSION_PHONE = "2023-10-30";
    private static final String CP_ACTION = "Action";
    /**
     * This has the same text as NetTask.CP_VERSION and hides it inside this class.
     */
    private static final String CP_VERSION = "Version";


    private final String mAk;
    private final String mSk;
    private final String mToken;
    private final long mExpireTime;


    private final String mPodId;
    private final String mRoomId;
    private final String mReserveId;
    private final String mStreamProvider;
    private final String mAccountId;
    private final String mProductId;
    private final String mUserId;

    /**
     * Pod and account values are read once here, so later changes to podInfo or the CloudConfig do
     * not reach the request.
     */
    public PhoneGetMediaTokenTask(NetTaskConfig config, PodInfo podInfo,
                                  String ak, String sk, String token, long expireTime,
                                  NetService.NetCallBack callBack) {
        super(config, callBack);
        mAk = ak;
        mSk = sk;
        mToken = token;
        mExpireTime = expireTime;

        mPodId = podInfo.getPod_id();
        mRoomId = podInfo.getRoom_id();
        mReserveId = podInfo.getReservedId();
        mStreamProvider = podInfo.getMedia_provider();
        mAccountId = config.cloudConfig().getAccountId();
        mProductId = config.cloudConfig().getProductId();
        mUserId = config.cloudConfig().getUserId();
    }

    @Override
    public String getMonitorEventName() {
        return "event_updateSessionToken";
    }

    @Override
    public List<String> hosts() {
        return NetTask.getOpenAPIHost(mDevEnv, mConfig.cloudConfig().getServiceType());
    }

    @Override
    public Map<String, String> queryParameters() {
        Map<String, String> querys = new HashMap<>();
        querys.put(CP_ACTION, ACTION_GET_MEDIA_TOKEN);
        querys.put(CP_VERSION, VERSION_PHONE);
        return querys;
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        // Signing calls queryParameters and body again. Both rebuild the same content from final
        // fields, so the signed values match what is sent.
        return VolcAuthUtils.generateVolcAuthPost(mAk, mSk, mToken, queryParameters(), headers, body());
    }

    @Override
    public String body() {
        JSONObject body = new JSONObject();
        JSONArray mediaList = new JSONArray();
        JSONObject media = new JSONObject();
        try {
            // A null id is dropped from the JSON, since org.json's put with null removes the key.
            body.put("AccountId", mAccountId);
            body.put("ProductId", mProductId);
            body.put("ClientUserId", mUserId);

            media.put("PodId", mPodId);
            media.put("RoomId", mRoomId);
            media.put("StreamProvider", mStreamProvider);
            media.put("ReserveId", mReserveId);
            media.put("ExpireDuration", mExpireTime);
            mediaList.put(media);
            body.put("MediaList", mediaList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public String method() {
        return HTTP_METHOD_POST;
    }
}
