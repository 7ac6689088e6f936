/*
 * Handles remote app foreground and background switching for a pod and reports the outcome to an
 * app listener and to the monitor service. Replies arrive either as BusinessBackgroundAppPod
 * messages subscribed in init or as JSON through handMessage. Both paths end in handleAppListData
 * or handleGroundChangeMessageData. Requests go out through sendBringBackAppCmd and
 * sendGetBackgroundAppsCmd, which differ in action code and package name. Listener callbacks fire
 * only when isMainStream is true for the pod, while monitor reports are sent in every case.
 */
package com.volcengine.cloudcore.service.ground;

import android.text.TextUtils;
import android.util.Log;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.AppGroundSwitchManager;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSwitchServiceImpl extends AbsService implements AppGroundSwitchManager {

    private static final String TAG = "AppGroundSwitchManager";
    /**
     * 切换前后台监听器
     */
    private AppGroundSwitchedListener mAppGroundSwitchedListener;

    @Override
    public void init(CloudContext params) {
        super.init(params);
        DataChannel dataChannel = getDataChannel();
        // The action selects the path: GetList carries an app list, and BringToFront carries a
        // switch result with its foreground flag and package name. Messages with any other action
        // are ignored.
        dataChannel.subscribe(DCCons.ID_MsgBusinessBackgroundApp, (CgProtocolMsgBusiness.BusinessBackgroundAppPod msg, String podUid) -> {
            if (msg.getAction() == CgProtocolMsgBusiness.BackgroundAppAction.GetList) {
                // isMainStream is worked out per message from its pod uid, and it decides only
                // whether the listener is called.
                boolean mainStream = isMainStream(podUid);
                List<String> appBackgroundList = msg.getAppListList();
                handleAppListData(mainStream, appBackgroundList);
            } else if (msg.getAction() == CgProtocolMsgBusiness.BackgroundAppAction.BringToFront) {
                boolean mainStream = isMainStream(podUid);
                int result = msg.getResult();
                int foreground = msg.getForeground();
                String packageName = msg.getPackageName();// 获取请求参数中的包名信息
                handleGroundChangeMessageData(mainStream, foreground, result, packageName);
            }
        });

    }

    @Override
    public void release() {
        super.release();
        mAppGroundSwitchedListener = null;
    }

    /**
     * 根据msg类型获取对应消息，并进行回调
     */
    public void handMessage(String podUid, JSONObject msg) {
        try {
            // Command 30 carries an app list and command 29 a switch result; other commands are
            // ignored. A missing "command" or "data" throws, and the exception is logged here, so
            // nothing is reported.
            int command = msg.getInt("command");
            JSONObject data = msg.getJSONObject("data");
            boolean mainStream = isMainStream(podUid);
            if (command == 30) {
                //获取应用列表
                handleAppListMessage(mainStream, podUid, data);
            } else if (command == 29) {
                //前后台切换消息
                handleGroundChangeMessage(mainStream, data);
            }

        } catch (JSONException e) {
            AcLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 处理AppList
     */
    private void handleAppListMessage(boolean mainStream, String podUid, JSONObject data) throws JSONException {
        // When "app_list" is missing or not an array, neither the listener nor the monitor is told
        // anything, not even an empty list.
        JSONArray jArray = data.optJSONArray("app_list");
        List<String> appBackgroundList = new ArrayList<>();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                appBackgroundList.add(jArray.getString(i));
            }
            handleAppListData(mainStream, appBackgroundList);
        }
    }

    private void handleAppListData(boolean mainStream, List<String> appBackgroundList) {
        // The monitor report records the list as its toString text, for example "[a, b]".
        if (mainStream && mAppGroundSwitchedListener != null) {
            mAppGroundSwitchedListener.onRevicedRemoteAppList(appBackgroundList);
        }
        SDKContext.getMonitorService().reportCategory("event_onRevicedRemoteAppList",
                MapUtil.createMap(Pair.create("appList", appBackgroundList.toString())));
    }

    /**
     * 前后台切换
     */
    private void handleGroundChangeMessage(boolean mainStream, JSONObject data) throws JSONException {
        // A missing result defaults to -2 and is reported as a no-such-package failure. A missing
        // foreground defaults to -1, which matches neither 1 nor 0, so a success code then
        // produces no callback and no report. A missing packageName throws, and handMessage
        // catches and logs it.
        int result = data.optInt("result", -2);
        String packageName = data.getString("packageName");// 获取请求参数中的包名信息
        int foreground = data.optInt("foreground", -1);
        handleGroundChangeMessageData(mainStream, foreground, result, packageName);

    }

    private void handleGroundChangeMessageData(boolean mainStream, int foreground, int result, String packageName) {
        Pair<Integer, String> errPair = null;

        // Codes -3, -2, -1 and 2 choose an error pair, and 0 or 1 count as success. Any other
        // code, for example 3, leaves errPair null and does nothing.
        switch (result) {
            case -3:
                errPair = ErrorCode.WARNING_REMOTE_FOREGROUND_FAILURE_NO_PACKAGE_NAME_BACKGROUND;
                break;
            case -2:
            case -1:
                errPair = ErrorCode.WARNING_REMOTE_FOREGROUND_FAILURE_NO_SUCH_PACKAGE_NAME;
                break;
            case 0:
            case 1:
                // A foreground of 1 reports a switch to the foreground, and 0 a switch to the
                // background. The result code is passed as switchedType.
                if (foreground == 1) {
                    if (mainStream && mAppGroundSwitchedListener != null) {
                        mAppGroundSwitchedListener.onRemoteAppSwitchedForeground(result, packageName);
                    }
                    SDKContext.getMonitorService().reportCategory("event_onRemoteAppSwitchedForeground",
                            MapUtil.createMap(Pair.create("switchedType", result),
                                    Pair.create("packageName", packageName)));
                } else if (foreground == 0) {
                    if (mainStream && mAppGroundSwitchedListener != null) {
                        mAppGroundSwitchedListener.onRemoteAppSwitchedBackground(result, packageName);
                    }

                    SDKContext.getMonitorService().reportCategory("event_onRemoteAppSwitchedBackground",
                            MapUtil.createMap(Pair.create("switchedType", result),
                                    Pair.create("packageName", packageName)));
                }
                break;
            case 2:
                errPair = ErrorCode.WARNING_REMOTE_ALREADY_FOREGROUND;
                break;
        }
        if (errPair != null) {
            //切到前后台失败，需要进行错误回调
            if (mainStream && mAppGroundSwitchedListener != null) {
                // The listener gets the raw result code and the message mapped to it in
                // ERROR_MESSAGE_MAP.
                mAppGroundSwitchedListener.onRemoteGameSwitchedFailed(result, GroundSwitchConstant.ERROR_MESSAGE_MAP.get(result));
            }
            String originErrMsg = null;
            // packageName must not be null here. With "com.a", "<packageName>" in the template
            // becomes "com.a". With an empty name, "<packageName>_" is removed along with its
            // underscore.
            if (!packageName.isEmpty()) {
                originErrMsg = errPair.second.replace("<packageName>", packageName);
            } else {
                originErrMsg = errPair.second.replace("<packageName>_", "");
            }
            SDKContext.getMonitorService()
                    .reportCategory("event_onRemoteAppSwitchedFailed",
                            MapUtil.createMap(Pair.create("errorCode", errPair.first),
                                    Pair.create("errorMsg", originErrMsg)));
        }

    }

    /**
     * 将远端app切到前台，packageName为包名
     */
    public void sendBringBackAppCmd(String podUid, String packageName) {
        DataChannel dataChannel = getDataChannel();
        // Nothing is sent or reported when the channel is null or the pod uid is null or empty.
        if (dataChannel != null && !TextUtils.isEmpty(podUid)) {
            dataChannel.sendMsgBusinessBackgroundApp(podUid, 0, packageName, 0);
            SDKContext.getMonitorService()
                    .reportCategory("event_setRemoteAppForeground",
                            MapUtil.createMap(Pair.create("packageName", packageName), Pair.create("uid", podUid)));
        }
    }

    public void sendGetBackgroundAppsCmd(String podUid) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null && !TextUtils.isEmpty(podUid)) {
            // The list request uses action 1 and an empty package name. The bring-to-front request
            // above uses action 0 and the requested package.
            dataChannel.sendMsgBusinessBackgroundApp(podUid, 1, "", 0);
            SDKContext.getMonitorService().reportOnlyEvent("event_getRemoteBackgroundAppList");
        }
    }


    /**********************以下都是AppGroundSwitchManager实现的接口******************************/

    @Override
    public void getRemoteBackgroundAppList() {
        // Only sends the request. Any reply reaches the listener through the GetList or command-30
        // path, and only for the main stream.
        sendGetBackgroundAppsCmd(getPodUid());
    }

    @Override
    public void setGroundChangeListener(AppGroundSwitchedListener mAppGroundSwitchedListener) {
        this.mAppGroundSwitchedListener = mAppGroundSwitchedListener;
    }

    @Override
    public void setRemoteAppForeground(String packageName) {
        sendBringBackAppCmd(getPodUid(), packageName);
    }

}
