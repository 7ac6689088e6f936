/*
 * Declares local text input for the pod: keyboard enable, keyboard type, text sending, and an
 * EditText the caller can fetch. Events from the pod arrive on RemoteInputCallBack.
 * setKeyBoardEnable and setKeyboardType return an int, while the callback's
 * onRemoteKeyBoardEnabled, onGetKeyboardTypeResult and onKeyboardTypeChanged carry the reported
 * values.
 */
package com.volcengine.cloudphone.apiservice;

import android.widget.EditText;

import com.volcengine.cloudcore.common.mode.KeyboardType;

/**
 * Local text input for the pod's input fields.
 */
public interface LocalInputManager {
    void setRemoteInputCallBack(RemoteInputCallBack callBack);

    void closeAutoKeyBoard(boolean enable);

    int setKeyBoardEnable(boolean enable);

    boolean getKeyboardEnable();

    void coverCurrentEditTextMessage(String currentText);

    EditText getEditText();

    void enableShowCurrentInputText(boolean enable);

    /**
     * The type is restricted by the KeyboardType annotation. getKeyboardType returns a plain int.
     */
    int setKeyboardType(@KeyboardType int type);

    int getKeyboardType();

    int sendInputText(String text);

    boolean isTextInputEnable();

    interface RemoteInputCallBack {
        void onCommandShow();

        void onCommandHide();

        /**
         * Carries the text and an input type together, before any onTextChange updates.
         */
        void onPrepare(String text, int inputType);

        void onTextChange(String text);

        void onRemoteKeyBoardEnabled(boolean enabled);

        void onTextInputEnableStateChanged(boolean enabled);

        void onGetKeyboardTypeResult(int type);

        /**
         * Carries the result alongside the type and a message.
         */
        void onKeyboardTypeChanged(int result, int type, String msg);
    }
}
