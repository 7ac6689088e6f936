package com.volcengine.cloudcore.service.view;

import android.view.KeyEvent;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;

/**
 * Sends Android key events to the pod, to the main stream's pod user or to the user of a stream.
 * The methods return 0 when the key was sent and -1 when there is no session or no such stream.
 */
public class KeyEventServiceImpl extends AbsService {

    private static final String TAG = "KeyEventService";

    /**
     * @return 0 when {@code keyCode} is an Android key code, -1 otherwise.
     */
    public int checkKeyCode(int keyCode) {
        boolean valid = keyCode > KeyEvent.KEYCODE_UNKNOWN && keyCode <= KeyEvent.getMaxKeyCode();
        if (!valid) {
            AcLog.w(TAG, "checkKeyCode: invalid key code " + keyCode);
        }
        return valid ? 0 : -1;
    }

    /**
     * Presses and releases the key on the main stream's pod user.
     */
    public int sendKeyEvent(int keyCode) {
        return sendKeyClick(getPodUid(), keyCode);
    }

    /**
     * Sends one key action ({@code KeyEvent.ACTION_DOWN} or {@code ACTION_UP}) to the main
     * stream's pod user.
     */
    public int sendKeyEvent(int action, int keyCode) {
        return sendKeyEvent(getPodUid(), action, keyCode);
    }

    /**
     * Sends one key action to the pod user {@code uid}.
     */
    public int sendKeyEvent(String uid, int action, int keyCode) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || uid == null) {
            return -1;
        }
        dataChannel.sendMsgInputKeyARM(uid, action, keyCode);
        return 0;
    }

    /**
     * Presses and releases the key on the pod user of the stream {@code streamId}.
     */
    public int sendKeyEventByStreamId(String streamId, int keyCode) {
        return sendKeyClick(findPodUid(streamId), keyCode);
    }

    /**
     * Sends one key action to the pod user of the stream {@code streamId}.
     */
    public int sendKeyEventByStreamId(String streamId, int keyCode, int action) {
        return sendKeyEvent(findPodUid(streamId), action, keyCode);
    }

    private int sendKeyClick(String uid, int keyCode) {
        int ret = sendKeyEvent(uid, KeyEvent.ACTION_DOWN, keyCode);
        return ret == 0 ? sendKeyEvent(uid, KeyEvent.ACTION_UP, keyCode) : ret;
    }
}
