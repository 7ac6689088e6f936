/*
 * Reports a first-frame timeout. Init schedules a delayed message on a weak handler and cancels it
 * when the first remote video frame renders. If the message fires while the core engine is
 * initialized, an error metric with the elapsed play time is sent. Release removes any pending
 * message.
 */
package com.volcengine.cloudcore.service.timer;

import android.os.Handler;
import android.os.Message;

import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.WeakHandler;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.common.SDKContext;

public class TimerServiceImpl extends AbsService implements WeakHandler.Callback {
    public static final int MSG_WAIT_FIRST_FRAME = 0x66;
    /**
     * Milliseconds passed to sendEmptyMessageDelayed, so the timeout fires 20 seconds after init.
     */
    public static final long NEXT_STEP_WAIT_TIME_UNIT = 20000;
    public final Handler mHandler = new WeakHandler(this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WAIT_FIRST_FRAME:
                ICoreEngine coreEngine = getICoreEngine();
                // A missing or uninitialized engine skips the report, so a timeout before setup or
                // after teardown stays silent.
                if (coreEngine != null && coreEngine.isInit()) {
                    long cost = SDKContext.getMonitorService().getPlayElapsedTime();
                    // The same elapsed value goes out as both event_time and cost, next to the
                    // error code and message.
                    SDKContext.getMonitorService().reportMetric("event_onFirstFrameTimeout",
                            MapUtil.createMap(
                                    Pair.create("event_time", cost),
                                    Pair.create("cost", cost),
                                    Pair.create("errCode", ErrorCode.ERROR_FRAME_TIME_OUT.first),
                                    Pair.create("errMsg", ErrorCode.ERROR_FRAME_TIME_OUT.second),
                                    Pair.create("level", "error")
                            ));
                }
                break;
        }
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);
        // Report a timeout unless the first remote video frame renders within the wait time
        mHandler.sendEmptyMessageDelayed(MSG_WAIT_FIRST_FRAME, NEXT_STEP_WAIT_TIME_UNIT);
        // Once the timeout has fired there is no message left to remove, so a later render event
        // has no effect.
        requireSubscriber().subscribe("firstRemoteVideoRenderFrame",
                (FirstRemoteVideoFrameRenderEvent event) -> mHandler.removeMessages(MSG_WAIT_FIRST_FRAME));
    }

    @Override
    public void release() {
        super.release();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WAIT_FIRST_FRAME);
        }
    }
}
