/*
 * Connects the remote device's text-input state to a local input view for each uid. IME commands
 * arrive either as IMEControl messages on the data channel or as JSON through
 * handleTextInputEvent. Both paths dispatch to the same onStart, onShow, onDestroy and result
 * handlers. Those handlers update shared flags, prepare, show or hide the local proxy, and notify
 * the RemoteInputCallBack. Local edits go the other way: the listener set up in attachInputView
 * calls sendImeData, sendEditorAction and sendKeyboardHideState, which write to the data channel.
 * Local start and show effects need init to have run and attachInputView to have registered a
 * proxy for the uid.
 */
package com.volcengine.cloudcore.service.ime;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import cg.protocol.CgProtocolMsgBusiness;
import cg.protocol.CgProtocolMsgIme;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameRenderEvent;
import com.volcengine.cloudcore.common.mode.KeyboardType;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.common.utils.ViewUtils;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.view.KeyEventServiceImpl;
import com.volcengine.cloudphone.apiservice.LocalInputManager;
import com.volcengine.common.SDKContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextInputServiceImpl extends AbsService implements LocalInputManager {
    private static final String TAG = "LocalInputManager";
    /**
     * Command values for the IMEControl type switch in init; the JSON path reuses START, SHOW and
     * DESTROY, but there 3 means rotation and the allow result arrives as command 40.
     */
    private static final int ALLOW = 3;
    private static final int DESTROY = 2;
    private static final int START = 0;
    private static final int SHOW = 1;
    /**
     * Action codes sent by setKeyboardType and getKeyboardType, and matched again in
     * onKeyboardTypeCmd when the result comes back as command 54.
     */
    private static final int KEYBOARD_TYPE_ACTION_SET = 1;
    private static final int KEYBOARD_TYPE_ACTION_GET = 2;
    private static final int CODE_SUCCESS = 0;
    public static final int KEYBOARD_PROTOCOL_VER = 3;
    /**
     * Proxies keyed by uid.hashCode(), filled only by attachInputView and emptied by
     * detachInputView or release.
     */
    private final SparseArray<TextInputProxy> mTextInputViews = new SparseArray<>(4);
    /**
     * The last text and selection the remote side sent in onShow; sendImeData compares outgoing
     * state with them so it does not echo unchanged text back.
     */
    private String mServerCurrentText;
    private int mServerSelectionStart;
    private int mServerSelectionEnd;
    /**
     * Gates whether start and show reach the local view and whether rotation is answered; it is
     * read from config in init, then overwritten by every keyboard-type set result.
     */
    private boolean mEnableLocalKeyboard = false;
    /**
     * Set by closeAutoKeyBoard; while true, remote start, show and destroy leave the local view
     * alone, but the callbacks still fire.
     */
    private boolean mIsIntercept = false;
    private boolean mEnableRemoteKeyboard = true;
    /**
     * One-shot flag, set in onDestroy and consumed by sendKeyboardHideState.
     */
    private boolean mHideByPod = false;
    /**
     * Starts false and changes only through JSON commands 40 and 43; sendInputText refuses to send
     * while it is false.
     */
    private boolean mEnableRemoteTextInput;
    private KeyEventServiceImpl mKeyEventService;

    private RemoteInputCallBack mRemoteInputCallback;

    @Override
    public void init(final CloudContext context) {
        super.init(context);
        mEnableRemoteKeyboard = context.getCloudConfig().isKeyBoardEnable();
        mEnableLocalKeyboard = context.getCloudConfig().isEnableLocalKeyboard();
        mKeyEventService = getService(KeyEventServiceImpl.class);
        // The IME version is sent to a uid once its first remote video frame has rendered.
        requireSubscriber().subscribe("firstRemoteVideoRenderFrame",
                (FirstRemoteVideoFrameRenderEvent event) -> sendIMEVersion(event.uid));
        // The channel is used here without a null check, so init needs it to exist; later methods
        // all check for null.
        final DataChannel dataChannel = getDataChannel();
        dataChannel.subscribe(DCCons.ID_MsgIMEControl,
                (CgProtocolMsgIme.IMEControl message, String uid) -> {
                    final int type = message.getTypeValue();
                    switch (type) {
                        case START:
                            onStart(uid, message.getInputType().getValue(), message.getImeOptions().getValue(),
                                    message.getHintText(), message.getCurrentText(), message.getActionLabel(), message.getActionId().getValue());
                            break;
                        case SHOW:
                            onShow(uid, message.getCurrentText(), message.getSelectionStart().getValue(), message.getSelectionEnd().getValue());
                            break;
                        case DESTROY:
                            onDestroy(uid);
                            break;
                        case ALLOW:
                            onEnableKeyBoardResult(uid, message.getIsAllow().getValue());
                            break;
                        default:
                            break;
                    }
                });
        // The message's tempt flag is passed to onRotation as the landscape flag.
        dataChannel.subscribe(DCCons.ID_MsgBusinessOrientation, (CgProtocolMsgBusiness.BusinessOrientationPod message, String uid) -> {
            onRotation(uid, message.getTempt());
        });
    }

    @Override
    public void release() {
        super.release();
        mRemoteInputCallback = null;
        // Fields go back to their declared defaults; the two keyboard flags are read from config
        // again on the next init.
        mTextInputViews.clear();
        mServerCurrentText = null;
        mServerSelectionStart = 0;
        mServerSelectionEnd = 0;
        mEnableLocalKeyboard = false;
        mIsIntercept = false;
        mEnableRemoteKeyboard = true;
        mHideByPod = false;
        mEnableRemoteTextInput = false;
    }

    /**
     * Creates one EditTextInputView per uid, only on the first call; a repeat call for the same
     * uid only logs and keeps the existing proxy and listener.
     */
    public void attachInputView(String uid, ViewGroup parent, boolean addSelfToParentView) {
        AcLog.d(TAG, "attachInputView: uid=" + uid + ", parent=" + parent.hashCode() + ", localKeyboard=" + addSelfToParentView + ", remoteKeyboard=" + mEnableRemoteKeyboard);
        TextInputProxy textInputView = getTextInputView(uid);
        if (textInputView == null) {
            textInputView = new EditTextInputView(getContext(), parent, uid);
            addTextInputView(uid, textInputView);
            textInputView.setInputListener(new TextInputProxy.InputListener() {
                @Override
                public void onTextChanged(String endPointId, String text) {
                    boolean handled = false;
                    // Sends only when the remote text is empty or differs. The caret goes to the
                    // end: the remote side has "abc", the user types "abcd", and selStart = selEnd
                    // = 4 with actionId 0 and both key fields -1.
                    if (TextUtils.isEmpty(mServerCurrentText) || !TextUtils.equals(mServerCurrentText, text)) {
                        int selectAt = text == null ? 0 : text.length();
                        handled = sendImeData(endPointId, text, 0, selectAt, selectAt, -1, -1);
                    }
                    AcLog.v(TAG, "onTextChanged: uid=" + endPointId + ", text=" + text + ", ret=" + handled);
                }

                @Override
                public void send(String endPointId, String text, int actionId) {
                    // The actionId goes along with the text; a non-zero actionId always gets past
                    // the echo check in sendImeData.
                    int selectAt = text == null ? 0 : text.length();
                    boolean sendResult = sendImeData(endPointId, text, actionId, selectAt, selectAt, -1, -1);
                    AcLog.v(TAG, "send: uid=" + endPointId + ", text=" + text + ", actionId=" + actionId + ", ret=" + sendResult);
                }

                @Override
                public void sendEditorAction(String endPointId, int action, KeyEvent event) {
                    AcLog.v(TAG, "sendEditorAction: uid=" + endPointId + ", actionId=" + action + ", keyEvent=" + event);
                    // With a key event, only its action is forwarded; without one, the action is
                    // sent as a down and then an up.
                    if (event != null) {
                        TextInputServiceImpl.this.sendEditorAction(endPointId, event.getAction(), action);
                    } else {
                        TextInputServiceImpl.this.sendEditorAction(endPointId, action);
                    }
                }

                @Override
                public void sendKeyEvent(String endPointId, final int keyAction, final int keyCode) {
                    AcLog.v(TAG, "sendKeyEvent: uid=" + endPointId + ", action=" + keyAction + ", keycode=" + keyCode + ", ret=" + mKeyEventService.sendKeyEvent(endPointId, keyAction, keyCode));
                }

                @Override
                public void send(String endPointId, String text, final int startSelection, final int endSelection, int keyCode, final int keyAction) {
                    // actionId -1 means this path never matches the echo check in sendImeData,
                    // which needs actionId 0.
                    AcLog.v(TAG, "send: uid=" + endPointId + ", text=" + text + ", selStart=" + startSelection + ", selEnd=" + endSelection + ", keyCode=" + keyCode + ", keyAction=" + keyAction + ", ret=" + sendImeData(endPointId, text, -1, startSelection, endSelection, keyCode, keyAction));
                }

                @Override
                public void onKeyboardStateChanged(String endPointId, final boolean visible) {
                    // Only hide transitions reach the remote side; sendKeyboardHideState ignores
                    // visible = true.
                    sendKeyboardHideState(endPointId, visible);
                }

                @Override
                public void onSelectionChanged(String uid, int selStart, int selEnd) {
                    AcLog.v(TAG, "onSelectionChanged: uid=" + uid + ", selStart=" + selStart + ", selEnd=" + selEnd);
                }
            });
        }
    }

    public void detachInputView(String uid, ViewGroup parent) {
        TextInputProxy textInputView = getTextInputView(uid);
        if (textInputView != null) {
            // Removes the view from the given parent before dropping the map entry; an unknown uid
            // does nothing.
            parent.removeView(textInputView.getView());
            removeTextInputView(uid);
        }
    }

    public boolean hitsTextInputView(String uid, MotionEvent event) {
        final TextInputProxy textInputView = getTextInputView(uid);
        // False when no proxy is registered for the uid; otherwise the event's x and y are tested
        // against the proxy's view.
        return textInputView != null && ViewUtils.isInViewPort(textInputView.getView(), event.getX(), event.getY());
    }

    public void handleTextInputEvent(String uid, JSONObject message) {
        try {
            // A missing "command" throws JSONException, which is logged, and nothing is
            // dispatched.
            final int command = message.getInt("command");
            switch (command) {
                case START:
                    JSONObject jsonObject = message.getJSONObject("data");
                    // inputType, imeOptions and hintText come from "data", while currentText,
                    // actionLabel and actionId are read from the top-level message.
                    onStart(uid, jsonObject.optInt("inputType"), jsonObject.optInt("imeOptions"), jsonObject.optString("hintText"), message.optString("currentText"), message.optString("actionLabel"), message.optInt("actionId"));
                    break;
                case SHOW:
                    String currentText = message.optString("currentText", "");
                    final int len = currentText.length();
                    // Missing selection values default to the text length: currentText "hi" with
                    // no selection gives 2 and 2.
                    onShow(uid, currentText, message.optInt("selectionStart", len), message.optInt("selectionEnd", len));
                    break;
                case DESTROY:
                    onDestroy(uid);
                    break;
                case 40:
                    JSONObject data = message.getJSONObject("data");
                    onEnableKeyBoardResult(uid, data.optBoolean("enable", false));
                    // falls through: command 40 also updates the text input state
                case 43:
                    onTextInputControl(uid, message.getJSONObject("data").optBoolean("enable", false));
                    break;
                case 54:
                    final JSONObject dataJson = message.getJSONObject("data");
                    onKeyboardTypeCmd(uid, dataJson.optInt("action", -1), dataJson.optString("callUserId"),
                            dataJson.optInt("type", 0), dataJson.getInt("code"));
                    break;
                case 3:
                    onRotation(uid, message.optBoolean("tempt", false));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            AcLog.e(TAG, e.toString());
        }
    }

    @Override
    public void setRemoteInputCallBack(RemoteInputCallBack callBack) {
        mRemoteInputCallback = callBack;
    }

    @Override
    public void closeAutoKeyBoard(boolean enable) {
        // Only sets the flag; a keyboard already shown is not hidden here, and later start, show
        // and destroy commands are filtered in their handlers.
        mIsIntercept = enable;
        SDKContext.getMonitorService().reportCategory("event_closeAutoKeyBoard",
                Collections.singletonMap("intercept", enable));
    }

    @Override
    public int setKeyBoardEnable(final boolean enable) {
        AcLog.d(TAG, "setKeyBoardEnable: enable=" + enable);
        final TextInputProxy textInputView = getTextInputView(getPodUid());
        // -1 when no proxy exists for the pod uid; in that case no report is made and nothing is
        // sent.
        if (textInputView == null) {
            return -1;
        }
        SDKContext.getMonitorService().reportCategory("event_keyboardEnable",
                Collections.singletonMap("enable", enable));
        final DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            // mEnableRemoteKeyboard is not changed here; it is updated when the allow result comes
            // back through onEnableKeyBoardResult.
            dataChannel.sendImeEnable(getPodUid(), enable);
        }
        if (!enable) {
            textInputView.hide();
        }
        return 0;
    }

    @Override
    public boolean getKeyboardEnable() {
        // False before init has completed, whatever the flag holds.
        return hasInited() && mEnableRemoteKeyboard;
    }

    @Override
    public void coverCurrentEditTextMessage(final String currentText) {
        final TextInputProxy textInputProxy = getTextInputView(getPodUid());
        if (textInputProxy == null) {
            return;
        }
        // The local view is updated first, then the whole text is sent; without a proxy neither
        // happens.
        textInputProxy.setText(currentText);
        final DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendEditTextInput(getPodUid(), currentText);
        } else {
            AcLog.w(TAG, "coverCurrentEditTextMessage： DataChannel is Null");
        }
    }

    @Override
    public EditText getEditText() {
        final TextInputProxy textInputProxy = getTextInputView(getPodUid());
        // The cast relies on the registered proxy's view being an EditText.
        return textInputProxy == null ? null : ((EditText) textInputProxy.getView());
    }

    @Override
    public void enableShowCurrentInputText(final boolean enable) {
        final TextInputProxy textInputProxy = getTextInputView(getPodUid());
        if (textInputProxy == null) {
            return;
        }
        textInputProxy.setInputViewVisibility(enable);
        SDKContext.getMonitorService().reportCategory("event_enableShowCurrentInputText",
                Collections.singletonMap("enable", enable));
    }

    @Override
    public int setKeyboardType(@KeyboardType final int type) {
        final DataChannel dataChannel = getDataChannel();
        final String podUid = getPodUid();
        if (dataChannel == null || podUid == null) {
            return -1;
        }
        SDKContext.getMonitorService().reportCategory("event_setKeyboardType",
                Collections.singletonMap("type", type));
        // Returns the channel's send result; the applied type arrives later as command 54 with
        // action SET.
        return dataChannel.sendKeyboardTypeCmd(podUid, KEYBOARD_TYPE_ACTION_SET, type);
    }

    @Override
    public int getKeyboardType() {
        final DataChannel dataChannel = getDataChannel();
        final String podUid = getPodUid();
        if (dataChannel == null || podUid == null) {
            return -1;
        }
        SDKContext.getMonitorService().reportOnlyEvent("event_getKeyboardType");
        // -1 is passed as the type for a get request; the answer is delivered through
        // onGetKeyboardTypeResult.
        return dataChannel.sendKeyboardTypeCmd(podUid, KEYBOARD_TYPE_ACTION_GET, -1);
    }

    @Override
    public int sendInputText(final String text) {
        final DataChannel dataChannel = getDataChannel();
        final String podUid = getPodUid();
        // -1 means no channel or pod uid, -2 means text input is disabled (a warning is also
        // raised), and 0 means the text was sent.
        if (dataChannel == null || podUid == null) {
            return -1;
        }
        if (!mEnableRemoteTextInput) {
            final Pair<Integer, String> warning = ErrorCode.WARN_SEND_INPUT_TEXT_NOT_ALLOWED;
            notifyOnWarning(warning.first, warning.second, -1, "");
            return -2;
        }
        dataChannel.sendInputText(podUid, text, null);
        SDKContext.getMonitorService().reportCategory("event_sendInputText",
                Collections.singletonMap("text", text));
        return 0;
    }

    @Override
    public boolean isTextInputEnable() {
        return hasInited() && mEnableRemoteTextInput;
    }

    private void onDestroy(final String uid) {
        final TextInputProxy textInputView = getTextInputView(uid);
        if (textInputView != null) {
            // Hides only a keyboard that is visible and not intercepted; onCommandHide fires in
            // every case, even with no proxy.
            final boolean visible = textInputView.isKeyboardVisible();
            // Set before hiding so that the keyboard-hidden callback this hide triggers is not
            // reported back to the pod. It is set only when a hide happens here, so a user's hide
            // after an intercepted or already hidden keyboard is still reported.
            if (!mIsIntercept && visible) {
                mHideByPod = true;
                textInputView.hide();
            }
        }
        if (mRemoteInputCallback != null) {
            mRemoteInputCallback.onCommandHide();
        }
    }

    private void onEnableKeyBoardResult(final String uid, final boolean enable) {
        AcLog.d(TAG, "onEnableKeyBoardResult: uid=" + uid + ", enable=" + enable);
        // Stored whether or not a callback is set; the report and callback need one.
        mEnableRemoteKeyboard = enable;
        if (mRemoteInputCallback != null) {
            SDKContext.getMonitorService().reportCategory("event_onKeyboardResult",
                    Collections.singletonMap("enable", enable));
            mRemoteInputCallback.onRemoteKeyBoardEnabled(enable);
        }
    }

    private void onKeyboardTypeCmd(final String uid, final int action, final String callerUid, @KeyboardType final int type, final int code) {
        switch (action) {
            case KEYBOARD_TYPE_ACTION_SET:
                // keyboard type 1 set successfully means the local keyboard is in use
                mEnableLocalKeyboard = (1 == type && code == CODE_SUCCESS);
                // A non-zero code reaches the callback as WARNING_NATIVE_IME_DISABLED's code and
                // message instead of the raw code. Example: type 1 with code 0 enables the local
                // keyboard, and type 1 with code 5 disables it and reports the warning.
                if (mRemoteInputCallback != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("callerUid", callerUid);
                    map.put("type", type);
                    map.put("code", code);
                    SDKContext.getMonitorService().reportCategory("event_onKeyboardTypeChanged", map);
                    if (code == CODE_SUCCESS) {
                        mRemoteInputCallback.onKeyboardTypeChanged(code, type, "success");
                    } else {
                        final Pair<Integer, String> error = ErrorCode.WARNING_NATIVE_IME_DISABLED;
                        mRemoteInputCallback.onKeyboardTypeChanged(error.first, type, error.second);
                    }
                }
                break;
            case KEYBOARD_TYPE_ACTION_GET:
                if (mRemoteInputCallback != null) {
                    SDKContext.getMonitorService().reportCategory("event_onGetKeyboardTypeResult",
                            Collections.singletonMap("type", type));
                    mRemoteInputCallback.onGetKeyboardTypeResult(type);
                }
                break;
            default:
                break;
        }
    }

    private void onRotation(final String uid, final boolean isLandscape) {
        final DataChannel dataChannel = getDataChannel();
        final TextInputProxy textInputView = getTextInputView(uid);
        // Replies with orientation 0 only when the local keyboard is on, the pod reports
        // landscape, and a proxy exists for the uid.
        if (dataChannel == null || !mEnableLocalKeyboard || !isLandscape || textInputView == null) {
            return;
        }
        dataChannel.sendMsgBusinessOrientation(uid, 0);
    }

    private void onShow(final String uid, final String currentText,
                        final int selectionStart, final int selectionEnd) {
        // The remote state is stored before the gating check, so echo suppression still works when
        // the local view is not shown.
        mServerCurrentText = currentText;
        mServerSelectionStart = selectionStart;
        mServerSelectionEnd = selectionEnd;
        final TextInputProxy textInputView = getTextInputView(uid);
        if (textInputView != null && mEnableLocalKeyboard && !mIsIntercept) {
            textInputView.show(currentText, selectionStart, selectionEnd);
        }
        if (mRemoteInputCallback != null) {
            mRemoteInputCallback.onCommandShow();
        }
    }

    private void onStart(final String uid, final int inputType, final int imeOptions,
                         final String hintText, final String currentText,
                         final String actionLabel, final int actionId) {
        final TextInputProxy textInputView = getTextInputView(uid);
        // The view is prepared only under the same conditions as onShow, but the callback always
        // gets the hint, input type and current text.
        if (textInputView != null && mEnableLocalKeyboard && !mIsIntercept) {
            textInputView.prepare(inputType, imeOptions, hintText, currentText, actionLabel, actionId);
        }
        if (mRemoteInputCallback != null) {
            mRemoteInputCallback.onPrepare(hintText, inputType);
            mRemoteInputCallback.onTextChange(currentText);
        }
    }

    private void onTextInputControl(final String uid, final boolean enable) {
        AcLog.d(TAG, "onTextInputControl: uid=" + uid + ", enable=" + enable);
        mEnableRemoteTextInput = enable;
        if (mRemoteInputCallback != null) {
            SDKContext.getMonitorService().reportCategory("event_onTextInputControl",
                    Collections.singletonMap("enable", enable));
            mRemoteInputCallback.onTextInputEnableStateChanged(enable);
        }
    }

    private void sendEditorAction(final String uid, final int actionId) {
        // send the action as a down (0) followed by an up (1)
        sendEditorAction(uid, 0, actionId);
        sendEditorAction(uid, 1, actionId);
    }

    private void sendIMEVersion(final String uid) {
        final DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendImeVersion(uid);
        }
    }

    private boolean sendImeData(String uid, final String text, final int actionId,
                                final int selStart, final int selEnd, int keyCode, final int keyAction) {
        // Suppressed only when all of these hold: the stored text is non-empty, the text and both
        // selection ends match it, and actionId is 0. For example, stored "ab" with selection 2,2
        // suppresses send("ab",0,2,2) but not the same call with selection 1,1.
        if (!TextUtils.isEmpty(mServerCurrentText) && TextUtils.equals(text, mServerCurrentText) && mServerSelectionStart == selStart && mServerSelectionEnd == selEnd && actionId == 0) {
            return false;
        }
        final DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            // The channel takes keyAction before keyCode, the reverse of this method's parameter
            // order.
            dataChannel.sendImeData(uid, selStart, selEnd, keyAction, keyCode, actionId, text);
            if (mRemoteInputCallback != null) {
                // The callback sees every text that was actually sent, but not suppressed or
                // failed sends.
                mRemoteInputCallback.onTextChange(text);
            }
            return true;
        } else {
            return false;
        }
    }

    private void sendKeyboardHideState(final String uid, final boolean visible) {
        if (!visible) {
            // A hide that onDestroy started clears the flag and is not reported, so the pod is not
            // told about a hide it requested.
            if (mHideByPod) {
                mHideByPod = false;
                return;
            }
            final DataChannel dataChannel = getDataChannel();
            if (dataChannel != null) {
                dataChannel.sendImeKeyBoardStateMessageHide(uid);
            }
        }
    }

    private void sendEditorAction(final String uid, final int action, final int actionId) {
        final DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendMsgInputKeyARM(uid, action, actionId);
            AcLog.d(TAG, "sendEditorAction " + action + actionId);
        } else {
            AcLog.w(TAG, "sendEditorAction: DataChannel is Null");
        }
    }

    private void addTextInputView(String uid, TextInputProxy inputProxy) {
        // Entries are keyed by the uid's hash code, not by the string itself.
        mTextInputViews.put(uid.hashCode(), inputProxy);
    }

    private TextInputProxy getTextInputView(String uid) {
        // A null uid yields null, so callers with no pod uid simply find no proxy.
        return uid == null ? null : mTextInputViews.get(uid.hashCode());
    }

    private void removeTextInputView(String uid) {
        // Removing a key that is not present leaves the map unchanged.
        mTextInputViews.remove(uid.hashCode());
    }
}
