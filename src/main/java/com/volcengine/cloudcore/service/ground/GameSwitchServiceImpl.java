/*
 * Handles foreground and background switching of the remote game as a whole, with no app list and
 * no package choice. handForegroundData sends each result code either to the success handler,
 * which picks a callback by the foreground flag, or to the failure callback. Failure codes are
 * then also reported to the monitor with the package name filled into the warning text. There is
 * no main-stream check. setRemoteGameForeground sends the request with an empty package name.
 */
package com.volcengine.cloudcore.service.ground;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.GameGroundSwitchManager;
import com.volcengine.common.SDKContext;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSwitchServiceImpl extends AbsService implements GameGroundSwitchManager {
    private static final String TAG = "GameGroundSwitchManager";
    /**
     * 切换前后台监听器
     */
    private GameGroundSwitchedListener mGameGroundSwitchedListener;

    @Override
    public void init(CloudContext params) {
        super.init(params);
        DataChannel dataChannel = getDataChannel();
        // Every message on this id goes through result handling, whatever its action.
        dataChannel.subscribe(DCCons.ID_MsgBusinessBackgroundApp, (CgProtocolMsgBusiness.BusinessBackgroundAppPod msg, String podUid) -> {
            int result = msg.getResult();
            int foreground = msg.getForeground();
            String packageName = msg.getPackageName();
            handForegroundData(result, foreground, packageName);
        });
    }

    @Override
    public void release() {
        super.release();
        mGameGroundSwitchedListener = null;
    }

    /**
     * 根据msg类型获取对应消息，并进行回调
     */
    public void handMessage(JSONObject msg) {
        // The JSON path stops early when no listener is set, so it also skips the monitor reports.
        // Messages from the data channel are still reported in that case.
        if (mGameGroundSwitchedListener == null) {
            AcLog.e(TAG, "mGameGroundSwitchedListener is null !");
            return;
        }
        try {
            int command = msg.getInt("command");

            // Only command 29, the switch result, is handled.
            if (command != 29) {
                return;
            }
            JSONObject data = msg.getJSONObject("data");
            // The same defaults apply as in the app variant: -2 counts as a failure, and a
            // foreground of -1 is later logged as an unknown type.
            int result = data.optInt("result", -2);
            int foreground = data.optInt("foreground", -1);
            String packageName = data.getString("packageName");// 获取请求参数中的包名信息
            handForegroundData(result, foreground, packageName);

        } catch (JSONException e) {
            AcLog.e(TAG, e.toString());
        }

    }

    private void handForegroundData(int result, int foreground, String packageName) {
        Pair<Integer, String> errPair = null;

        // Failure codes call the listener at once and then fall through to the monitor report
        // below. Unlisted codes do neither.
        switch (result) {
            case -3:
                errPair = ErrorCode.WARNING_REMOTE_FOREGROUND_FAILURE_NO_PACKAGE_NAME_BACKGROUND;
                handleGroundSwitchFailed(result);
                break;
            case -2:
            case -1:
                errPair = ErrorCode.WARNING_REMOTE_FOREGROUND_FAILURE_NO_SUCH_PACKAGE_NAME;
                handleGroundSwitchFailed(result);
                break;
            case 0:
            case 1:
                handleGroundSwitchSuccess(result, foreground);
                break;
            case 2:
                errPair = ErrorCode.WARNING_REMOTE_ALREADY_FOREGROUND;
                handleGroundSwitchFailed(result);
                break;
        }
        if (errPair != null) {
            String originErrMsg = null;
            // An empty package name removes "<packageName>_" along with its underscore. The report
            // carries both the raw template and the filled-in text, at warning level.
            if (!packageName.isEmpty()) {
                originErrMsg = errPair.second.replace("<packageName>", packageName);
            } else {
                originErrMsg = errPair.second.replace("<packageName>_", "");
            }
            SDKContext.getMonitorService()
                    .reportCategory("event_onRemoteGameSwitchedFailed", MapUtil.createMap(
                            Pair.create("errCode", errPair.first),
                            Pair.create("errMsg", errPair.second),
                            Pair.create("originErrMsg", originErrMsg),
                            Pair.create("level", "warning")));
        }
    }

    private void handleGroundSwitchSuccess(int result, int type) {
        String monitorStr = "";
        // Only types 1 and 0 are valid. Any other type is logged and returns before the monitor
        // report, so a success with foreground -1 is not reported.
        if (type == 1) {
            if (mGameGroundSwitchedListener != null) {
                mGameGroundSwitchedListener.onRemoteGameSwitchedForeground(result);
            }
            monitorStr = "event_onRemoteGameSwitchedForeground";
        } else if (type == 0) {
            if (mGameGroundSwitchedListener != null) {
                mGameGroundSwitchedListener.onRemoteGameSwitchedBackground(result);
            }

            monitorStr = "event_onRemoteGameSwitchedBackground";
        } else {
            AcLog.e(TAG, "unKnown ground switch type!");
            return;
        }
        SDKContext.getMonitorService().reportCategory(monitorStr, Collections.singletonMap("switchedType", result));
    }

    private void handleGroundSwitchFailed(int result) {
        if (mGameGroundSwitchedListener != null) {
            // The message is looked up in ERROR_MESSAGE_MAP by the same result code that is passed
            // as the first argument.
            mGameGroundSwitchedListener.onRemoteGameSwitchedFailed(result, GroundSwitchConstant.ERROR_MESSAGE_MAP.get(result));
        }
    }

    /*****************************************以下是实现的对外方法**********************************************************************/
    @Override
    public void setRemoteGameForeground() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            // This sends action 0 with an empty package name to the service's own pod. Unlike the
            // app variant, it does not check the pod uid first.
            dataChannel.sendMsgBusinessBackgroundApp(getPodUid(), 0, "", 0);
            SDKContext.getMonitorService().reportOnlyEvent("event_setRemoteGameForeground");
        }
    }

    @Override
    public void setGroundChangeListener(GameGroundSwitchedListener mGameGroundSwitchedListener) {
        this.mGameGroundSwitchedListener = mGameGroundSwitchedListener;
    }

}
