/*
 * Runnable that asks for a phone pod's status after a remote user leaves, and turns the pod's exit
 * code, or else the leave reason, into the error code passed to notifyPodExit. Built without an
 * event it runs as a test: the request is still sent but both callbacks return at once. On a
 * normal run it clears the service's mDelayedPodExitTask right after sending, before any reply
 * arrives.
 */
package com.volcengine.cloudcore.service.pod;

import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.bean.PhonePodStatus;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.RemoteLeaveEvent;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

public class PhonePodStatusAction implements Runnable {

    private final PodControlServiceImpl mService;
    private final RemoteLeaveEvent mEvent;
    private final boolean mTriggerByTest;

    public PhonePodStatusAction(PodControlServiceImpl service) {
        this(service, null);
    }

    public PhonePodStatusAction(PodControlServiceImpl service, RemoteLeaveEvent event) {
        this.mService = service;
        this.mEvent = event;
        // Test mode holds exactly when the event is null; the callbacks read mEvent's fields, so
        // their early return in test mode keeps them off the null event.
        this.mTriggerByTest = (event == null);
    }

    @Override
    public void run() {
        CloudContext context = mService.getCloudContext();
        CloudConfig config = context.getCloudConfig();
        final NetService httpService = context.getApiService();
        final PodInfo podInfo = context.getPodInfo();
        httpService.getPhonePodStatus(config, podInfo.getReservedId(), podInfo.getSkey(),
                new NetService.NetCallBack() {
                    @Override
                    public void onSuccess(String result, String requestId) {
                        if (mTriggerByTest) {
                            return;
                        }

                        // 1.解析返回的pod状态信息
                        PhonePodStatus phonePodStatus = SDKContext.getJsonConverter().fromJson(result, PhonePodStatus.class);
                        // A null result from the JSON converter is handled the same way as a
                        // failed request.
                        if (phonePodStatus == null) {
                            onUnknownStatus();
                        } else {
                            // 2.如果解析到了pod状态信息，但是没有对应的推流状态或没有ExitCode，返回默认的状态error_remote_abnormal_exit
                            Pair<Integer, String> warningCodeResult = PodUtil.convertWarnExitCodeForPhone(phonePodStatus.ExitCode);
                            // A non-null pair means the exit code is a recognised warning code and
                            // is passed on as is; any other code falls back to abnormal exit.
                            if (warningCodeResult != null) {
                                mService.notifyPodExit(warningCodeResult, mEvent.reason, mEvent.uid + " leave room", "warning");
                            } else {
                                mService.notifyPodExit(ErrorCode.ERROR_REMOTE_ABNORMAL_EXIT, mEvent.reason, mEvent.uid + " leave room", "warning");
                            }
                        }
                    }

                    @Override
                    public void onFail(Pair<Integer, String> error, Pair<Integer, String> originError) {
                        if (mTriggerByTest) {
                            return;
                        }
                        onUnknownStatus();
                    }

                    // Shared by the unparsable-status and request-failure paths, so both decide by
                    // the leave reason alone.
                    private void onUnknownStatus() {
                        // 3.解析不到pod状态信息时，根据远端离开原因返回状态
                        if (mEvent.reason == 0) { // 判断远端退出是否是quit，quit的话判断为主动退出
                            mService.notifyPodExit(ErrorCode.ERROR_REMOTE_EXIT, mEvent.reason, mEvent.uid + " leave room", "warning");
                        } else {
                            mService.notifyPodExit(ErrorCode.ERROR_REMOTE_ABNORMAL_EXIT, mEvent.reason, mEvent.uid + " leave room", "warning");
                        }
                    }
                });

        // This runs right after the request is issued, so the field is cleared whether or not the
        // callbacks have run yet.
        if (!mTriggerByTest) {
            mService.mDelayedPodExitTask = null;
        }
    }
}
