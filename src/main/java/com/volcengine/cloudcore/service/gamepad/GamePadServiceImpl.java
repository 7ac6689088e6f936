/*
 * Bridges local game controllers to a remote pod over the data channel. Registering sends a plug
 * message, and stick, trigger and key calls update a per-index BriefSimulationEvent and send it
 * with sendGamePad. Unregistering recycles that event, sends it once more, then sends an unplug
 * message. The init subscriptions pass incoming vibration and controller status messages to
 * whichever listeners are set when they arrive. The event map is shared by all the send methods
 * and is emptied on release.
 */
package com.volcengine.cloudcore.service.gamepad;

import android.view.KeyEvent;

import cg.protocol.CgProtocolMsgCommon;
import cg.protocol.CgProtocolMsgIo;

import com.volcengine.cloudcore.common.bean.event.BriefSimulationEvent;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.gamepad.GamePadService;

import java.util.HashMap;
import java.util.Map;

public class GamePadServiceImpl extends AbsService implements GamePadService {

    private static final String TAG = "GamePadManager";
    /**
     * One event per controller index, reused across calls, so a key send still carries the last
     * stick and trigger values for that index, and a stick send carries the last key and action.
     */
    private Map<Integer, BriefSimulationEvent> simulationEventMap = new HashMap<>();
    private GamePadListener mGamePadListener;
    private GamePadRemoteStatusListener mStatusListener;

    private void handleVibrate(int index, int l, int r) {
        if (mGamePadListener != null) {
            mGamePadListener.onVibrate(index, l, r);
        }
    }

    @Override
    public void init(CloudContext params) {
        super.init(params);
        DataChannel dataChannel = getDataChannel();
        // Vibration messages pass the controller index and the left and right strengths straight
        // to the listener; they are dropped while no listener is set.
        dataChannel.subscribe(DCCons.ID_MsgOutputGCVibration, (CgProtocolMsgIo.OutputGCVibration msg, String podUid) -> {
            handleVibrate(msg.getIndex(), msg.getL(), msg.getR());
        });

        dataChannel.subscribe(DCCons.ID_MsgDeviceStatus, (CgProtocolMsgCommon.DeviceState msg, String podUid) -> {
            // Device status messages for other device types arrive on the same id and are ignored;
            // only controller states reach the status listener.
            if (msg.getType() == CgProtocolMsgCommon.DeviceType.DeviceGC) {
                if (mStatusListener != null) {
                    mStatusListener.onDeviceStatusChanged(msg.getIndex(), msg.getEnabled());
                }
            }
        });
    }

    @Override
    public void registerGamePadDevice(String name, int productId, int index) {
        DataChannel dataChannel = getDataChannel();
        // The entry is created even when the channel is null, so later stick and key calls for
        // this index reuse it.
        if (!simulationEventMap.containsKey(index)) {
            simulationEventMap.put(index, new BriefSimulationEvent());
        }
        if (dataChannel != null) {
            dataChannel.sendDevicePlug(CgProtocolMsgCommon.DeviceType.DeviceGC, getPodUid(), name, productId, index, true);
        }
    }

    @Override
    public void release() {
        super.release();
        simulationEventMap.clear();
    }

    @Override
    public void sendGamePadRockerEvent(int index,
                                       float lx,
                                       float ly,
                                       float rx,
                                       float ry,
                                       float lt,
                                       float rt) {
        DataChannel dataChannel = getDataChannel();
        // An event is created on first use, so input can be sent for an index that was never
        // registered; this happens even when nothing gets sent.
        if (!simulationEventMap.containsKey(index)) {
            simulationEventMap.put(index, new BriefSimulationEvent());
        }
        BriefSimulationEvent gamePadEvent = simulationEventMap.get(index);
        if (dataChannel != null) {
            if (gamePadEvent != null) {
                // Sticks are scaled by 32767 and truncated toward zero: 1 gives 32767, -1 gives
                // -32767, and 0.5 gives 16383. Values are not clamped, so 1.5 gives 49150.
                gamePadEvent.left_x = ((int) (lx * 32767f));//左摇杆横坐标
                gamePadEvent.left_y = ((int) (ly * 32767f));//左摇杆纵坐标
                gamePadEvent.right_x = ((int) (rx * 32767f));//右摇杆横坐标
                gamePadEvent.right_y = ((int) (ry * 32767f));//右摇杆纵坐标
                // Triggers are scaled by 255 instead: 1 gives 255, and 0.5 gives 127 after
                // truncation.
                gamePadEvent.left_t = ((int) (lt * 255f));//左扳机
                gamePadEvent.right_t = ((int) (rt * 255f));//右扳机
                dataChannel.sendGamePad(getPodUid(), index, gamePadEvent);
            }
        }
    }

    @Override
    public void sendKeyEvent(int index, int action, int keyCode) {
        DataChannel dataChannel = getDataChannel();
        if (!simulationEventMap.containsKey(index)) {
            simulationEventMap.put(index, new BriefSimulationEvent());
        }
        BriefSimulationEvent gamePadEvent = simulationEventMap.get(index);
        if (dataChannel != null) {
            if (gamePadEvent != null) {
                // Only key and action change here; the stick and trigger fields keep their earlier
                // values and are sent again with them.
                gamePadEvent.key = keyCode;
                gamePadEvent.action = action;
                dataChannel.sendGamePad(getPodUid(), index, gamePadEvent);
            }
        }

    }

    @Override
    public void sendRtRbLtLb(int index, int aCode, float value) {
        DataChannel dataChannel = getDataChannel();
        if (!simulationEventMap.containsKey(index)) {
            simulationEventMap.put(index, new BriefSimulationEvent());
        }
        BriefSimulationEvent gamePadEvent = simulationEventMap.get(index);
        if (dataChannel != null) {
            if (gamePadEvent != null) {
                // The key code picks the trigger that takes the scaled value: L2 only the left
                // one, R2 only the right one; any other code sets both.
                if (aCode != KeyEvent.KEYCODE_BUTTON_R2) {
                    // For example, KEYCODE_BUTTON_L2 with value 0.5 sets left_t to 127 and leaves
                    // right_t unchanged.
                    gamePadEvent.left_t = ((int) (value * 255f));
                }
                if (aCode != KeyEvent.KEYCODE_BUTTON_L2) {
                    gamePadEvent.right_t = ((int) (value * 255f));
                }
                dataChannel.sendGamePad(getPodUid(), index, gamePadEvent);
            }
        }
    }

    @Override
    public void unregisterGamePadDevice(String name, int productId, int index) {
        DataChannel dataChannel = getDataChannel();
        // The event is recycled before it is sent, so the final sendGamePad carries the recycled
        // state rather than the last input.
        BriefSimulationEvent gamePadEvent = simulationEventMap.get(index);
        if (gamePadEvent != null) {
            gamePadEvent.recycle();
        }
        if (dataChannel != null) {
            if (gamePadEvent != null) {
                dataChannel.recycleGamePadStatus(index);
                dataChannel.sendGamePad(getPodUid(), index, gamePadEvent);
            }
            // The unplug message goes out whether or not an event existed for this index, but only
            // when the channel is present.
            dataChannel.sendDevicePlug(CgProtocolMsgCommon.DeviceType.DeviceGC, getPodUid(), name, productId, index, false);
        }
        // The entry is removed even when nothing was sent. A later send for this index starts from
        // a new event.
        simulationEventMap.remove(index);
    }

    @Override
    public void setGamePadListener(GamePadListener listener) {
        mGamePadListener = listener;
    }

    @Override
    public void setGamePadRemoteStatusListener(GamePadRemoteStatusListener listener) {
        mStatusListener = listener;
    }
}
