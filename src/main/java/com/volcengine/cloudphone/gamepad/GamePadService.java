/*
 * Lets the app register and unregister game pads by name, product id and index, then send key
 * presses, stick and trigger positions, and trigger or bumper values for a given index. Vibration
 * commands and the pod's connection state come back through the two listener interfaces.
 */
package com.volcengine.cloudphone.gamepad;

/**
 * Game pads attached to the pod.
 */
public interface GamePadService {
    void registerGamePadDevice(String name, int productId, int index);

    void unregisterGamePadDevice(String name, int productId, int index);

    void sendKeyEvent(int index, int action, int keyCode);

    void sendGamePadRockerEvent(int index, float lx, float ly, float rx, float ry, float lt, float rt);

    void sendRtRbLtLb(int index, int aCode, float value);

    void setGamePadListener(GamePadListener listener);

    void setGamePadRemoteStatusListener(GamePadRemoteStatusListener listener);

    interface GamePadListener {
        void onVibrate(int index, int leftMotor, int rightMotor);
    }

    interface GamePadRemoteStatusListener {
        void onDeviceStatusChanged(int index, boolean connected);
    }
}
