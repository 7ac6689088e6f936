/*
 * Builds an RTCEngine ahead of time on an IO thread, so a later session can take a ready engine
 * instead of building one. prepare() submits createEngine and stores the resulting Future.
 * getEngine() blocks on that Future, hands the engine out once and clears it. release() discards
 * an engine nobody took: it destroys a finished one on an IO thread or cancels a build that is
 * still running.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.text.TextUtils;

import com.ss.bytertc.engine.RTCEngine;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.utils.CoreUtils;
import com.volcengine.cloudcore.engine.coreengine.EngineProvider;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcEngineProvider implements EngineProvider {

    private static final String TAG = "RtcEngineProvider";

    private volatile Future<RTCEngine> mFutureEngine;

    /**
     * Returns null without building when preheating is not allowed for this config or when no app
     * id is cached for the product. The device id and the parameters are set on the static
     * RTCEngine before createEngine is called.
     */
    private RTCEngine createEngine(CloudConfig cloudConfig) {
        if (!CoreUtils.allowPreheatEngine(cloudConfig)) {
            return null;
        }
        String rtcAppId = CoreUtils.getCachedAppId(cloudConfig.getProductId());
        if (TextUtils.isEmpty(rtcAppId)) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        RTCEngine.setDeviceId(SDKContext.getDid());
        JSONObject configJson = generateEngineConfig(cloudConfig,
                CoreUtils.allowUseExpectedRtcIdc(cloudConfig.getDebugConfig()));
        RTCEngine.setParameters(configJson.toString());
        RTCEngine ret = null;
        try {
            ret = RTCEngine.createEngine(SDKContext.getContext(),
                    rtcAppId,
                    new ByteRtcEngineEventDispatcher(),
                    null);
        } catch (Exception e) {
            AcLog.e(TAG, "createEngine fail: ", e);
        }
        // release() cancels a task still building with an interrupt; nobody can take its engine.
        if (ret != null && Thread.currentThread().isInterrupted()) {
            RTCEngine.destroyEngine(ret);
            ret = null;
        }
        AcLog.d(TAG, "createEngine: rtcAppId: " + rtcAppId + " extra: " + configJson
                + " cost: " + (System.currentTimeMillis() - startTime));
        return ret;
    }

    /**
     * Starts from the byteRtcJson object inside the debug config, or an empty object if there is
     * none. It adds rtc.expected_idc only when that is allowed and a non-empty idc is cached, then
     * lets CoreUtils.mergeEngineConfig produce the final JSON. A failing put is logged and the
     * config goes on without the idc.
     */
    private JSONObject generateEngineConfig(CloudConfig cloudConfig, boolean useExpectedRtcIdc) {
        JSONObject debugConfig = cloudConfig.getDebugConfig();
        JSONObject configJson = debugConfig.optJSONObject("byteRtcJson");
        if (configJson == null) {
            configJson = new JSONObject();
        }
        if (useExpectedRtcIdc) {
            String expectedRtcIdc = CoreUtils.getCachedExpectedRtcIdc();
            if (!TextUtils.isEmpty(expectedRtcIdc)) {
                try {
                    configJson.put("rtc.expected_idc", expectedRtcIdc);
                } catch (JSONException e) {
                    AcLog.e(TAG, "generateEngineConfig fail: ", e);
                }
            }
        }
        return CoreUtils.mergeEngineConfig(configJson);
    }

    @Override
    public Object getEngine() {
        RTCEngine ret = null;
        try {
            if (mFutureEngine != null) {
                // Blocks until the background build finishes, then clears the Future so the engine
                // goes to one caller only. For example, prepare() followed by two getEngine()
                // calls yields the engine and then null. If the build threw or this thread was
                // interrupted, the error is logged, the Future is kept and null is returned.
                ret = mFutureEngine.get();
                mFutureEngine = null;
            }
            AcLog.v(TAG, "getEngine: ret=" + (ret == null ? -1 : ret.hashCode()));
        } catch (ExecutionException | InterruptedException e) {
            AcLog.e(TAG, "getEngine: failed to get engine", e);
        }
        return ret;
    }

    @Override
    public void release() {
        // The Future is detached first so that a later getEngine returns null instead of an engine
        // that is being destroyed. get() on a finished Future does not block, but the destroy
        // still runs off the calling thread.
        Future<RTCEngine> futureEngine = mFutureEngine;
        mFutureEngine = null;
        if (futureEngine != null) {
            if (futureEngine.isDone()) {
                SDKContext.getExecutorsService().executeIO(() -> {
                    try {
                        RTCEngine rtcEngine = futureEngine.get();
                        if (rtcEngine != null) {
                            RTCEngine.destroyEngine(rtcEngine);
                            AcLog.v(TAG, "release: destroy previous engine");
                        }
                    } catch (Throwable e) {
                        AcLog.e(TAG, "release: destroy previous engine error", e);
                    }
                });
            } else {
                // A task that is building destroys the engine it builds, since cancel interrupts it.
                futureEngine.cancel(true);
                AcLog.i(TAG, "release: task canceled");
            }
        }
    }

    @Override
    public void prepare(CloudConfig cloudConfig) {
        mFutureEngine = SDKContext.getExecutorsService().submitIO(() -> createEngine(cloudConfig));
    }
}
