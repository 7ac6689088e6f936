/*
 * Bridges app-level pod control calls and pod responses. Outgoing requests are sent through the
 * DataChannel: idle and auto-recycle times, user profile paths, screenshots, screen recording, nav
 * bar, window density, full screen and shake. Answers come back two ways, as protobuf messages
 * subscribed in init or as JSON passed to the public handle* methods, and both routes meet in
 * shared private helpers that call the listener fields and report monitor events. Remote leave,
 * session close and pod status lookups all end in notifyPodExit, which reports, calls onPodExit
 * and may stop the cloud manager. init must run before any response can arrive, and release clears
 * every stored listener.
 */
package com.volcengine.cloudcore.service.pod;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.bean.PodStatus;
import com.volcengine.cloudcore.common.bean.message.model.event.UserAppFrameWorkWarningCommand;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.BaseEvent;
import com.volcengine.cloudcore.common.databus.event.ConnectedStateChangeEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteJoinEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteLeaveEvent;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.apiservice.PodControlService;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods follow one return convention: -1 when the DataChannel (or another required
 * context piece) is missing, -2 for an out-of-range argument, and 0 once the message is handed to
 * the channel; a few return the channel's own result instead.
 */
public class PodControlServiceImpl extends AbsService implements PodControlService {
    public PodControlServiceImpl() {
    }

    public static final String TAG = "PodControl";
    /**
     * Receives three kinds of countdown traffic: auto-recycle messages of TYPE_COUNTDOWN, remind
     * notifications with status 1, and reset results.
     */
    private PodControlService.IdleReminderDurationListener mCountdownTimeListener;
    private PodControlService.GetAutoRecycleTimeCallback mGetAutoRecycleTimeCallback;
    private PodControlService.SetAutoRecycleTimeCallback mSetAutoRecycleTimeCallback;
    private PodControlService.AutoRecycleTimeListener mAutoRecycleTimeListener;
    private PodControlService.IdleTimeListener mIdleTimeListener;
    private PodControlService.BackgroundSwitchListener mBackgroundSwitchListener;
    private PodControlService.UserProfilePathListener mUserProfilePathListener;
    private PodControlService.GetUserProfilePathListener mGetUserProfilePathListener;
    private PodControlService.ScreenShotListener mScreenShotListener;
    private PodControlService.UpdateExpireTimeListener mUpdateExpireTimeListener;
    /**
     * Sequence number stamped on each focused-window request and incremented after use; nothing in
     * this class resets it, not even release.
     */
    private int mCountGetFocusedWindow;
    private PodControlService.FocusedWindowAppListener mFocusedWindowAppListener;
    private PodControlService.ScreenRecordListener mScreenRecordListener;
    private PodControlService.NavBarStatusChangeListener mNavBarStatusChangeListener;
    private PodControlService.FullScreenListener mFullScreenListener;
    private PodControlService.PodRoomStateListener mPodRoomStateListener;
    private PodControlService.ShakeEventListener mShakeEventListener;
    private PodControlService.WindowDensityListener mWindowDensityListener;
    /**
     * Holds the most recently posted PhonePodStatusAction so that a later leave or a rejoin of the
     * pod can remove it from the Handler before it runs.
     */
    public Runnable mDelayedPodExitTask; // 辅助变量，用于监测异常瞬间退出

    /**
     * Static, so screenshot ids keep counting across instances; the first request in the process
     * gets id 0, the next 1, and so on.
     */
    private static final AtomicInteger sScreenShotCounter = new AtomicInteger(0);

    /**
     * Matched against message.getType() in the auto-recycle subscription: 0 and 1 go to the
     * auto-recycle listeners, 2 goes to the countdown listener.
     */
    public static final int TYPE_BOTH_RECYCLE_COUNTDOWN = 0;
    public static final int TYPE_RECYCLE_TIME = 1;
    public static final int TYPE_COUNTDOWN = 2;

    /**
     * Action values sent by getIdleTime/setIdleTime and matched against the "action" field that
     * handleIdleTime reads back.
     */
    public static final int KEEP_ALIVE_TIME_ACTION_SET = 0;
    public static final int KEEP_ALIVE_TIME_ACTION_GET = 1;

    // 设置自动回收时间
    public static final int AUTO_RECYCLE_TIME_ACTION_SET = 0;
    /**
     * Also reused as the set/get action for countdown requests and for routing countdown replies
     * in init.
     */
    public static final int AUTO_RECYCLE_TIME_ACTION_GET = 1;

    /**
     * switchBackground(true) sends STATE_BACKGROUND (0) and false sends STATE_FOREGROUND (1);
     * notifyBackgroundSwitched compares from/current against the same values.
     */
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    // 显示策略中表示导航栏的内容类型
    public static final int DISPLAY_CONTENT_FOR_NAV_BAR = 1;
    /**
     * Action values for controlNavBarStatus; the pod answers through display-policy messages
     * rather than a dedicated reply.
     */
    public static final int CONTROL_NAV_BAR_ACTION_SET = 0;
    public static final int CONTROL_NAV_BAR_ACTION_GET = 1;

    /**
     * RESET and GET are sent with a density of -1; only SET carries the caller's value.
     */
    public static final int WM_DENSITY_ACTION_SET = 0;
    public static final int WM_DENSITY_ACTION_RESET = 1;
    public static final int WM_DENSITY_ACTION_GET = 2;

    @Override
    public int setUserProfilePath(List<String> path) {
        // path.toString() runs before any check, so a null list throws NullPointerException, and
        // the event is reported even when the method then returns -1.
        SDKContext.getMonitorService().reportCategory("event_setUserProfilePath", Collections.singletonMap("path", path.toString()));
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }

        // Action 0 carries the new list; the outcome comes back through onCommandSetPath, either
        // from the protobuf Set action or from JSON command 25.
        dataChannel.sendMsgBusinessUserProfile(0, path, 0);
        return 0;
    }

    @Override
    public void setUserProfilePathListener(UserProfilePathListener listener) {
        mUserProfilePathListener = listener;
    }

    @Override
    public void setCountDownTimeListener(IdleReminderDurationListener listener) {
        mCountdownTimeListener = listener;
    }


    /**
     * Only result == 1 becomes success=true for the listener; every other value, including 0, is
     * passed as false, while type is forwarded unchanged.
     */
    private void onCommandSetPath(int result, int type) {
        AcLog.d(TAG, "result : " + result + "type:" + type);
        SDKContext.getMonitorService().reportCategory("event_onSetUserProfilePathResult",
                MapUtil.createMap(Pair.create("result", result), Pair.create("type", type)));
        if (mUserProfilePathListener != null) {
            mUserProfilePathListener.onResult(result == 1, type);
        }
    }

    @Override
    public int getUserProfilePath(GetUserProfilePathListener listener) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Stored only after the channel check, so a -1 return keeps whatever listener an earlier
        // call set; each successful call replaces it.
        mGetUserProfilePathListener = listener;
        // Action 1 asks for the current list, so the path argument is sent empty.
        dataChannel.sendMsgBusinessUserProfile(1, Collections.emptyList(), 0);
        return 0;
    }


    /**
     * A null list would throw in toString; the JSON route passes convertJson output, which is
     * never null.
     */
    private void onCommandGetPath(List<String> path) {
        AcLog.d(TAG, "path :" + path);
        SDKContext.getMonitorService().reportCategory("event_onGetUserProfilePath", Collections.singletonMap("path", path.toString()));
        if (mGetUserProfilePathListener != null) {
            mGetUserProfilePathListener.onResult(path);
        }
    }


    @Override
    public int getIdleTime() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // The time argument is 0 for a get; the answer arrives through handleIdleTime and
        // notifyIdleTimeResult with action KEEP_ALIVE_TIME_ACTION_GET.
        dataChannel.sendKeepAliveTimeEvent(getPodUid(), KEEP_ALIVE_TIME_ACTION_GET, 0);
        SDKContext.getMonitorService().reportOnlyEvent("event_getIdleTime");
        return 0;
    }

    @Override
    public int setIdleTime(long time) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }

        // The range check follows the channel check, so setIdleTime(-5) with no channel returns
        // -1, not -2.
        if (time < 0) {
            return -2;
        }
        dataChannel.sendKeepAliveTimeEvent(getPodUid(), KEEP_ALIVE_TIME_ACTION_SET, time);
        SDKContext.getMonitorService().reportCategory("event_setIdleTime", Collections.singletonMap("time", time));
        return 0;
    }

    @Override
    public void setIdleTimeListener(IdleTimeListener listener) {
        mIdleTimeListener = listener;
    }

    @Override
    public int getAutoRecycleTime() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        dataChannel.sendAutoRecycleTimeEvent(getPodUid(), AUTO_RECYCLE_TIME_ACTION_GET, 0);
        SDKContext.getMonitorService().reportOnlyEvent("event_getAutoRecycleTime");
        return 0;
    }

    @Override
    public int getAutoRecycleTime(GetAutoRecycleTimeCallback callback) {
        // The callback is stored only when the request was sent (ret 0). It is never cleared after
        // a reply, so it also receives later get results, including ones triggered by the
        // listener-less overload.
        int ret = getAutoRecycleTime();
        if (ret == 0) {
            mGetAutoRecycleTimeCallback = callback;
        }
        return ret;
    }

    @Override
    public int setAutoRecycleTime(int time) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Checked after the channel, so a missing channel masks a negative time with -1.
        if (time < 0) {
            return -2;
        }
        dataChannel.sendAutoRecycleTimeEvent(getPodUid(), AUTO_RECYCLE_TIME_ACTION_SET, time);
        SDKContext.getMonitorService().reportCategory("event_setAutoRecycleTime", Collections.singletonMap("time", time));
        return 0;
    }

    @Override
    public int setAutoRecycleTime(int time, SetAutoRecycleTimeCallback callback) {
        // As with the getter, the callback is kept only on success and stays in place for every
        // later set result, until replaced or released.
        int ret = setAutoRecycleTime(time);
        if (ret == 0) {
            mSetAutoRecycleTimeCallback = callback;
        }
        return ret;
    }

    @Override
    public void setAutoRecycleTimeListener(AutoRecycleTimeListener listener) {
        mAutoRecycleTimeListener = listener;
    }

    @Override
    public void setBackgroundSwitchListener(BackgroundSwitchListener listener) {
        mBackgroundSwitchListener = listener;
    }


    // 主动发起截图
    @Override
    public int screenShot() {
        // Defaults to keeping the screenshot off the pod; the result arrives through onScreenShot.
        return screenShot(false);
    }

    // 主动发起截图
    @Override
    public int screenShot(boolean saveOnPod) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Both a missing channel and a false isTelriBex() return -1, so callers cannot tell them
        // apart by the code alone.
        if (!isTelriBex()) {
            AcLog.w(TAG, "screenShot: support cloud phone only.");
            return -1;
        }
        SDKContext.getMonitorService().reportCategory("event_screenShot",
                Collections.singletonMap("isSaveOnPod", saveOnPod));
        // getAndIncrement hands out the current counter value and advances it, so two calls send
        // ids n and n+1 even from different threads.
        dataChannel.sendMsgBusinessScreenshot(sScreenShotCounter.getAndIncrement(), saveOnPod);
        return 0;
    }

    @Override
    public void setScreenShotListener(ScreenShotListener listener) {
        mScreenShotListener = listener;
    }

    @Override
    public void setUpdateExpireTimeListener(UpdateExpireTimeListener mUpdateExpireTimeListener) {
        this.mUpdateExpireTimeListener = mUpdateExpireTimeListener;
    }

    // 更新过期时间，单位秒，范围 0 ~ 172800
    @Override
    public int updateExpireTime(String ak, String sk, String token, long expireTime) {
        // The bounds are inclusive in seconds: 0 and 172800 (48 hours) pass, 172801 returns -1
        // before anything is sent or reported.
        if (expireTime < 0 || expireTime > 172800) {
            AcLog.e(TAG, "updateExpireTime: invalid expire time: " + expireTime);
            return -1;
        }
        // run() is invoked directly on the calling thread, and the monitor report happens only
        // after it returns.
        new PhoneGetMediaTokenAction(this, ak, sk, token, expireTime).run();
        SDKContext.getMonitorService().reportCategory("event_updateExpireTime", Collections.singletonMap("time", expireTime));
        return 0;
    }


    // 发送摇一摇事件
    @Override
    public int sendShakeEventToRemote(int timeInMs) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Inclusive range of 1800 to 30000 ms: 1800 is accepted, 1799 returns -2; the channel
        // check comes first, so a missing channel still yields -1.
        if (timeInMs < 1800 || timeInMs > 30000) {
            AcLog.w(TAG, "sendShakeEventToRemote: invalid duration time: " + timeInMs);
            return -2;
        }
        dataChannel.sendShakeEvent(timeInMs);
        SDKContext.getMonitorService().reportCategory("event_sendShakeEventToRemote", Collections.singletonMap("duration", timeInMs));
        return 0;
    }

    @Override
    public void setShakeEventListener(ShakeEventListener listener) {
        this.mShakeEventListener = listener;
    }

    // 设置云机休眠时间
    @Override
    public int setIdleReminderDuration(int minutes) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // -1 is the lowest value accepted; -2 and below return -2. The reply arrives as a
        // TYPE_COUNTDOWN auto-recycle message routed to onIdleReminderDuration.
        if (minutes < -1) {
            return -2;
        }
        // Countdown requests use the auto-recycle action numbers.
        dataChannel.sendCountDownTimeEvent(getPodUid(), AUTO_RECYCLE_TIME_ACTION_SET, minutes);

        return 0;
    }

    @Override
    public int requestIdleReminderDuration() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // The reply is routed in init to onResponseIdleReminderDuration because it carries the GET
        // action with TYPE_COUNTDOWN.
        dataChannel.sendCountDownTimeEvent(getPodUid(), AUTO_RECYCLE_TIME_ACTION_GET, 0);
        SDKContext.getMonitorService().reportOnlyEvent("event_getAutoRecycleTime");

        return 0;
    }

    @Override
    public int resetIdleReminderDuration() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // The reset status comes back through the ID_MsgBusinessRestCountDown subscription to
        // onResetIdleReminderDuration.
        dataChannel.sendRestIdleReminderDurationEvent(getPodUid());
        return 0;
    }

    @Override
    public int getFocusedWindowApp() {
        // The isTelriBex() check runs before the channel check here; the pod uid is then used as
        // both stream id and user id.
        if (!isTelriBex()) {
            AcLog.w(TAG, "getFocusedWindowApp: support cloud phone only.");
            return -1;
        }
        String uid = getPodUid();
        return getFocusedWindowApp(uid, uid);
    }

    /**
     * A null streamId returns -1 like a missing channel. The reply is handled by
     * handleFocusedWindowData, reached either from the protobuf subscription or from
     * handleFocusedWindow.
     */
    public int getFocusedWindowApp(String streamId, String uid) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || streamId == null) {
            return -1;
        }
        dataChannel.sendMsgBusinessFocusWindow(streamId, uid, mCountGetFocusedWindow++);
        SDKContext.getMonitorService().reportCategory("event_getFocusedWindowApp",
                Collections.singletonMap("uid", streamId));
        return 0;
    }


    @Override
    public void setFocusedWindowAppListener(FocusedWindowAppListener focusedWindowAppListener) {
        this.mFocusedWindowAppListener = focusedWindowAppListener;
    }

    // 开始录屏
    @Override
    public int startRecording(int timeInSecond) {
        return startRecording(timeInSecond, false);
    }

    // 开始录屏
    @Override
    public int startRecording(int timeInSecond, boolean saveOnPod) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Checks run in order: channel, then duration, then isTelriBex(). So startRecording(0)
        // with a channel returns -2 even when isTelriBex() is false.
        if (timeInSecond <= 0) {
            AcLog.w(TAG, "startRecording: invalid duration time: " + timeInSecond);
            return -2;
        }
        if (!isTelriBex()) {
            AcLog.w(TAG, "startRecording: support cloud phone only.");
            return -1;
        }
        SDKContext.getMonitorService().reportCategory("event_startRecording",
                MapUtil.createMap(
                        Pair.create("action", "start"),
                        Pair.create("duration", timeInSecond),
                        Pair.create("saveOnPod", saveOnPod)));
        // Action 0 starts a recording with the given length; stopRecording sends action 1 with
        // length 0. Status replies go through handleScreenRecordStatusData.
        dataChannel.sendMsgBusinessScreenRecord(0, timeInSecond, saveOnPod);
        return 0;
    }


    // 停止录屏
    @Override
    public int stopRecording() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        if (!isTelriBex()) {
            AcLog.w(TAG, "stopRecording: support cloud phone only.");
            return -1;
        }
        SDKContext.getMonitorService().reportCategory("event_stopRecording", Collections.singletonMap("action", "stop"));
        dataChannel.sendMsgBusinessScreenRecord(1, 0, false);
        return 0;
    }

    @Override
    public void setScreenRecordListener(ScreenRecordListener listener) {
        mScreenRecordListener = listener;
    }

    // 获取状态栏
    @Override
    public int getNavBarStatus() {
        // The get request carries a fixed status argument of 3 rather than a caller value.
        return controlNavBarStatus(CONTROL_NAV_BAR_ACTION_GET, 3);
    }

    // 设置状态栏
    @Override
    public int setNavBarStatus(int status) {
        return controlNavBarStatus(CONTROL_NAV_BAR_ACTION_SET, status);
    }

    /**
     * Any value other than the local -1 comes straight from sendMsgBusinessNavBarStatus. The
     * resulting state is delivered later by notifyDisplayPolicy.
     */
    private int controlNavBarStatus(int action, int status) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || !isTelriBex()) {
            return -1;
        }
        return dataChannel.sendMsgBusinessNavBarStatus(action, status);
    }

    @Override
    public void setNavBarStatusChangeListener(NavBarStatusChangeListener listener) {
        this.mNavBarStatusChangeListener = listener;
    }

    // 设置切换前后台
    @Override
    public int switchBackground(boolean on) {
        // Reported before the channel check, so calls that return -1 are still counted.
        SDKContext.getMonitorService().reportCategory("event_switchBackground", Collections.singletonMap("on", on));

        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Example: switchBackground(true) sends 0. The pod's reply reaches
        // notifyBackgroundSwitched, which either fires the listener or warns that the state was
        // already set.
        dataChannel.sendMsgBusinessUserStatus(on ? STATE_BACKGROUND : STATE_FOREGROUND);
        return 0;
    }

    /**
     * Each missing piece along the chain (channel, pod uid, context, config, container) returns -1
     * before anything is sent.
     */
    @Override
    public int enableFullScreen(boolean enable) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        String uid = getPodUid();
        if (uid == null) {
            return -1;
        }
        CloudContext context = getCloudContext();
        if (context == null) {
            return -1;
        }
        CloudConfig config = context.getCloudConfig();
        if (config == null) {
            return -1;
        }

        ViewGroup container = config.requireContainer();
        if (container == null) {
            return -1;
        }

        // The container's current pixel size is sent with the command; before layout Android
        // reports 0 for both.
        int width = container.getWidth();
        int height = container.getHeight();

        dataChannel.sendFullScreenCmd(uid, enable, width, height);
        SDKContext.getMonitorService().reportCategory("event_enableFullScreen",
                Collections.singletonMap("enable", enable));
        return 0;
    }

    @Override
    public void setFullScreenListener(FullScreenListener listener) {
        this.mFullScreenListener = listener;
    }

    @Override
    public void setPodRoomStateListener(PodRoomStateListener listener) {
        this.mPodRoomStateListener = listener;
    }

    /**
     * The density value is not range-checked locally; the channel's return value is passed back,
     * and the event is reported whatever that value is.
     */
    @Override
    public int setWindowDensity(int density) {
        DataChannel dataChannel = getDataChannel();
        String uid = getPodUid();
        if (dataChannel == null || uid == null) {
            return -1;
        }
        int ret = dataChannel.sendWinDensityCmd(uid, WM_DENSITY_ACTION_SET, density);
        SDKContext.getMonitorService().reportCategory("event_setWindowDensity",
                Collections.singletonMap("density", density));
        AcLog.d(TAG, "setWindowDensity: density=" + density + ", ret=" + ret);
        return ret;
    }

    @Override
    public int resetWindowDensity() {
        String uid = getPodUid();
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || uid == null) {
            return -1;
        }
        // Reported before sending, unlike setWindowDensity, which reports after.
        SDKContext.getMonitorService().reportOnlyEvent("event_resetWindowDensity");
        int ret = dataChannel.sendWinDensityCmd(uid, WM_DENSITY_ACTION_RESET, -1);
        AcLog.d(TAG, "resetWindowDensity: ret=" + ret);
        return ret;
    }

    @Override
    public int getWindowDensity() {
        String uid = getPodUid();
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || uid == null) {
            return -1;
        }
        int ret = dataChannel.sendWinDensityCmd(uid, WM_DENSITY_ACTION_GET, -1);
        SDKContext.getMonitorService().reportOnlyEvent("event_getWindowDensity");
        AcLog.d(TAG, "getWindowDensity: ret=" + ret);
        return ret;
    }

    @Override
    public void setWindowDensityListener(WindowDensityListener listener) {
        this.mWindowDensityListener = listener;
    }

    /**
     * With no listener the method returns before reporting, so full-screen changes are monitored
     * only while a listener is set.
     */
    private void onFullScreenStateChanged(String callerUid, int width, int height) {
        if (mFullScreenListener == null) {
            return;
        }
        mFullScreenListener.onFullScreenStateChanged(callerUid, width, height);

        Map<String, Object> param = new HashMap<>(4);
        param.put("callerUid", callerUid);
        param.put("width", width);
        param.put("height", height);
        SDKContext.getMonitorService().reportCategory("event_onFullScreenChanged", param);
    }

    /**
     * Everything, including the monitor report, is skipped when no listener is set. A pod result
     * of 0 stays 0 with "success". -1 is replaced by ERROR_STORAGE_NOT_ENOUGH's code and message.
     * Any other value, for example 3, becomes ERROR_POD_UNKNOWN_FAILURE's code.
     */
    private void onScreenShot(String savePath, int result, String downloadUrl) {
        if (mScreenShotListener != null) {
            String message;
            Pair<Integer, String> pair = null;
            switch (result) {
                case 0:
                    break;
                case -1:
                    pair = ErrorCode.ERROR_STORAGE_NOT_ENOUGH;
                    break;
                default:
                    pair = ErrorCode.ERROR_POD_UNKNOWN_FAILURE;
            }
            if (pair != null) {
                result = pair.first;
                message = pair.second;
            } else {
                message = "success";
            }
            mScreenShotListener.onScreenShot(result, savePath, downloadUrl, message);

            HashMap<String, Object> params = new HashMap<>();
            params.put("result", result);
            params.put("savePath", savePath);
            params.put("message", message);
            params.put("downloadUrl", downloadUrl);
            SDKContext.getMonitorService().reportCategory("event_onScreenShot", params);
        }
    }

    /**
     * Unlike the screenshot path, the report is sent even without a listener.
     */
    private void onShakeResponse(int result, String msg) {
        if (mShakeEventListener != null) {
            mShakeEventListener.onShakeResponse(result, msg);
        }
        SDKContext.getMonitorService().reportCategory("event_onShakeResponse",
                MapUtil.createMap(
                        Pair.create("result", result),
                        Pair.create("msg", msg)));
    }

    /**
     * The listener check comes first, so no report is sent when nobody listens;
     * handleSyncPodRoomState also skips parsing in that case.
     */
    private void onSyncPodRoomState(int podType, int roomState, List<String> podList) {
        if (mPodRoomStateListener == null) {
            return;
        }
        mPodRoomStateListener.onSyncPodRoomState(podType, roomState, podList);

        Map<String, Object> param = new HashMap<>(4);
        param.put("podType", podType);
        param.put("roomState", roomState);
        param.put("podList", podList);
        SDKContext.getMonitorService().reportCategory("event_onSyncPodRoomState", param);
    }

    /**
     * Looks up the pod's status with the reserved id and skey. A successful response is parsed
     * into PodStatus and classified by handlePodStatusForGame. On failure an abnormal exit is
     * raised with the backup pair's code and message and with isCloudPcGameException false, so
     * event_onPodExit is not reported.
     */
    private void onUserLeaveForGame(RemoteLeaveEvent e) {
        NetService service = getNetService();
        CloudContext context = getCloudContext();
        if (service == null || context == null) {
            return;
        }
        service.getGamePodStatus(context.getCloudConfig(), context.getPodInfo().getReservedId(),
                context.getPodInfo().getSkey(), new NetService.NetCallBack() {
                    @Override
                    public void onSuccess(String message, String backupApiUrl) {
                        AcLog.d(TAG, "receive response" + message);
                        PodStatus pod = SDKContext.getJsonConverter().fromJson(message, PodStatus.class);
                        handlePodStatusForGame(pod, backupApiUrl);
                    }

                    @Override
                    public void onFail(Pair<Integer, String> pair, Pair<Integer, String> backUpPair) {
                        AcLog.e(TAG, "receive response: " + pair.first);
                        notifyPodExit(ErrorCode.ERROR_REMOTE_ABNORMAL_EXIT, backUpPair.first, backUpPair.second, "warning", false);
                    }
                });
    }

    /**
     * Acts only when the engine has no streams left. Reasons 2 and 3 exit at once; any other
     * reason schedules a status check 500 ms later, which onRemoteJoin can cancel.
     */
    private void onUserLeaveForPhone(RemoteLeaveEvent e) {
        ICoreEngine engine = getICoreEngine();
        if (engine == null) {
            return;
        }
        if (engine.isStreamEmpty()) {
            int reason = e.reason;
            if (reason == 2) {
                // 后台不可见, 直接退出
                notifyPodExit(ErrorCode.ERROR_REMOTE_INVISIBLE, reason, e.uid + " leave room", "warning");
            } else if (reason == 3) {
                // pod 实例被踢出
                notifyPodExit(ErrorCode.ERROR_REMOTE_KICKOFF, reason, e.uid + " leave room", "warning");
            } else {
                // 延迟查询 pod 状态，pod 在此期间重新加入则取消
                Handler handler = requireHandler();
                if (handler != null) {
                    // Removing the earlier task keeps at most one check pending, so repeated
                    // leaves restart the 500 ms window instead of stacking checks.
                    if (mDelayedPodExitTask != null) {
                        handler.removeCallbacks(mDelayedPodExitTask);
                    }
                    // The assignment inside the call keeps the field pointing at the queued task.
                    // With no Handler, nothing is scheduled and no exit is reported for this
                    // leave.
                    handler.postDelayed((mDelayedPodExitTask = new PhonePodStatusAction(this, e)), 500);
                }
            }
        }
    }

    /**
     * Picks the phone or game reason table by isTelriBex(), then passes both the mapped pair and
     * the raw reason on, so monitoring sees the original value too.
     */
    private void podExit(int reason) {
        Pair<Integer, String> err;
        if (isTelriBex()) {
            err = PodUtil.convertLeaveReasonForPhone(reason);
        } else {
            err = PodUtil.convertLeaveReasonForGame(reason);
        }
        AcLog.w(TAG, "on pod exit: " + err.second);

        notifyPodExit(err, reason, "reason = " + reason, "warning");
    }

    /**
     * Equal from/current values mean the state did not change. For example, from 1 and current 1
     * raises WARNING_LOCAL_ALREADY_SET_FOREGROUND through notifyOnWarning instead of calling the
     * listener.
     */
    private void notifyBackgroundSwitched(int from, int current) {
        if (from != current) {
            SDKContext.getMonitorService().reportOnlyEvent("event_onBackgroundSwitched");
            if (mBackgroundSwitchListener != null) {
                mBackgroundSwitchListener.onBackgroundSwitched(current == STATE_BACKGROUND);
            }
        } else {
            Pair<Integer, String> pair = (from == STATE_BACKGROUND) ? ErrorCode.WARNING_LOCAL_ALREADY_SET_BACKGROUND : ErrorCode.WARNING_LOCAL_ALREADY_SET_FOREGROUND;
            notifyOnWarning(pair.first, pair.second, 0, "");
        }
    }

    /**
     * The common form; it always reports event_onPodExit.
     */
    public void notifyPodExit(Pair<Integer, String> errorInfo, int originErrCode, String originErrMsg, String level) {
        notifyPodExit(errorInfo, originErrCode, originErrMsg, level, true);
    }

    /**
     * Order: optional report, then the stream listener's onPodExit, then the cloud manager is
     * stopped with stop(false), but only when its status is 2 or higher.
     */
    public void notifyPodExit(Pair<Integer, String> errorInfo, int originErrCode, String originErrMsg, String level, boolean isCloudPcGameException) {
        IStreamListener listener = getIStreamListener();
        if (isCloudPcGameException) {
            SDKContext.getMonitorService().reportCategory("event_onPodExit",
                    MapUtil.createMap(
                            Pair.create("errCode", errorInfo.first),
                            Pair.create("errMsg", errorInfo.second),
                            Pair.create("originErrCode", originErrCode),
                            Pair.create("originErrMsg", originErrMsg),
                            Pair.create("level", level)
                    ));
        }
        if (listener != null) {
            listener.onPodExit(errorInfo.first, errorInfo.second);
        }
        CloudContext context = getCloudContext();
        if (context != null && context.getCloudManager().getStatus() >= 2) {
            context.getCloudManager().stop(false);
        }
    }

    /**
     * A null status yields an "error"-level abnormal exit whose message ends with backupApiUrl.
     * Otherwise the error table is tried first and the warning table second, where a first value
     * of -1 means no entry; a code missing from both becomes ERROR_REMOTE_ABNORMAL_EXIT with "exit
     * code not found".
     */
    private void handlePodStatusForGame(PodStatus pod, String backupApiUrl) {
        if (pod == null) {
            notifyPodExit(ErrorCode.ERROR_REMOTE_ABNORMAL_EXIT, 0, "podStatus is null" + backupApiUrl, "error");
            return;
        }
        int exitCode = pod.getExit_code();
        Pair<Integer, String> err = PodUtil.convertErrorExitCodeForGame(exitCode);
        if (err.first != -1) {
            // error
            notifyPodExit(err, exitCode, "", "error");
        } else {
            Pair<Integer, String> warn = PodUtil.convertWarnExitCodeForGame(exitCode);
            if (warn.first == -1) {
                notifyPodExit(ErrorCode.ERROR_REMOTE_ABNORMAL_EXIT, exitCode, "exit code not found", "warning");
            } else {
                notifyPodExit(warn, exitCode, "", "warning");
            }
        }
    }

    /**
     * Queries the pod only when isLlamaEngine() holds and the new state equals 4; every other
     * state change is ignored.
     */
    private void onConnectStateChangedForGame(ConnectedStateChangeEvent e) {
        if (isLlamaEngine() && e.state == 4) {
            NetService service = getNetService();
            CloudContext context = getCloudContext();
            if (service == null || context == null) {
                return;
            }
            service.getGamePodStatus(context.getCloudConfig(), context.getPodInfo().getReservedId(),
                    context.getPodInfo().getSkey(), new NetService.NetCallBack() {
                        @Override
                        public void onSuccess(String message, String backupApiUrl) {
                            AcLog.d(TAG, "pod status" + message);
                            PodStatus pod = SDKContext.getJsonConverter().fromJson(message, PodStatus.class);
                            // 退出码为 0 时不处理
                            if (pod == null || pod.getExit_code() != 0) {
                                handlePodStatusForGame(pod, backupApiUrl);
                            }
                        }

                        @Override
                        public void onFail(Pair<Integer, String> pair, Pair<Integer, String> backUpPair) {
                            // Unlike onUserLeaveForGame, a failed lookup here is only logged and
                            // does not end the session.
                            AcLog.e(TAG, "receive response: " + pair.first);
                        }
                    });
        }
    }

    /**
     * A missing "data" object is ignored. Absent from/current fields default to 0 through optInt,
     * so a data object with neither raises the already-background warning.
     */
    public void handleUserStatusEvent(JSONObject jObj) {
        JSONObject data = jObj.optJSONObject("data");
        if (data != null) {
            notifyBackgroundSwitched(data.optInt("from"), data.optInt("current"));
        }
    }

    /**
     * Command 25 carries a set result and command 26 a path list; any other command is ignored,
     * and a missing required field is logged and dropped.
     */
    public void handleUserProfileEvent(JSONObject jObj) {
        try {
            int command = jObj.getInt("command");
            JSONObject data = jObj.getJSONObject("data");
            if (command == 25) {
                int result = data.getInt("result");
                int type = data.getInt("type");
                onCommandSetPath(result, type);
            } else if (command == 26) {
                List<String> path = convertJson(data.getJSONArray("user_profile_path"));
                onCommandGetPath(path);
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleUserProfileEvent: " + Log.getStackTraceString(e));
        }
    }

    /**
     * A missing "data" object throws and is logged. Absent fields default to 0 or "", so a reply
     * without "action" is treated as KEEP_ALIVE_TIME_ACTION_SET.
     */
    public void handleIdleTime(JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            notifyIdleTimeResult(data.optString("callUserId"), data.optInt("action"), data.optInt("result"), data.optInt("current"));
        } catch (JSONException e) {
            AcLog.w(TAG, "handleIdleTime: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Actions other than set or get produce neither a callback nor a report.
     */
    private void notifyIdleTimeResult(String callerUid, int action, int result, int sec) {
        if (action == KEEP_ALIVE_TIME_ACTION_SET) {
            if (mIdleTimeListener != null) {
                mIdleTimeListener.onIdleTimeChanged(callerUid, result, sec);
            }
            SDKContext.getMonitorService().reportCategory("event_onIdleTimeChanged",
                    MapUtil.createMap(
                            Pair.create("callerUid", callerUid),
                            Pair.create("time", sec),
                            Pair.create("result", result)));
        } else if (action == KEEP_ALIVE_TIME_ACTION_GET) {
            if (mIdleTimeListener != null) {
                mIdleTimeListener.onGetIdleTime(result, sec);
            }
            SDKContext.getMonitorService().reportCategory("event_onGetIdleTime",
                    MapUtil.createMap(
                            Pair.create("time", sec),
                            Pair.create("result", result)));
        }
    }

    /**
     * Same defaults as handleIdleTime: a missing "action" falls back to 0, which is the set path.
     */
    public void handleAutoRecycleTime(JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            int action = data.optInt("action");
            int result = data.optInt("result");
            int sec = data.optInt("current");
            notifyAutoRecycleTimeResult(data.optString("callUserId"), action, result, sec);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleAutoRecycleTime: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Both the long-lived listener and the stored callback receive each result, followed by the
     * monitor report; any other action value is dropped silently.
     */
    private void notifyAutoRecycleTimeResult(String callerUid, int action, int result, int sec) {
        if (action == AUTO_RECYCLE_TIME_ACTION_SET) {
            if (mAutoRecycleTimeListener != null) {
                mAutoRecycleTimeListener.onAutoRecycleTimeChanged(callerUid, result, sec);
            }
            if (mSetAutoRecycleTimeCallback != null) {
                mSetAutoRecycleTimeCallback.onResult(result, sec);
            }
            SDKContext.getMonitorService().reportCategory("event_onAutoRecycleTimeUpdated",
                    MapUtil.createMap(
                            Pair.create("callerUid", callerUid),
                            Pair.create("time", sec),
                            Pair.create("result", result)));
        } else if (action == AUTO_RECYCLE_TIME_ACTION_GET) {
            if (mAutoRecycleTimeListener != null) {
                mAutoRecycleTimeListener.onGetAutoRecycleTime(result, sec);
            }
            if (mGetAutoRecycleTimeCallback != null) {
                mGetAutoRecycleTimeCallback.onResult(result, sec);
            }
            SDKContext.getMonitorService().reportCategory("event_onGetAutoRecycleTime",
                    MapUtil.createMap(
                            Pair.create("time", sec),
                            Pair.create("result", result)));
        }
    }

    /**
     * If getString throws partway through, the loop stops and the elements read so far are
     * returned; the list itself is never null.
     */
    private List<String> convertJson(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * "status" is required and throws into the log when absent; save_path and download_url default
     * to "" through optString.
     */
    public void handleScreenRecordStatus(String streamId, JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            int status = data.getInt("status");
            String savePath = data.optString("save_path");
            String downloadUrl = data.optString("download_url");
            handleScreenRecordStatusData(status, savePath, downloadUrl);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleScreenRecordStatus: \n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Checks run in a fixed order: isCloudPcGame() exits at once with code -1, isZennoRio()
     * queries the pod status, and isTelriBex() uses the delayed check. When none matches, the
     * leave is ignored.
     */
    private void onUserLeave(RemoteLeaveEvent e) {
        if (isCloudPcGame()) {
            notifyPodExit(ErrorCode.WARNING_GAME_STOPPED_INGAME_EXIT, -1, "click to exit in game", "warning");
            return;
        }
        if (isZennoRio()) {
            onUserLeaveForGame(e);
            return;
        }
        if (isTelriBex()) {
            onUserLeaveForPhone(e);
        }
    }

    /**
     * Events from non-pod uids are ignored. The field is left set after removal; removing a task
     * that already ran has no effect on the Handler.
     */
    private void onRemoteJoin(RemoteJoinEvent e) {
        if (!isPodEvent(e.userInfo.getUid())) {
            return;
        }
        if (isTelriBex()) {
            // pod 重新加入，取消延迟的退出检查
            Handler handler = requireHandler();
            if (mDelayedPodExitTask != null && handler != null) {
                handler.removeCallbacks(mDelayedPodExitTask);
                AcLog.w(TAG, "onRemoteJoin: successfully avoided an abnormal pod exit");
            }
        }
    }

    /**
     * The token is refreshed only when no expire time was configured (value <= 0),
     * updateExpireTime has not been invoked, and the debug flag "auto_refresh_token" is true or
     * absent.
     */
    private void onRtcTokenWillExpire(CloudContext context) {
        if (!isTelriBex()) {
            return;
        }
        if (context.getCloudConfig().getExpireTime() <= 0 &&
                !context.getCloudConfig().getUpdateExpireTimeInvokeState() &&
                context.getCloudConfig().getDebugConfig().optBoolean("auto_refresh_token", true)) {
            new PhoneGetRtcTokenAction(this).run();
        }
    }

    /**
     * The monitor report is nested under the listener check, so results are reported only while a
     * listener is set.
     */
    public void handleExpireTimeResult(int result, String msg) {
        if (mUpdateExpireTimeListener != null) {
            mUpdateExpireTimeListener.onUpdateExpireTimeResult(result, msg);

            Map<String, Object> params = new HashMap<>(2);
            params.put("result", result);
            params.put("msg", msg);
            SDKContext.getMonitorService().reportCategory("event_onUpdateExpireTimeResult", params);
        }
    }

    /**
     * Ignored for non-main streams and when no listener is set. "from" defaults to 0, while every
     * other field is required; a missing one is logged and suppresses both callbacks and the
     * report.
     */
    public void handleWinDensity(String callerUid, JSONObject jObj) {
        if (!isMainStream(callerUid)) {
            return;
        }
        if (mWindowDensityListener == null) {
            return;
        }
        try {
            JSONObject data = jObj.getJSONObject("data");
            int action = data.getInt("action");
            int result = data.getInt("result");
            int from = data.optInt("from", 0);
            int current = data.getInt("current");
            String msg = data.getString("msg");
            String uid = data.getString("callerUid");
            // isSelf decides whether the result-style callbacks fire; change notifications go out
            // for any caller once the result is 0.
            boolean isSelf = isCalledBySelf(uid);
            boolean success = result == 0;

            String str_action = "";
            switch (action) {
                case WM_DENSITY_ACTION_SET:
                    str_action = "set";
                    if (isSelf) {
                        // An empty message on success becomes "success" only for the caller's own
                        // request, and the report then carries that text too.
                        if (success && TextUtils.isEmpty(msg)) {
                            msg = "success";
                        }
                        mWindowDensityListener.onSetWindowDensityResult(result, msg, current);
                    }
                    if (success) {
                        // For example, a successful set from another user (isSelf false) triggers
                        // only onWindowDensityChanged(uid, from, current), with no
                        // onSetWindowDensityResult.
                        mWindowDensityListener.onWindowDensityChanged(uid, from, current);
                    }
                    break;
                // A reset never fires a result callback, even for the caller; only a successful
                // change is announced.
                case WM_DENSITY_ACTION_RESET:
                    str_action = "reset";
                    if (success) {
                        mWindowDensityListener.onWindowDensityChanged(uid, from, current);
                    }
                    break;
                case WM_DENSITY_ACTION_GET:
                    str_action = "get";
                    // The caller receives the current density whatever the result code is; other
                    // users' get replies produce no callback.
                    if (isSelf) {
                        mWindowDensityListener.onGetWindowDensityResult(current);
                    }
                    break;
                // Unknown actions fire no callbacks but are still reported, with an empty action
                // string.
                default:
                    break;
            }

            Map<String, Object> createMap = new HashMap<>(8);
            createMap.put("result", result);
            createMap.put("msg", msg);
            createMap.put("action", str_action);
            createMap.put("from", from);
            createMap.put("current", current);
            createMap.put("callerUid", uid);
            createMap.put("isSelf", isSelf);
            SDKContext.getMonitorService().reportCategory("event_onWmDensityResponse", createMap);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleWinDensity: \n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Statuses 0 to 7 each map to a fixed message. The report is sent before the listener call, so
     * it happens even with no listener.
     */
    private void handleScreenRecordStatusData(int status, String savePath, String downloadUrl) {
        String message;
        switch (status) {
            case 0:
                message = "录制成功，正常结束，上传TOS成功";
                break;
            case 1:
                message = "录制成功，正常结束，pod本地端保存成功";
                break;
            case 2:
                message = "开始录制成功";
                break;
            case 3:
                message = "开始录制失败，正在录制中时调用了开始录制";
                break;
            case 4:
                message = "结束录制失败，没有录制中的任务";
                break;
            case 5:
                message = "录制失败，云手机存储空间不足，已占用存储空间总量的80%";
                break;
            case 6:
                message = "录制结束，达到录制时限";
                break;
            case 7:
                message = "开始录制失败，录制时长超过上限";
                break;
            default:
                // MessageFormat applies locale number formatting, so status 1234 reads "unknown
                // status: 1,234" in an English locale.
                message = MessageFormat.format("unknown status: {0}", status);
        }
        SDKContext.getMonitorService().reportCategory("event_screenRecordResponse",
                MapUtil.createMap(
                        Pair.create("status", status),
                        Pair.create("save_path", savePath),
                        Pair.create("download_url", downloadUrl),
                        Pair.create("msg", message)));
        if (mScreenRecordListener != null) {
            mScreenRecordListener.onRecordingStatus(status, savePath, downloadUrl, message);
        }
    }

    /**
     * A missing appPackageName becomes "", which handleFocusedWindowAppData then drops.
     */
    public void handleFocusedWindowApp(String streamId, JSONObject jObj) {
        handleFocusedWindowAppData(streamId, jObj.optString("appPackageName"));
    }

    /**
     * The single-stream listener hears only the main stream. The multi-stream listener hears any
     * stream whose id findStreamId can resolve; an empty package name reaches neither.
     */
    private void handleFocusedWindowAppData(String streamId, String data) {
        if (isMainStream(streamId) && mFocusedWindowAppListener != null && !TextUtils.isEmpty(data)) {
            mFocusedWindowAppListener.onFocusedWindowAppChanged(data);
        }
        ViewServiceImpl service = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiFocusedWindowAppListener listener = service == null ? null : service.getMultiFocusedWindowAppListener();
        if (listener != null && !TextUtils.isEmpty(data)) {
            String realStreamId = findStreamId(streamId);
            if (realStreamId != null) {
                listener.onFocusedWindowAppChanged(realStreamId, data);
            }
        }
    }

    /**
     * "result" is required; without it the reply is logged as an error and no listener is called.
     */
    public void handleFocusedWindow(String streamId, JSONObject jObj) {
        try {
            int result = jObj.getInt("result");
            String appPackageName = jObj.optString("appPackageName");
            handleFocusedWindowData(streamId, result, appPackageName);
        } catch (JSONException e) {
            AcLog.e(TAG, "handleFocusedWindow: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Results 0, 1 and 2 have fixed messages, and anything else becomes "unknown error: N". Unlike
     * the app-changed path, an empty package name is still delivered.
     */
    private void handleFocusedWindowData(String streamId, int result, String appPackageName) {
        String message;
        switch (result) {
            case 0:
                message = "success";
                break;
            case 1:
                message = "invalid streamId";
                break;
            case 2:
                message = "invalid package name";
                break;
            default:
                message = MessageFormat.format("unknown error: {0}", result);
        }

        if (isMainStream(streamId)) {
            if (mFocusedWindowAppListener != null) {
                mFocusedWindowAppListener.onResult(result, appPackageName, message);
            }
        }
        ViewServiceImpl service = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiFocusedWindowAppListener listener = service == null ? null : service.getMultiFocusedWindowAppListener();
        if (listener != null) {
            String realStreamId = findStreamId(streamId);
            if (realStreamId != null) {
                listener.onResult(realStreamId, result, appPackageName, message);
            }
        }
    }

    /**
     * The parent is released first; then every listener, callback and the pending-exit field is
     * dropped, so responses arriving afterwards reach no one.
     */
    @Override
    public void release() {
        super.release();
        mBackgroundSwitchListener = null;
        mSetAutoRecycleTimeCallback = null;
        mGetAutoRecycleTimeCallback = null;
        mAutoRecycleTimeListener = null;
        mIdleTimeListener = null;
        mUserProfilePathListener = null;
        mGetUserProfilePathListener = null;
        mScreenShotListener = null;
        mFocusedWindowAppListener = null;
        mScreenRecordListener = null;
        mNavBarStatusChangeListener = null;
        mFullScreenListener = null;
        mPodRoomStateListener = null;
        mShakeEventListener = null;
        mDelayedPodExitTask = null;
        mWindowDensityListener = null;
        mCountdownTimeListener = null;
        mUpdateExpireTimeListener = null;
    }

    /**
     * The DataChannel returned here is used without a null check, so init throws
     * NullPointerException if no channel exists yet. The context argument is captured by the
     * tokenExpired subscriber.
     */
    @Override
    public void init(CloudContext context) {
        super.init(context);

        DataBus.SubscriberHelper helper = requireSubscriber();

        // Only the isZennoRio() path reacts to connection state; its handler then narrows further
        // to isLlamaEngine() and state 4.
        helper.subscribe("connectionStateChanged", (ConnectedStateChangeEvent event) -> {
            if (!isZennoRio()) {
                return; //目前下面逻辑对于手机、streaming不适用
            }
            onConnectStateChangedForGame(event);
        });
        helper.subscribe("remoteOffline", (RemoteLeaveEvent event) -> {
            AcLog.d(TAG, "receive remoteOffline");
            // Leaves from users other than the pod are dropped before onUserLeave picks a branch.
            if (!isPodEvent(event.uid)) {
                return;
            }
            onUserLeave(event);
        });
        helper.subscribe("remoteJoin", (RemoteJoinEvent event) -> {
            onRemoteJoin(event);
        });

        helper.subscribe("tokenExpired", (BaseEvent event) -> {
            onRtcTokenWillExpire(context);
        });

        DataChannel dataChannel = getDataChannel();
        dataChannel.subscribe(DCCons.ID_MsgBusinessAutoRecycleTime, (CgProtocolMsgBusiness.BusinessAutoRecycleTimePod message, String uid) -> {
            // Types 0 and 1 share the auto-recycle route with the message's action number. Type 2
            // goes to the countdown listener, as a set or get reply, only when that listener
            // exists; other types are dropped.
            if (message.getType() == TYPE_RECYCLE_TIME || message.getType() == TYPE_BOTH_RECYCLE_COUNTDOWN) {
                notifyAutoRecycleTimeResult(uid, message.getAction().getNumber(), message.getResult(), message.getCurrent());
            } else if (message.getType() == TYPE_COUNTDOWN && mCountdownTimeListener != null) {
                if (message.getAction().getNumber() == AUTO_RECYCLE_TIME_ACTION_SET) {
                    mCountdownTimeListener.onIdleReminderDuration(message.getResult(), message.getDurationCountdown());
                } else if (message.getAction().getNumber() == AUTO_RECYCLE_TIME_ACTION_GET) {
                    mCountdownTimeListener.onResponseIdleReminderDuration(message.getResult(), message.getDurationCountdown());
                }
            }
        });

        dataChannel.subscribe(DCCons.ID_MsgBusinessUserProfile, (CgProtocolMsgBusiness.BusinessUserProfilePod message, String uid) -> {
            // Only Get and Set actions are handled; any other action value is ignored.
            if (message.getAction() == CgProtocolMsgBusiness.Action.Get) {
                onCommandGetPath(message.getPathList());
            } else if (message.getAction() == CgProtocolMsgBusiness.Action.Set) {
                onCommandSetPath(message.getResult(), message.getType());
            }
        });

        // No rotation mode string comes with this message, so handleRotation falls back to the
        // configured rotation or AUTO_ROTATION.
        dataChannel.subscribe(DCCons.ID_MsgBusinessOrientation, (CgProtocolMsgBusiness.BusinessOrientationPod message, String uid) -> {
            // 屏幕方向改变
            handleRotation(uid, message.getOrientationValue(), null);
        });

        // The protobuf reason value goes through the same podExit mapping as the JSON
        // handlePodExit.
        dataChannel.subscribe(DCCons.ID_MsgBusinessSessionClose, (CgProtocolMsgBusiness.BusinessSessionClosePod message, String uid) -> {
            podExit(message.getReasonValue());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessUserStatus, (CgProtocolMsgBusiness.BusinessUserStatusPod message, String uid) -> {
            notifyBackgroundSwitched(message.getFrom(), message.getCurrent());
        });

        // Only status 1 triggers onIdleRemindNotify; other statuses are ignored, as is every
        // message when no listener is set.
        dataChannel.subscribe(DCCons.ID_MgsBusinessCountDown, (CgProtocolMsgBusiness.BusinessMsgCountDown message, String uid) -> {
            if (mCountdownTimeListener == null) {
                return;
            }
            if (message.getStatus() == 1) {
                mCountdownTimeListener.onIdleRemindNotify(message.getCountDown());
            }
        });

        // The protobuf reply has no download URL, so "" is passed in its place.
        dataChannel.subscribe(DCCons.ID_MsgBusinessScreenshot, (CgProtocolMsgBusiness.BusinessScreenshotPod message, String uid) -> {
            onScreenShot(message.getSavePath(), message.getResult(), "");
        });
        // Wraps the result and app list in the same command type the JSON path parses, so both
        // routes share handleAccompanyingProgramWarnCodeData.
        dataChannel.subscribe(DCCons.ID_MsgBusinessAppFramework, (CgProtocolMsgBusiness.BusinessAppFrameworkPod message, String uid) -> {
            UserAppFrameWorkWarningCommand data = new UserAppFrameWorkWarningCommand();
            data.setResult(message.getResult());
            data.setApp_list(message.getAppListList());
            handleAccompanyingProgramWarnCodeData(data);

        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessFocusWindow, (CgProtocolMsgBusiness.BusinessFocusWindowPod message, String uid) -> {
            handleFocusedWindowData(uid, message.getResult(), message.getPackageName());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessScreenRecord, (CgProtocolMsgBusiness.BusinessScreenRecordPod message, String uid) -> {
            handleScreenRecordStatusData(message.getStatus(), message.getSavePath(), "");
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessDisplayPolicy, (CgProtocolMsgBusiness.BusinessDisplayPolicyPod message, String uid) -> {
            // Feeds the same filter as handleDisplayPolicy, so only nav-bar content reaches the
            // listener.
            notifyDisplayPolicy(message.getContentValue(), message.getStatusValue(), message.getReasonValue());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessRestCountDown, (CgProtocolMsgBusiness.BusinessMsgResetCountDownPod message, String uid) -> {
            if (mCountdownTimeListener != null) {
                mCountdownTimeListener.onResetIdleReminderDuration(message.getStatus());
            }
        });

    }

    /**
     * Absent JSON fields default to -1, so a policy without "display_content" is only logged and
     * never reaches the nav-bar listener.
     */
    public void handleDisplayPolicy(String callerUid, JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        notifyDisplayPolicy(jObj.optInt("display_content", -1), jObj.optInt("status", -1), jObj.optInt("reason", -1));
    }

    /**
     * Every policy is logged, but only content 1 (the nav bar) is passed to the listener, with its
     * status and reason.
     */
    private void notifyDisplayPolicy(int contentValue, int status, int reasonValue) {
        Log.i(TAG, "the current display policy is [" + contentValue + ", " + status + ", " + reasonValue + "]");
        if (contentValue != DISPLAY_CONTENT_FOR_NAV_BAR) {
            return;
        }
        if (mNavBarStatusChangeListener != null) {
            mNavBarStatusChangeListener.onNavBarStatus(status, reasonValue);
        }
    }

    /**
     * A missing "data" object or "reason" field throws JSONException out to the caller instead of
     * being logged here.
     */
    public void handlePodExit(JSONObject jObj) throws JSONException {
        podExit(jObj.getJSONObject("data").getInt("reason"));
    }

    /**
     * "orientation" is required and throws to the caller; "rotation" is optional, and its absence
     * ("") means no mode override.
     */
    public void handleRotationEvent(String callerUid, JSONObject jObj) throws JSONException {
        AcLog.d(TAG, "handleRotationEvent: uid = [" + callerUid + "], jObj = [" + jObj + "]");
        int orientation = jObj.getInt("orientation");
        handleRotation(callerUid, orientation, jObj.optString("rotation"));
    }

    /**
     * A non-empty rotation string sets the mode, with "auto" mapped to AUTO_ROTATION's data first,
     * and is also pushed to the view service. When there is no string or no mode results, the
     * configured rotation is used, else AUTO_ROTATION. So rotation "" with a null config rotation
     * gives AUTO_ROTATION.
     */
    private void handleRotation(String callerUid, int orientation, String rotation) {
        Map<String, Object> param = new HashMap<>(4);
        param.put("rotation", orientation);
        if (!TextUtils.isEmpty(rotation)) {
            param.put("mode", rotation);
        }
        SDKContext.getMonitorService().reportCategory("event_onRemoteRotation", param);
        AcLog.d(TAG, "handleRotation: uid=" + callerUid + ", orientation=" + orientation + ", mode=" + rotation);

        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        Rotation mode = null;
        if (!TextUtils.isEmpty(rotation)) {
            mode = Rotation.from(rotation.equals("auto") ? Rotation.AUTO_ROTATION.data : rotation);
            if (viewService != null) {
                viewService.setPodRotationMode(mode);
            }
        }
        if (mode == null) {
            CloudConfig cloudConfig = getCloudConfig();
            mode = cloudConfig == null ? null : cloudConfig.getRotation();
            if (mode == null) {
                mode = Rotation.AUTO_ROTATION;
            }
        }

        RotationState state = new RotationState(orientation, mode);
        // The single-stream listener hears only the main stream, while the multi-stream listener
        // hears any caller whose stream id resolves.
        if (isMainStream(callerUid)) {
            IStreamListener listener = getIStreamListener();
            if (listener != null) {
                listener.onRotation(state);
            }
        }
        MultiMediaStreamService.MultiStreamListener listener = viewService == null ? null : viewService.getMultiStreamListener();
        if (listener != null) {
            String streamId = findStreamId(callerUid);
            if (streamId != null) {
                listener.onRotate(streamId, state);
            }
        }
    }

    /**
     * The listener receives the uid from the data's "callUserId", but the view service is updated
     * with the callerUid argument; "width" and "height" are both required.
     */
    public void handleFullScreenState(String callerUid, JSONObject jObj) {
        AcLog.d(TAG, "handleFullScreenState: " + jObj);
        try {
            JSONObject data = jObj.getJSONObject("data");
            String uid = data.getString("callUserId");
            int width = data.getInt("width");
            int height = data.getInt("height");
            onFullScreenStateChanged(uid, width, height);

            ViewServiceImpl viewService = getService(ViewServiceImpl.class);
            if (viewService != null) {
                viewService.updateFullScreenState(callerUid, width, height);
            }
        } catch (JSONException e) {
            AcLog.e(TAG, "handleFullScreenState: parse data error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns before parsing when no listener is set. A missing podList becomes an empty list,
     * while podType and roomState are required.
     */
    public void handleSyncPodRoomState(String callerUid, JSONObject jObj) {
        if (mPodRoomStateListener == null) {
            return;
        }
        try {
            JSONObject data = jObj.getJSONObject("data");
            int podType = data.getInt("podType");
            int roomState = data.getInt("roomState");

            JSONArray podList = data.optJSONArray("podList");
            onSyncPodRoomState(podType, roomState, podList == null ? Collections.emptyList() : convertJson(podList));
        } catch (JSONException e) {
            AcLog.e(TAG, "handleSyncPodRoomState: parse data error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * "data" is required; "result" defaults to 0 and "msg" to "", so a bare data object reads as
     * result 0.
     */
    public void handleShakeResponse(String callerUid, JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            int result = data.optInt("result");
            String msg = data.optString("msg");
            onShakeResponse(result, msg);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleShakeResponse: \n" + Log.getStackTraceString(e));
        }
    }

    /**
     * "result" is required; the paths default to "", and the result code is then mapped by
     * onScreenShot.
     */
    public void handleScreenShot(String callerUid, JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            String savePath = data.optString("save_path");
            String downloadUrl = data.optString("download_url");
            int result = data.getInt("result");
            onScreenShot(savePath, result, downloadUrl);
        } catch (JSONException e) {
            AcLog.e(TAG, "handleScreenShot: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Three gates must all pass: a main-stream caller, isLlamaEngine(), and a target "userId" that
     * is this user. Only then is ERROR_STREAMING_BANNED_BY_SERVER raised with both flags true.
     */
    public void handleBanUser(String callerUid, JSONObject jObj) {
        if (!isMainStream(callerUid)) {
            AcLog.w(TAG, "handleBanUser: skip for wrong callUid:" + callerUid);
            return;
        }
        if (!isLlamaEngine()) {
            AcLog.d(TAG, "handleBanUser: skip for current stream provider is not llama.");
            return;
        }
        try {
            JSONObject data = jObj.getJSONObject("data");
            if (!isCalledBySelf(data.getString("userId"))) {
                AcLog.d(TAG, "handleBanUser: skip for target uid is not current user.");
                return;
            }
            Pair<Integer, String> err = ErrorCode.ERROR_STREAMING_BANNED_BY_SERVER;
            notifyOnError(err.first, err.second, true, true);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleBanUser: \n" + Log.getStackTraceString(e));
        }
    }

    /**
     * A missing "data" object prints the stack trace, logs, and returns; otherwise the object is
     * parsed with the JSON converter into the same command type the protobuf path builds.
     */
    public void handleAccompanyingProgramWarnCode(JSONObject data) {
        JSONObject dataJson = null;
        try {
            dataJson = data.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataJson == null) {
            AcLog.d(TAG, "Accompanying Program data is null");
            return;
        }
        UserAppFrameWorkWarningCommand warningData = getJsonConverter().fromJson(dataJson.toString(), UserAppFrameWorkWarningCommand.class);
        handleAccompanyingProgramWarnCodeData(warningData);
    }

    /**
     * Results 0, 1 and 2 map to framework warnings, and any other result is logged and dropped.
     * The warning text is the ErrorCode message plus "," and the app list's string form, and the
     * original result and list are reported alongside it.
     */
    private void handleAccompanyingProgramWarnCodeData(UserAppFrameWorkWarningCommand warningData) {
        IGamePlayerListener playerListener = getGamePlayerListener();
        if (playerListener == null) {
            AcLog.d(TAG, "Accompanying Program mGamePlayerListener is null");
            return;
        }
        Pair<Integer, String> pair = null;
        switch (warningData.getResult()) {
            case 0:
                pair = ErrorCode.WARNING_START_WITH_FRAMEWORK_NOT_FOUND;
                break;
            case 1:
                pair = ErrorCode.WARNING_START_WITH_FRAMEWORK_PART_MATCH;
                break;
            case 2:
                pair = ErrorCode.WARNING_START_WITH_FRAMEWORK_WRONG_INPUT_FORMAT;
                break;
        }
        if (pair == null) {
            AcLog.d(TAG, "Accompanying Program mGamePlayerListener is not fount ");
            return;
        }
        playerListener.onWarning(pair.first, pair.second + "," + warningData.getApp_list());
        SDKContext.getMonitorService().reportCategory("event_onWarning",
                MapUtil.createMap(
                        Pair.create("errCode", pair.first),
                        Pair.create("errMsg", pair.second),
                        Pair.create("level", "warning"),
                        Pair.create("originErrCode", warningData.getResult()),
                        Pair.create("originErrMsg", warningData.getApp_list())));
    }
}
