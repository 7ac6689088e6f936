/*
 * Runs the waiting-queue phase before a game pod starts. addQueue joins the queue and stores the
 * returned skey, and every queue snapshot, whether from joining or from polling, then goes through
 * handleQueue. While the user is still waiting, handleQueue posts requestQueueMessage on the
 * main-thread handler after the server-given interval, and each poll result feeds back into
 * handleQueue. The loop ends in one of three ways: the lowest user position reaches 0 and
 * innerStart begins the real pod start; a failure that is not a network error occurs; or stop sets
 * isStop, clears pending posts and drops the listener.
 */
package com.volcengine.cloudcore.service.queue;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.networkProbeEngine.NetworkStats;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.bean.UserQueue;
import com.volcengine.cloudcore.common.bean.UserQueueInner;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.QueueInfo;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.net.tasks.GameOpenApiTask;
import com.volcengine.cloudcore.common.utils.CollectionUtil;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class QueueManager {
    private static final String TAG = "QueueManager";
    /**
     * Bound to the main looper, so each scheduled requestQueueMessage runs on the main thread;
     * stop passes a null token, which removes every pending post.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private final NetService mNetService;
    private final CloudConfig mCloudConfig;
    private final List<NetworkStats> mNetworkStats;
    private final String mSessionId;
    /**
     * Null until the first snapshot is handled; it decides between the addQueue and queueUpdate
     * monitor events and supplies the retry interval after a network failure.
     */
    private UserQueue mLastUserQueue;
    private IGamePlayerListener mIGamePlayerListener;
    /**
     * Set from the addQueue response and sent on every poll and to innerPodStart, so polling
     * depends on addQueue having answered first.
     */
    private String mSkey;
    private final Runnable mRunnable = this::requestQueueMessage;
    private boolean isStop = false;
    private final NetService.NetCallBack mNetCallBack;

    public QueueManager(NetService netService, CloudConfig cloudConfig, String sessionId,
                        List<NetworkStats> networkStats, IGamePlayerListener iGamePlayerListener,
                        NetService.NetCallBack netCallBack) {
        mIGamePlayerListener = iGamePlayerListener;
        mNetService = netService;
        mCloudConfig = cloudConfig;
        mNetworkStats = networkStats;
        mSessionId = sessionId;
        mNetCallBack = netCallBack;
    }

    private void handleQueue(UserQueue userQueue, String response) {
        // Drops responses that arrive after stop, so no listener call or new poll happens once
        // stopped.
        if(isStop){
            return;
        }
        AcLog.d(TAG, "handleQueue" + userQueue);
        if (userQueue == null) {
            AcLog.e(TAG, "convert UserQueue fail");
            SDKContext.getMonitorService().reportError("event_onError", ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second, -1, "convert UserQueue fail", "error");
            if (mIGamePlayerListener != null) {
                mIGamePlayerListener.onError(ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second);
            }
            return;
        }
        if (mLastUserQueue == null) {
            SDKContext.getMonitorService().reportCategory("event_addQueue", MapUtil.createMap(Pair.create("queueinfo", userQueue.toString()), Pair.create("response", response)));
        } else {
            SDKContext.getMonitorService().reportCategory("event_queueUpdate", MapUtil.createMap(Pair.create("queueinfo", userQueue.toString())));
        }
        // Recorded before the list check, so even an empty-list response makes later snapshots
        // count as updates.
        mLastUserQueue = userQueue;
        // An empty or missing list is an error and schedules no further poll, which ends the loop.
        if (userQueue.QueueList == null || userQueue.QueueList.isEmpty()) {
            AcLog.e(TAG, "pass error, queueList is empty");
            SDKContext.getMonitorService().reportError("event_onError", ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second, -1, "pass error, queueList is empty", "error");
            if (mIGamePlayerListener != null) {
                mIGamePlayerListener.onError(ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second);
            }
        } else if (isQueueEnd(userQueue)) {//结束排队
            innerStart(userQueue);
        } else {
            //排队中
            if (mIGamePlayerListener != null) {
                // The list is already in ascending position order here because isQueueEnd sorted
                // it in place just before.
                mIGamePlayerListener.onQueueUpdate(CollectionUtil.map(userQueue.QueueList, queue -> new QueueInfo(queue.ConfigurationCode, queue.UserPosition, queue.Total)));
            }
            // Interval is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
            // so an Interval of 5 posts the next poll after 5000 ms.
            mTimerHandler.postDelayed(mRunnable, userQueue.Interval * 1000L);
        }
    }


    private void innerStart(UserQueue userQueue) {
        AcLog.d(TAG, "innerStart");
        if (mIGamePlayerListener != null) {
            mIGamePlayerListener.onQueueSuccessAndStart(userQueue.RemainTime);
        }
        SDKContext.getMonitorService().reportOnlyEvent("event_innerStart");
        // The start result goes to the callback given to the constructor, not back to this class.
        mNetService.innerPodStart(mCloudConfig, mSessionId, mNetworkStats, mSkey, mNetCallBack);
    }

    private void requestQueueMessage() {
        AcLog.d(TAG, "requestQueueMessage");
        mNetService.requireQueueMessage(mSessionId, mCloudConfig, mSkey, new NetService.NetCallBack() {
            @Override
            public void onFail(Pair<Integer, String> requestError, Pair<Integer, String> response) {
                AcLog.d(TAG, "requestQueueMessage onFail" + requestError + "," + response);
                // Only HTTP or network request errors count as transient: they retry with the last
                // interval and raise a warning, while any other failure is final and stops
                // polling.
                if (Objects.equals(requestError.first, ErrorCode.ERROR_HTTP_REQUEST_ERROR.first) || Objects.equals(requestError.first, ErrorCode.ERROR_NET_REQUEST_ERROR.first)) {
                    if (isStop) {
                        return;
                    }
                    // With no earlier snapshot there is no interval to reuse, so polling stops
                    // here, though the warning below is still sent.
                    if (mLastUserQueue == null) {
                        AcLog.e(TAG, "mLastUserQueue is empty");
                    } else {
                        mTimerHandler.postDelayed(mRunnable, mLastUserQueue.Interval * 1000L);
                    }
                    SDKContext.getMonitorService().reportError("event_queueUpdate", ErrorCode.WARNING_NETWORK_INTERRUPTTED.first, ErrorCode.WARNING_NETWORK_INTERRUPTTED.second, response.first, response.second, "warning");
                    if (mIGamePlayerListener != null) {
                        mIGamePlayerListener.onWarning(ErrorCode.WARNING_NETWORK_INTERRUPTTED.first, ErrorCode.WARNING_NETWORK_INTERRUPTTED.second);
                    }
                } else {
                    // A server code of 3565002 is reported as the user not being in the queue;
                    // every other code becomes the general start-request error.
                    if (response.first == 3565002) {
                        SDKContext.getMonitorService().reportError("event_queueUpdate", ErrorCode.ERROR_USER_NOT_IN_QUEUE.first, ErrorCode.ERROR_USER_NOT_IN_QUEUE.second, response.first, response.second, "error");
                        if (mIGamePlayerListener != null) {
                            mIGamePlayerListener.onError(ErrorCode.ERROR_USER_NOT_IN_QUEUE.first, ErrorCode.ERROR_USER_NOT_IN_QUEUE.second);
                        }
                    } else {
                        SDKContext.getMonitorService().reportError("event_queueUpdate", ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second, response.first, response.second, "error");
                        if (mIGamePlayerListener != null) {
                            mIGamePlayerListener.onError(ErrorCode.ERROR_START_REQUEST_GENERAL.first, ErrorCode.ERROR_START_REQUEST_GENERAL.second);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String paramResponse, String wssUrl) {
                AcLog.d(TAG, "requestQueueMessage success" + wssUrl);
                UserQueueInner userQueueInner = SDKContext.getJsonConverter().fromJson(paramResponse, UserQueueInner.class);
                UserQueue userQueue = UserQueue.create(userQueueInner);
                // Feeds the polled snapshot back into handleQueue, which either schedules the next
                // poll or starts the pod.
                handleQueue(userQueue, paramResponse);
            }
        });
    }

    public boolean isQueueEnd(UserQueue userQueue) {
        // Sorts QueueList in place by ascending UserPosition, so the list must be non-empty. The
        // queue ends when the smallest position is 0: positions [3, 0, 7] end it, while [2, 5] do
        // not.
        Collections.sort(userQueue.QueueList, Comparator.comparingInt(queue -> queue.UserPosition));
        return userQueue.QueueList.get(0).UserPosition == 0;
    }

    public synchronized void stop() {
        // The flag is checked in handleQueue and in the network-failure retry, so callbacks
        // already in flight do nothing after stop.
        isStop = true;
        mTimerHandler.removeCallbacksAndMessages(null);
        // With the listener cleared, every later notification is skipped by the null checks.
        mIGamePlayerListener = null;
    }


    public void addQueue() {
        mNetService.addUserQueue(mCloudConfig, mSessionId, new GameOpenApiTask.ResponseCallBack<UserQueue>() {

            @Override
            public void onError(Pair<Integer, String> requestError, Pair<Integer, String> response) {
                // The monitor report sits inside the listener check, so it is sent only while a
                // listener is attached.
                if (mIGamePlayerListener != null) {
                    mIGamePlayerListener.onError(requestError.first, requestError.second);
                    SDKContext.getMonitorService().reportError("event_onError", requestError.first, requestError.second, response.first, response.second, "error");
                }
            }

            @Override
            public void response(UserQueue userQueue, String param) {
                // The skey must be stored before handleQueue, because handleQueue may at once
                // start the pod or schedule a poll, and both send it.
                mSkey = userQueue.Skey;
                handleQueue(userQueue, param);
            }
        });
    }
}
