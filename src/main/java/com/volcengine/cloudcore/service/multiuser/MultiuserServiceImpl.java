/*
 * Tracks this client's role in a multi-user room and passes role events on. init reads the
 * starting role from the cloud config and subscribes to four data-channel messages: join result,
 * role-change response, player update and shield notice. Each role handler stores the new role
 * through setCurrentRole, which also turns data-channel message interception on when the role is
 * VIEWER. The handler then informs the room listener or a pending change-role callback and reports
 * a monitor event. changeRole stores its callback by user id before sending, so that the response
 * can find it.
 */
package com.volcengine.cloudcore.service.multiuser;

import android.text.TextUtils;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.mode.Role;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.outinterface.MultiUserService;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiuserServiceImpl extends AbsService implements MultiUserService {
    private static String TAG = "MultiuserManager";
    /**
     * Pending callbacks, keyed by target user id. A second request for the same user replaces the
     * first callback. Results do not remove entries; only release clears them. ConcurrentHashMap
     * rejects a null callback.
     */
    private final Map<String, ChangeRoleCallBack> mChangeRoleBackMap = new ConcurrentHashMap<>();
    private RoomListener mRoomListener;
    private Role mCurrentRole = null;

    /**
     * Becomes PLAYER, and sends a player ack, only when the list holds this client's id; any other
     * case becomes VIEWER. The listener gets only the first entry. For example, with ["a","b"] and
     * own id "b", the role is PLAYER and the listener gets "a".
     */
    private void onChangePlayerUpdateData(List<String> playerList) {
        AcLog.d(TAG, "onChangePlayerUpdate :" + playerList);
        // 更新自己的role
        final CloudConfig cloudConfig = getCloudConfig();
        String cloudConfigUserId = cloudConfig == null ? null : cloudConfig.getUserId();
        if (cloudConfigUserId != null && playerList.contains(cloudConfigUserId)) {
            setCurrentRole(Role.PLAYER, true);
        } else {
            setCurrentRole(Role.VIEWER);
        }
        if (mRoomListener != null) {
            if (playerList.isEmpty()) {
                mRoomListener.onPlayerChanged("");
                SDKContext.getMonitorService().reportCategory("event_onPlayerUpdate", Collections.singletonMap("player", ""));
            } else {
                mRoomListener.onPlayerChanged(playerList.get(0));
                SDKContext.getMonitorService().reportCategory("event_onPlayerUpdate", Collections.singletonMap("player", playerList.get(0)));
            }
        }
    }

    private void onChangeRoleResultData(String userId, int roleType, int result) {
        AcLog.d(TAG, "onChangeRoleResult :" + userId + " " + roleType + " " + result);
        // 更新自己的role
        if (TextUtils.equals(userId, getCloudConfig().getUserId())) {
            // Only a change aimed at this client updates the stored role. Changes for other users
            // only reach their callback.
            setCurrentRole(Role.valueOf(roleType));
        }
        ChangeRoleCallBack callBack = mChangeRoleBackMap.get(userId);
        if (callBack != null) {
            // The callback stays in the map after this call.
            callBack.onResult(userId, Role.valueOf(roleType), result);
        }
        SDKContext.getMonitorService().reportCategory("event_onChangeRoleResult", MapUtil.createMap(
                Pair.create("userId", userId),
                Pair.create("role", roleType),
                Pair.create("result", result)
        ));
    }

    private void onJoinRoomRoleResultData(int role, int result, List<String> playerList) {
        AcLog.d(TAG, "onJoinRoomRoleResult :" + role + " " + result + " " + playerList);
        // An empty list returns before the role is updated, so the role, the listener and the
        // monitor are all left untouched.
        if(playerList.size() == 0) {
            AcLog.d(TAG, "current Player is empty");
            return;
        }
        // 更新自己的role
        setCurrentRole(Role.valueOf(role));
        if (mRoomListener != null) {
            mRoomListener.onJoinRoomRoleResult(Role.valueOf(role), result, playerList.get(0));
        }
        SDKContext.getMonitorService().reportCategory("event_onJoinRoomRoleResult", MapUtil.createMap(
                Pair.create("result", result),
                Pair.create("role", role),
                Pair.create("player", playerList.get(0))
        ));
    }

    private void setCurrentRole(Role role) {
        setCurrentRole(role, false);
    }

    /**
     * The monitor event is reported even when no data channel exists. In that case the callback is
     * not stored and is never called.
     */
    @Override
    public void changeRole(String userId, Role role, ChangeRoleCallBack callBack) {
        SDKContext.getMonitorService().reportCategory("event_changeRole", MapUtil.createMap(
                Pair.create("userId", userId),
                Pair.create("role", role.id)
        ));
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            mChangeRoleBackMap.put(userId, callBack);
            dataChannel.sendChangeRoleEvent(getPodUid(), userId, role.id);
        }
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);
        // Unlike the player-update handler, this reads the cloud config without a null check.
        mCurrentRole = getCloudConfig().getRoleType();
        DataChannel dataChannel = getDataChannel();
        dataChannel.subscribe(DCCons.ID_MsgBusinessControlStart, (CgProtocolMsgBusiness.BusinessControlStart data, String podUid) -> {
            onJoinRoomRoleResultData(data.getRoleValue(), data.getResult(), data.getPlayersList());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessControlChange, (CgProtocolMsgBusiness.BusinessControlChangeResp data, String podUid) -> {
            onChangeRoleResultData(data.getUserId(), data.getRoleValue(), data.getResult());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessControlPlayerUpdate, (CgProtocolMsgBusiness.BusinessControlPlayerUpdate data, String podUid) -> {
            onChangePlayerUpdateData(data.getPlayersList());
        });
        dataChannel.subscribe(DCCons.ID_MsgBusinessShield, (CgProtocolMsgBusiness.BusinessShield data, String podUid) -> {
            // A shield notice becomes a viewer-method warning whose text joins the two types. For
            // example, type 2 and subType 3 give "mainType2subType3".
            notifyOnWarning(
                    ErrorCode.WARNING_VIEWER_METHOD_CALLED.first,
                    ErrorCode.WARNING_VIEWER_METHOD_CALLED.second,
                    -1, "mainType" + data.getType() + "subType" + data.getSubType());
        });

    }

    @Override
    public void release() {
        super.release();
        mRoomListener = null;
        // Pending callbacks are dropped, so responses that arrive later find no callback.
        mChangeRoleBackMap.clear();
    }

    /**
     * The role is stored even without a data channel. Interception is reset on every call: true
     * only for VIEWER. The ack is sent only on request.
     */
    private void setCurrentRole(Role role, boolean sendAck) {
        AcLog.d(TAG, "role" + role + "ack" + sendAck);
        this.mCurrentRole = role;
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.setInterceptMessage(mCurrentRole == Role.VIEWER);
            if (sendAck) {
                dataChannel.sendPlayerAckEvent(getPodUid(), role.id);
            }
        }
    }

    @Override
    public Role getCurrentRole() {
        return mCurrentRole;
    }

    @Override
    public void setRoomListener(RoomListener listener) {
        mRoomListener = listener;
    }
}
