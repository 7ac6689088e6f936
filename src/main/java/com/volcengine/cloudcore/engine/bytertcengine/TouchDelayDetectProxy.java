package com.volcengine.cloudcore.engine.bytertcengine;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.databus.event.SEIMessageEvent;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.common.SDKContext;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures how long touches take to reach the pod. Every touch sent carries its send time (low 32
 * bits of the epoch milliseconds) as check id, which {@link #touchDelay(int)} records. Now and
 * then {@link #detectDelay(String)} asks the pod, with a delay-test message, to acknowledge the
 * touches it has handled; the pod answers with an SEI message whose JSON holds
 * {@code first_check_id} (the oldest touch of this batch it received) and {@code last_check_id}
 * (the newest). Each answer becomes one {@link TouchDelayResult}, and every 30 s the results are
 * reported to monitoring as "event_onDetectDelay".
 */
public class TouchDelayDetectProxy extends AbsService {
    private static final String TAG = "TouchDelayDetectProxy";
    private static final long REPORT_INTERVAL_MS = 30_000;

    private final TouchDelayCalculator mCalculator = new TouchDelayCalculator();
    private final LinkedList<TouchDelayResult> mResults = new LinkedList<>();
    private boolean mDetecting;
    private long mPeriodStartMs;

    @Override
    public void init(CloudContext cloudContext) {
        super.init(cloudContext);
        startDetectDelayFeature(System.currentTimeMillis());
        requireSubscriber().subscribe("seiMessage", (SEIMessageEvent event) -> onAcknowledge(event.message));
    }

    @Override
    public void release() {
        stopDetectDelayFeature();
        super.release();
    }

    /**
     * Starts recording touches; the first report period begins at nowMs.
     */
    public synchronized void startDetectDelayFeature(long nowMs) {
        mDetecting = true;
        mPeriodStartMs = nowMs;
    }

    /**
     * Reports what was measured so far and stops recording until started again.
     */
    public synchronized void stopDetectDelayFeature() {
        if (mDetecting) {
            report(System.currentTimeMillis());
        }
        mDetecting = false;
        mResults.clear();
    }

    /**
     * Records a touch sent with this check id.
     */
    public synchronized void touchDelay(int checkId) {
        if (mDetecting) {
            mCalculator.onCheckIdSent(checkId);
        }
    }

    /**
     * Asks the pod user to acknowledge the touches it handled, if any are waiting.
     */
    public void detectDelay(String podUserId) {
        int pending;
        synchronized (this) {
            pending = mDetecting ? mCalculator.getSize() : 0;
        }
        DataChannel dataChannel = pending > 0 && hasInited() ? getDataChannel() : null;
        if (dataChannel != null) {
            dataChannel.sendDetectDelayEvent(podUserId, String.valueOf((int) System.currentTimeMillis()), pending);
        }
    }

    private synchronized void onAcknowledge(byte[] message) {
        if (!mDetecting || message == null) {
            return;
        }
        JSONObject ack;
        try {
            ack = new JSONObject(new String(message, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return; // another SEI message, not an acknowledgement
        }
        if (!ack.has("first_check_id") || !ack.has("last_check_id")) {
            return;
        }
        long now = System.currentTimeMillis();
        TouchDelayResult result = mCalculator.calculateDelay(ack.optInt("first_check_id"),
                ack.optInt("last_check_id"), (int) now);
        if (result != null) {
            mResults.add(result);
        }
        if (now - mPeriodStartMs >= REPORT_INTERVAL_MS) {
            report(now);
        }
    }

    private void report(long now) {
        JSONObject stats = mCalculator.generateMonitorByTouchDelayResultList(now - mPeriodStartMs, mResults);
        mPeriodStartMs = now;
        if (stats != null) {
            AcLog.d(TAG, "report: " + stats);
            SDKContext.getMonitorService().reportCategory("event_onDetectDelay",
                    Collections.singletonMap("touch_delay", stats.toString()));
        }
    }
}
