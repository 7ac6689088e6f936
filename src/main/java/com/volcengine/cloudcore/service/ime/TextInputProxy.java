package com.volcengine.cloudcore.service.ime;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

/**
 * The local text box that stands in for the pod's focused edit box: the text input service shows
 * and fills it when the pod's keyboard comes up, and hears through {@link InputListener} what the
 * user types.
 */
public interface TextInputProxy {

    /**
     * What the user does in the text box, for the pod user {@code endPointId}.
     */
    interface InputListener {
        void onTextChanged(String endPointId, String text);

        void send(String endPointId, String text, int actionId);

        void sendEditorAction(String endPointId, int action, KeyEvent event);

        void sendKeyEvent(String endPointId, int keyAction, int keyCode);

        void send(String endPointId, String text, int startSelection, int endSelection, int keyCode, int keyAction);

        void onKeyboardStateChanged(String endPointId, boolean visible);

        void onSelectionChanged(String endPointId, int selStart, int selEnd);
    }

    View getFocusedView();

    void hide();

    void prepare(int inputType, int imeOption, String hint, String text, String actionLabel, int actionId);

    void setText(String text);

    void show(String text, int start, int end);

    InputListener getInputListener();

    Editable getText();

    View getView();

    boolean isKeyboardVisible();

    void setInputListener(InputListener inputListener);

    void setInputViewVisibility(boolean visibility);
}
