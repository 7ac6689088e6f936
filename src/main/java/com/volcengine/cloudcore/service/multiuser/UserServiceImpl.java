/*
 * Queries and sets per-user control rights on the pod through the data channel, and gives the
 * answers to one ControlListener. enableControl, getAllControls and hasControl each send a user
 * control command with an action code and return right away: 0 once sent, or -1 when there is no
 * data channel or pod uid. handleUserControl parses the JSON reply and dispatches it on the same
 * action code to a handler that builds ControlState values. init also forwards remote join and
 * leave events from the data bus to the listener.
 */
package com.volcengine.cloudcore.service.multiuser;

import android.text.TextUtils;
import android.util.Log;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.RemoteJoinEvent;
import com.volcengine.cloudcore.common.databus.event.RemoteLeaveEvent;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.TouchEventServiceImpl;
import com.volcengine.cloudphone.apiservice.UserService;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserServiceImpl extends AbsService implements UserService {
    private static final String TAG = "UserService";

    /**
     * Action codes, used both when sending commands and when dispatching replies.
     */
    private static final int ACTION_QUERY_SINGLE_USER = 1;
    private static final int ACTION_QUERY_ALL_USERS = 2;
    private static final int ACTION_SET_SINGLE_USER = 3;

    private ControlListener mControlListener;


    @Override
    public int enableControl(String uid, boolean enable) {
        DataChannel dataChannel = getDataChannel();
        String podUid = getPodUid();
        if (dataChannel == null || podUid == null)
            return -1;
        dataChannel.sendUserControlCmd(podUid, ACTION_SET_SINGLE_USER, uid, enable);
        AcLog.d(TAG, "enableControl: userId=" + uid + ", enable=" + enable);
        return 0;
    }

    @Override
    public int getAllControls() {
        DataChannel dataChannel = getDataChannel();
        String podUid = getPodUid();
        if (dataChannel == null || podUid == null)
            return -1;
        // A query for all users carries neither a user id nor an enable flag.
        dataChannel.sendUserControlCmd(podUid, ACTION_QUERY_ALL_USERS, null, null);
        SDKContext.getMonitorService().reportOnlyEvent("event_getAllControls");
        return 0;
    }

    @Override
    public int hasControl(String uid) {
        DataChannel dataChannel = getDataChannel();
        String podUid = getPodUid();
        if (dataChannel == null || podUid == null)
            return -1;
        dataChannel.sendUserControlCmd(podUid, ACTION_QUERY_SINGLE_USER, uid, null);
        SDKContext.getMonitorService().reportCategory("event_hasControl", Collections.singletonMap("userId", uid));
        return 0;
    }

    @Override
    public void setControlListener(ControlListener listener) {
        mControlListener = listener;
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);
        DataBus.SubscriberHelper helper = this.requireSubscriber();
        // The listener is read when each event fires, so a listener set after init still gets
        // events.
        helper.subscribe("remoteJoin", (RemoteJoinEvent event) -> {
            if (mControlListener != null) {
                mControlListener.onUserJoin(event.userInfo.getUid());
            }
        });
        helper.subscribe("remoteOffline", (RemoteLeaveEvent event) -> {
            if (mControlListener != null) {
                mControlListener.onUserLeave(event.uid);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        mControlListener = null;
    }

    /**
     * action, callUserId, code and msg are required: if one is missing, a JSONException is caught
     * and logged and no handler runs. data is optional, and an empty value gives a null array. For
     * example, action 2 with data [{"userId":"u2","enable":true}] reaches onQueryAllUsers with one
     * state. An unknown action is ignored. podUid is not used.
     */
    public void handleUserControl(String podUid, JSONObject json) {
        try {
            int action = json.getInt("action");
            String callerUid = json.getString("callUserId");
            int code = json.getInt("code");
            String msg = json.getString("msg");
            String data = json.optString("data");
            JSONArray dataArr = TextUtils.isEmpty(data) ? null : new JSONArray(data);
            switch (action) {
                case ACTION_QUERY_SINGLE_USER:
                    onQuerySingleUser(dataArr, code, msg);
                    break;
                case ACTION_QUERY_ALL_USERS:
                    onQueryAllUsers(dataArr, code, msg);
                    break;
                case ACTION_SET_SINGLE_USER:
                    onSetSingleUser(dataArr, callerUid, code, msg);
                    break;
            }
        } catch (JSONException e) {
            AcLog.e(TAG, "handleUserControl: parse data error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * With no listener, this returns at once, so the monitor event is skipped too. Only the first
     * array item is read, and the state stays null when there is no data.
     */
    private void onQuerySingleUser(JSONArray dataArr, int code, String msg) throws JSONException {
        if (null == mControlListener)
            return;
        ControlState state = null;
        if (dataArr != null && dataArr.length() != 0) {
            // A missing userId or enable key throws, and handleUserControl catches and logs it.
            JSONObject arrayItem = dataArr.getJSONObject(0);
            String userId = arrayItem.getString("userId");
            boolean enable = arrayItem.getBoolean("enable");
            state = new ControlState(userId, enable);

        }
        mControlListener.onHasControlResult(code, state, msg);
        Map<String, Object> createMap = new HashMap<>(4);
        createMap.put("code", code);
        createMap.put("msg", msg);
        if (state != null) {
            createMap.put("state", state.toJson());
        }
        SDKContext.getMonitorService().reportCategory("event_onHasControlResult", createMap);
    }

    private void onQueryAllUsers(JSONArray dataArr, int code, String msg) throws JSONException {
        if (null == mControlListener)
            return;
        int size = dataArr == null ? 0 : dataArr.length();
        // Stays null, not an empty list, when the reply has no items.
        List<ControlState> controls = null;
        if (size != 0) {
            controls = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject arrayItem = dataArr.getJSONObject(i);
                String userId = arrayItem.getString("userId");
                boolean enable = arrayItem.getBoolean("enable");
                controls.add(new ControlState(userId, enable));
            }
        }
        mControlListener.onAllControlsResult(code, controls, msg);
        Map<String, Object> createMap = new HashMap<>(4);
        createMap.put("code", code);
        createMap.put("msg", msg);
        // The monitor gets the raw JSON array, which may be null.
        createMap.put("states", dataArr);
        SDKContext.getMonitorService().reportCategory("event_onAllControlsResult", createMap);
    }

    /**
     * Unlike the query handlers, this runs even with no listener, because touch interception must
     * still follow control changes. The listener is read once into a local so that every use below
     * sees the same one.
     */
    private void onSetSingleUser(JSONArray dataArr, String callerUid, int code, String msg) throws JSONException {
        ControlListener listener = mControlListener;
        String uid = getClientUid();
        ControlState state = null;
        if (dataArr != null && dataArr.length() != 0) {
            JSONObject arrayItem = dataArr.getJSONObject(0);
            String userId = arrayItem.getString("userId");
            boolean enable = arrayItem.getBoolean("enable");
            state = new ControlState(userId, enable);
        }

        // Only the client that made the call gets onEnableControlResult and its monitor event.
        if (TextUtils.equals(uid, callerUid)) {
            // 自己设置自己
            if (listener != null) {
                listener.onEnableControlResult(code, state, msg);
            }
            Map<String, Object> createMap = new HashMap<>(2);
            createMap.put("code", code);
            createMap.put("msg", msg);
            if (state != null) {
                createMap.put("state", state.toJson());
            }
            SDKContext.getMonitorService().reportCategory("event_onEnableControlResult", createMap);
        }

        // 处理触摸指令拦截
        if (state != null) {
            Map<String, Object> createMap = new HashMap<>(2);
            createMap.put("callerUid", callerUid);
            createMap.put("state", state.toJson());
            SDKContext.getMonitorService().reportCategory("event_onControlStateChanged", createMap);
            // When the changed user is this client, touch sending is blocked while control is off.
            // For example, enable false gives setInterceptSendTouchEvent(true).
            if (TextUtils.equals(state.userId, uid)) {
                TouchEventServiceImpl service = getService(TouchEventServiceImpl.class);
                if (service != null) {
                    service.setInterceptSendTouchEvent(!state.enable);
                    AcLog.d(TAG, "onSetSingleUser: " + uid + " " + (state.enable ? "gain" : "lost") + " control due to " + callerUid);
                }
            }
            // Fires for a change to any user, including right after onEnableControlResult when
            // this client made the call.
            if (listener != null) {
                listener.onControlStateChanged(state);
            }
        }
    }
}
