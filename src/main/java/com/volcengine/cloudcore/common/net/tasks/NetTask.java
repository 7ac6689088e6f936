/*
 * Base class for the SDK's HTTP requests. A subclass describes one request through the descriptor
 * methods, and start passes those pieces to the SDK HttpService with the task as its callback.
 * onResponse then picks a parser. POST replies are read as a ResponseMetadata/Result envelope. GET
 * replies are read as a msg/data/status_code envelope unless isNewInnerVersion is true. Each
 * outcome goes to an overridable monitor hook and then to the NetCallBack, except a cancelled
 * request, which only reaches the warning hook.
 */
package com.volcengine.cloudcore.common.net.tasks;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.ServiceType;
import com.volcengine.cloudcore.common.net.ErrorCodeTransform;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.HttpService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The descriptor methods return empty defaults and POST, so a subclass overrides only what its
 * request needs. A callback must be set before a response arrives, because the notify methods call
 * it without a null check.
 */
public abstract class NetTask implements TaskDescriptor, TaskMonitor, HttpService.Callback {

    public enum DevEnv {
        BOE, OLD_BOE, ONLINE
    }

    /**
     * handleResult and handleGetResult treat a response code equal to this as a cancelled request.
     * It goes to the warning hook only, so neither onSuccess nor onFail is called.
     */
    public static final int NET_ERROR_CANCELED = -2;

    public static final int PLATFORM_ANDROID = 1;
    public static final String HEAD_OS = "Android";
    public static final String CP_VERSION = "Version";

    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String TAG = "NET_SERVICE";
    public static final String EMPTY = "";

    public DevEnv mDevEnv;

    /**
     * This may be null after the single-argument constructor, in which case setCallback must run
     * before a response is handled.
     */
    public NetService.NetCallBack mCallback;
    public NetTaskConfig mConfig;

    public NetTask(NetTaskConfig config, NetService.NetCallBack callBack) {
        this(config);
        setCallback(callBack);
    }

    /**
     * Both debug flags default to false, which gives ONLINE. boeOld is checked second, so when boe
     * and boeOld are both true the result is OLD_BOE. The config's cloudConfig must be non-null,
     * because it is read here.
     */
    public NetTask(NetTaskConfig config) {
        mConfig = config;
        mDevEnv = DevEnv.ONLINE;

        if (mConfig.cloudConfig().getDebugConfig().optBoolean("boe", false)) {
            mDevEnv = DevEnv.BOE;
        }

        if (mConfig.cloudConfig().getDebugConfig().optBoolean("boeOld", false)) {
            mDevEnv = DevEnv.OLD_BOE;
        }
    }

    /**
     * A null config reads as not overseas. Otherwise the debug config's overseas flag decides, and
     * it is false when absent.
     */
    public static boolean isOversea(NetTaskConfig mConfig) {
        if (mConfig == null) {
            return false;
        }
        return mConfig.cloudConfig().getDebugConfig().optBoolean("overseas");
    }

    /**
     * BOE and OLD_BOE give one host each. ONLINE gives two: first a host chosen by service type
     * (type 1 gets one name, every other type the other), then a shared host. Each call returns a
     * fresh mutable list.
     */
    public static List<String> getOpenAPIHost(NetTask.DevEnv env, @ServiceType int serviceType) {
        List<String> rst = new ArrayList<>();
        switch (env) {
            case BOE:
                rst.add("api-staging-stable.example");
                break;
            case OLD_BOE:
                rst.add("api-staging.example");
                break;
            case ONLINE:
                if (serviceType == 1) {
                    rst.add("vegame.volcengineapi.com");
                } else {
                    rst.add("acep.volcengineapi.com");
                }
                rst.add("open.volcengineapi.com");
                break;
        }
        return rst;
    }

    /**
     * BOE and OLD_BOE share one staging host. ONLINE yields a single host picked by isOversea, so
     * a null config gives the non-overseas host.
     */
    public static List<String> getInnerAPIHost(NetTaskConfig mConfig, DevEnv env) {
        List<String> rst = new ArrayList<>();
        switch (env) {
            case BOE:
            case OLD_BOE:
                rst.add("phone-staging.example");
                break;
            case ONLINE:
                if (isOversea(mConfig)) {
                    rst.add("vegame-ovs.volces.com");
                } else {
                    rst.add("vegameapi.volces.com");
                }
                break;
        }
        return rst;
    }

    /**
     * Only keys the JSON object has are copied, with their JSON value types kept, and absent keys
     * are skipped rather than mapped to null. For example, keys pod_id and dc with a config
     * holding only dc give a one-entry map. A JSONException stops the loop and returns what was
     * copied so far.
     */
    public static Map<String, Object> getNeedMap(List<String> needKeys, JSONObject config) {
        Map<String, Object> map = new ArrayMap<>();
        try {
            for (String next : needKeys) {
                if (config.has(next)) {
                    map.put(next, config.get(next));
                }
            }
        } catch (JSONException e) {
            AcLog.d(TAG, "getNeedMap: " + Log.getStackTraceString(e));
        }
        return map;
    }

    /**
     * These are the keys that can override the start request; the phone variant below leaves out
     * configuration_code and media_provider.
     */
    public static Map<String, Object> getOverrideMap(CloudConfig config) {
        List<String> needList = Arrays.asList("pod_id",
                "dc", "configuration_code", "width", "height", "lon", "lat", "media_provider", "account_id",
                "client_user_ip");
        return getNeedMap(needList, config.getDebugConfig());
    }

    public static Map<String, Object> getPhoneOverrideMap(CloudConfig config) {
        List<String> needList = Arrays.asList("pod_id",
                "dc", "width", "height", "lon", "lat", "account_id",
                "client_user_ip");
        return getNeedMap(needList, config.getDebugConfig());
    }

    // picks the account id and version entries out of the debug config
    public static Map<String, Object> getUrlMap(CloudConfig config) {
        // Keys missing from the debug config are left out, so the result may be empty.
        List<String> needList = Arrays.asList("X-Account-Id", CP_VERSION);
        return getNeedMap(needList, config.getDebugConfig());
    }

    /**
     * The body is stored as a nested object when it parses as JSON and as the raw string
     * otherwise; every request header is copied. A JSONException stops filling and returns the
     * partial object.
     */
    public static JSONObject buildRequestJson(HttpService.Response response) {
        JSONObject json = new JSONObject();
        try {
            JSONObject bodyObject = null;
            try {
                if (!TextUtils.isEmpty(response.requestBody())) {
                    bodyObject = new JSONObject(response.requestBody());
                }
            } catch (Exception e) {
                AcLog.d(TAG, e.getMessage());
            }
            // A null body leaves no body key, because org.json's put with a null value removes the
            // mapping.
            json.put("body", bodyObject == null ? response.requestBody() : bodyObject);

            JSONObject headerObject = new JSONObject();
            for (String key : response.requestHeaders().keySet()) {
                headerObject.put(key, response.requestHeaders().get(key));
            }
            json.put("headers", headerObject);
        } catch (JSONException e) {
            AcLog.d(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * This has the same shape as buildRequestJson, plus the numeric code, the message and the
     * extras map. Empty or non-JSON bodies are kept as the raw string.
     */
    public static JSONObject buildResponseJson(HttpService.Response response) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", response.code());
            json.put("message", response.message());

            JSONObject bodyObject = null;
            try {
                if (!TextUtils.isEmpty(response.responseBody())) {
                    bodyObject = new JSONObject(response.responseBody());
                }
            } catch (Exception e) {
                AcLog.d(TAG, e.getMessage());
            }
            json.put("body", bodyObject == null ? response.responseBody() : bodyObject);

            JSONObject headerObject = new JSONObject();
            for (String key : response.responseHeaders().keySet()) {
                headerObject.put(key, response.responseHeaders().get(key));
            }
            json.put("headers", headerObject);

            JSONObject extrasObject = new JSONObject();
            for (String key : response.responseExtras().keySet()) {
                extrasObject.put(key, response.responseExtras().get(key));
            }
            json.put("extras", extrasObject);


        } catch (JSONException e) {
            AcLog.d(TAG, e.getMessage());
        }
        return json;
    }

    public void setCallback(NetService.NetCallBack callback) {
        mCallback = callback;
    }

    /**
     * Returning true makes onResponse parse GET replies with handleResult; this base version keeps
     * GET replies on handleGetResult.
     */
    public boolean isNewInnerVersion() {
        return false;
    }

    /**
     * This is reached only for cancelled requests. It runs the warning hook and logs, but never
     * calls the NetCallBack.
     */
    private void notifyWarn(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        try {
            monitorWarning(response, errCode, originErrCode);
        } catch (Exception e) {
            AcLog.e(TAG, e.getMessage());
        } finally {
            AcLog.i(TAG, "That's the end of a call.");
        }
    }

    /**
     * These three hooks do nothing in this class. The notify methods catch and log any exception
     * an override throws, so monitoring cannot stop the callback.
     */
    @Override
    public void monitorWarning(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        // stub
    }

    @Override
    public void monitorFailure(HttpService.Response rsp, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        // stub
    }

    @Override
    public void monitorSuccess(HttpService.Response rsp, String result) {
        // stub
    }


    /**
     * The callback sits in finally, so the caller is told of success even if monitoring throws. It
     * receives the extracted result and the raw response body.
     */
    private void notifySuccess(HttpService.Response response, String result) {
        try {
            monitorSuccess(response, result);
        } catch (Exception e) {
            AcLog.d(TAG, "notifySuccess: " + Log.getStackTraceString(e));
        } finally {
            mCallback.onSuccess(result, response.responseBody());
        }
    }

    /**
     * Monitoring errors are logged and onFail still runs. It receives the mapped code first and
     * the server's own code and message second.
     */
    private void notifyFail(HttpService.Response response, Pair<Integer, String> errCode, Pair<Integer, String> originErrCode) {
        try {
            monitorFailure(response, errCode, originErrCode);
        } catch (Exception e) {
            AcLog.e(TAG, "notifyFail: " + Log.getStackTraceString(e));
        } finally {
            mCallback.onFail(errCode, originErrCode);
        }
    }

    /**
     * On HTTP 200 with ResponseMetadata.Error, the failure pairs ErrorCodeTransform's mapping of
     * CodeN with CodeN and Message. On 200 without an error, the Result object is required and
     * passed on as a string. Any JSONException in the 200 branch, such as from a non-JSON body or
     * a missing ResponseMetadata, lands in the catch as a general start-request error.
     */
    private void handleResult(HttpService.Response response) {
        try {
            int code = response.code();
            if (code > 0) {
                // http code 200
                if (code == HttpURLConnection.HTTP_OK) {
                    JSONObject root = new JSONObject(response.responseBody());
                    JSONObject metadata = root.getJSONObject("ResponseMetadata");
                    boolean exists = metadata.has("Error");
                    if (exists) {
                        JSONObject error = metadata.getJSONObject("Error");
                        int errCode = error.getInt("CodeN");
                        String errMsg = error.getString("Message");
                        // http code 200, but has error code
                        notifyFail(response,
                                new ErrorCodeTransform(mConfig.cloudConfig().getServiceType()).transFormError(errCode),
                                new Pair<>(errCode, errMsg));
                    } else {
                        // http code 200, success
                        if (root.has("Result")) {
                            notifySuccess(response, root.getJSONObject("Result").toString());
                        } else {
                            Pair<Integer, String> originPair = new Pair<>(response.code(), response.responseBody());
                            notifyFail(response,
                                    ErrorCode.ERROR_START_REQUEST_GENERAL,
                                    originPair);
                        }
                    }
                } else {
                    // A non-200 code starts from a generic HTTP error with the status code and
                    // message. This is replaced by the mapped server error only if the body parses
                    // and carries ResponseMetadata.Error.
                    Pair<Integer, String> originPair = new Pair<>(response.code(), response.message());
                    Pair<Integer, String> errorPair = ErrorCode.ERROR_HTTP_REQUEST_ERROR;
                    // http code not 200, try parse error info
                    try {
                        JSONObject root = new JSONObject(response.responseBody());
                        JSONObject metadata = root.getJSONObject("ResponseMetadata");
                        boolean exists = metadata.has("Error");
                        if (exists) {
                            JSONObject error = metadata.getJSONObject("Error");
                            int errCode = error.getInt("CodeN");
                            String errMsg = error.getString("Message");
                            errorPair = new ErrorCodeTransform(mConfig.cloudConfig().getServiceType()).transFormError(errCode);
                            originPair = new Pair<>(errCode, errMsg);
                        }
                    } catch (Throwable ignore) {
                    }
                    // Parse problems in the non-200 body were swallowed above, so this always
                    // reports, either with the server error or with the generic pair.
                    notifyFail(response,
                            errorPair,
                            originPair);
                }
            } else { // NetWork Error
                Pair<Integer, String> originPair = new Pair<>(code, response.message());
                if (code == NET_ERROR_CANCELED) { // canceled
                    notifyWarn(response,
                            ErrorCode.WARN_NET_REQUEST_EVENT,
                            originPair);
                } else {
                    notifyFail(response,
                            ErrorCode.ERROR_NET_REQUEST_ERROR,
                            originPair);
                }
            }
        } catch (JSONException e) {
            Pair<Integer, String> errCode = new Pair<>(response.code(), e.getMessage());
            notifyFail(response,
                    ErrorCode.ERROR_START_REQUEST_GENERAL,
                    errCode);  // parse failed
        }
    }

    /**
     * On 200, a msg or Msg of exactly OK requires a data or Data object; without one, a
     * JSONException routes to the general error. Any other msg with status_code or StatusCode
     * fails with that code mapped through ErrorCodeTransform and paired with msg. Without either
     * key, it fails with the HTTP code and body.
     */
    private void handleGetResult(HttpService.Response response) {
        try {
            int code = response.code();
            if (code > 0) {
                if (code == HttpURLConnection.HTTP_OK) {
                    JSONObject root = new JSONObject(response.responseBody());
                    String msg = root.optString("msg", root.optString("Msg", ""));
                    if (TextUtils.equals(msg, "OK")) {
                        JSONObject data = null;
                        if (root.has("data")) {
                            data = root.getJSONObject("data");
                        } else if (root.has("Data")) {
                            data = root.getJSONObject("Data");
                        } else {
                            throw new JSONException("data field not found");
                        }
                        notifySuccess(response, data.toString());
                    } else if (root.has("status_code") || root.has("StatusCode")) {
                        // status_code is checked first, so when both spellings exist the
                        // snake-case value is used.
                        int statusCode = 0;
                        if (root.has("status_code")) {
                            statusCode = root.getInt("status_code");
                        } else if (root.has("StatusCode")) {
                            statusCode = root.getInt("StatusCode");
                        } else {
                            throw new JSONException("StatusCode field not found");
                        }
                        notifyFail(response,
                                new ErrorCodeTransform(mConfig.cloudConfig().getServiceType()).transFormError(statusCode),
                                new Pair<>(statusCode, msg));
                    } else {
                        Pair<Integer, String> originPair = new Pair<>(response.code(), response.responseBody());
                        notifyFail(response,
                                ErrorCode.ERROR_START_REQUEST_GENERAL,
                                originPair);
                    }
                } else {
                    // Unlike handleResult, a non-200 GET reply reports only the HTTP code and
                    // message, without reading the body.
                    Pair<Integer, String> originPair = new Pair<>(response.code(), response.message());
                    notifyFail(response,
                            ErrorCode.ERROR_HTTP_REQUEST_ERROR,
                            originPair);
                }
            } else { // NetWork Error
                Pair<Integer, String> originPair = new Pair<>(code, response.message());
                if (code == NET_ERROR_CANCELED) { // canceled
                    notifyWarn(response,
                            ErrorCode.WARN_NET_REQUEST_EVENT,
                            originPair);
                } else {
                    notifyFail(response,
                            ErrorCode.ERROR_NET_REQUEST_ERROR,
                            originPair);
                }
            }
        } catch (JSONException e) {
            Pair<Integer, String> errCode = new Pair<>(response.code(), e.getMessage());
            notifyFail(response,
                    ErrorCode.ERROR_START_REQUEST_GENERAL,
                    errCode);  // parse failed
        }
    }

    @Override
    public List<String> hosts() {
        return Collections.emptyList();
    }

    @Override
    public List<String> pathSegments() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> queryParameters() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> headers() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> cookies() {
        return Collections.emptyMap();
    }

    @Override
    public String method() {
        return HTTP_METHOD_POST;
    }

    @Override
    public String body() {
        return EMPTY;
    }

    /**
     * method() is read again here, so a subclass must return the same method it used in start for
     * the matching parser to run.
     */
    @Override
    public void onResponse(HttpService.Response response) {
        if (TextUtils.equals(HTTP_METHOD_POST, method())) {
            handleResult(response);
        } else {
            if (isNewInnerVersion()) {
                handleResult(response);
            } else {
                handleGetResult(response);
            }
        }
    }

    /**
     * Each descriptor method is evaluated once per call, in argument order. For GET, body() is
     * neither called nor sent.
     */
    public void start() {
        if (HTTP_METHOD_POST.equals(method())) {
            SDKContext.getHttpService().post(hosts(),
                    pathSegments(),
                    queryParameters(),
                    headers(),
                    body(),
                    this);
        } else {
            SDKContext.getHttpService().get(hosts(),
                    pathSegments(),
                    queryParameters(),
                    headers(),
                    this);
        }
    }
}
