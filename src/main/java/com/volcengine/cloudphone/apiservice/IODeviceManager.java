package com.volcengine.cloudphone.apiservice;

import com.volcengine.androidcloud.common.model.BriefTouchEvent;

import java.util.List;

/**
 * Mouse, keyboard and touch input of a cloud PC game.
 */
public interface IODeviceManager {
    int sendInputCursorPos(float xPercent, float yPercent);

    int sendInputMouseKey(int button, int type);

    int sendInputMouseMove(int dx, int dy);

    int sendInputMouseWheel(int dpStepX, int dpStepY);

    int sendKeyboardKey(int key, int action);

    void setInterceptTouchSend(boolean intercept);

    void setMouseStateListener(RemoteMouseListener listener);

    void setTouchListener(BriefTouchListener listener);

    interface RemoteMouseListener {
        /**
         * The pod's mouse cursor was shown (true) or hidden.
         */
        void onRemoteStateChange(boolean visible);
    }

    interface BriefTouchListener {
        void onBriefTouchEvent(List<BriefTouchEvent> events);
    }
}
