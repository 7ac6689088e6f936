/*
 * Sends close, launch and restart commands for a pod's apps over the data channel; the public
 * overloads all lead into the two private methods. If the cloud context has not finished start-up,
 * a close or launch is queued as a KeyedTask keyed "closeApp" or "launchApp" and later replayed
 * with tryLocal true, which only adds a pending flag to the monitor report. The results are -1
 * when there is no channel, the pod uid is null or the package name is empty, 0 when the command
 * is queued, and otherwise the value sendMsgBusinessAppManager returns.
 */
package com.volcengine.cloudcore.service.pod;

import android.text.TextUtils;

import com.volcengine.androidcloud.common.model.AppOpRequest;
import com.volcengine.cloudcore.common.utils.KeyedTask;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.PodAppService;
import com.volcengine.common.SDKContext;

import java.util.HashMap;
import java.util.Map;

public class PodAppServiceImpl extends AbsService implements PodAppService {
    @Override
    public int closeApp(String packageName) {
        // Targets the current pod uid with a request that carries only the package name.
        return this.closeApp(getPodUid(), new AppOpRequest.Builder().packageName(packageName).build(), false);
    }

    @Override
    public int launchApp(String packageName) {
        return launchApp(getPodUid(), new AppOpRequest.Builder().packageName(packageName).build(), false);
    }

    /**
     * Restart sends operation 2 with an empty package name and skips both the package-name check
     * and the start-up queue; it returns -1 only when no channel exists.
     */
    public int restart() {
        SDKContext.getMonitorService().reportOnlyEvent("event_restartGame");
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        // Operation codes used in this class: 0 closes, 1 launches, 2 restarts.
        return dataChannel.sendMsgBusinessAppManager(
                getPodUid(),
                new AppOpRequest.Builder().packageName("").build(),
                2);
    }

    /**
     * Overload for an explicit pod uid; the request carries only the package name.
     */
    public int closeApp(String podUid, String packageName) {
        return closeApp(podUid, new AppOpRequest.Builder().packageName(packageName).build(), false);
    }

    @Override
    public int launchApp(AppOpRequest request) {
        return launchApp(getPodUid(), request, false);
    }

    /**
     * tryLocal changes nothing about the command itself; it only marks the monitor report as
     * coming from a queued call.
     */
    private int closeApp(final String podUid, final AppOpRequest request, final boolean tryLocal) {
        CloudContext context = getCloudContext();
        // A null context gives a null channel and so returns -1.
        DataChannel dataChannel = context == null ? null : context.getDataChannel();
        if (dataChannel != null && podUid != null &&
                !TextUtils.isEmpty(request.getPackageName())) {
            // Before start-up the command is queued and 0 returned, which means only that it was
            // queued, not that it was sent.
            if (context.isHasStartUp()) {
                int result = dataChannel.sendMsgBusinessAppManager(
                        podUid,
                        request,
                        0);

                // The close report holds the package name and, for replayed calls, the pending
                // flag.
                Map<String, Object> map = new HashMap<>(2);
                map.put("packageName", request.getPackageName());
                if (tryLocal) {
                    map.put("pending", true);
                }
                SDKContext.getMonitorService().reportCategory("event_closeApp", map);
                return result;
            } else {
                context.enqueuePendingCmdCall(new KeyedTask() {
                    @Override
                    public String getDescription() {
                        return request.toString();
                    }

                    @Override
                    public String getKey() {
                        return "closeApp";
                    }

                    @Override
                    public void run() {
                        // The replay runs the same checks again with the captured uid and request,
                        // so if start-up is still not done it queues once more.
                        closeApp(podUid, request, true);
                    }
                });
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Overload for an explicit pod uid; the request carries only the package name, so density and
     * force-restart keep the builder's defaults.
     */
    public int launchApp(String podUid, String packageName) {
        return launchApp(podUid, new AppOpRequest.Builder().packageName(packageName).build(), false);
    }

    private int launchApp(final String podUid, final AppOpRequest request, final boolean tryLocal) {
        CloudContext context = getCloudContext();
        DataChannel dataChannel = context == null ? null : context.getDataChannel();
        if (dataChannel != null && podUid != null &&
                !TextUtils.isEmpty(request.getPackageName())) {
            if (context.isHasStartUp()) {
                int result = dataChannel.sendMsgBusinessAppManager(
                        podUid,
                        request,
                        1);

                // Unlike close, the launch report also records the request's density and
                // force-restart flag.
                Map<String, Object> map = new HashMap<>(2);
                map.put("packageName", request.getPackageName());
                map.put("density", request.getDensity());
                map.put("restart", request.isForceRestart());
                if (tryLocal) {
                    map.put("pending", true);
                }
                SDKContext.getMonitorService().reportCategory("event_launchApp", map);

                return result;
            } else {
                context.enqueuePendingCmdCall(new KeyedTask() {
                    @Override
                    public String getDescription() {
                        return request.toString();
                    }

                    @Override
                    public String getKey() {
                        return "launchApp";
                    }

                    @Override
                    public void run() {
                        // The replay repeats the channel, uid, package-name and start-up checks,
                        // and may queue again or return -1 if the channel has gone.
                        launchApp(podUid, request, true);
                    }
                });
                return 0;
            }
        } else {
            return -1;
        }
    }
}
