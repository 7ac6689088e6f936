/*
 * Keeps a hidden 1x1 CustomEditText as a local text buffer for the session named by mUid, and
 * forwards user edits, editor actions, selection moves and soft-keyboard visibility to an
 * InputListener. Callers drive it through prepare, show, setText and hide. show raises mInputFlag,
 * which gates text and editor-action forwarding, and hide clears it. Text pushed in by callers
 * goes through setTextWithFlag, whose mSetTextFlag stops the TextWatcher from echoing it back.
 * Keyboard visibility is inferred from changes in the decor view's visible height, and an optional
 * translucent TextView mirrors the edit text while the keyboard is shown.
 */
package com.volcengine.cloudcore.service.ime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.volcengine.androidcloud.common.log.AcLog;

public class EditTextInputView implements TextInputProxy {
    private final String TAG = "TextInputProxy";
    private final String mUid;
    private final CustomEditText mInputView;
    private final TextView mLocalTestView;
    private final InputMethodManager mInputMethodManager;
    /**
     * Selection last applied by show or setText; the selection listener compares against it to
     * avoid echoing that range back, and the delete path sends it.
     */
    private int mLastSelectionStart;
    private int mLastSelectionEnd;
    private InputListener mInputListener;
    /**
     * Set by show and cleared by hide; while false, text changes and editor actions are not
     * forwarded.
     */
    private boolean mInputFlag = false;
    /**
     * True only inside setTextWithFlag, so the TextWatcher can tell text set by code from user
     * edits.
     */
    private boolean mSetTextFlag;
    private boolean mIsKeyboardVisible = false;
    /**
     * Only consulted when a keyboard show or hide is detected, so changing it does not change the
     * mirror view at once.
     */
    private boolean mIsLocalInputVisible;
    /**
     * Set once the delayed forced show has run; prepare and hide clear it so the next show posts
     * the task again.
     */
    private boolean mRequestImeShowForced;

    public EditTextInputView(Context context, ViewGroup parent, String uid) {
        mUid = uid;
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputView = new CustomEditText(context);
        mLocalTestView = new TextView(context);
        // The 1x1 size keeps the view practically invisible while it can still hold focus and
        // receive IME input.
        mInputView.setHeight(1);
        mInputView.setWidth(1);
        initKeyBoardListener(parent);
        initInputViewListeners(parent);
    }

    private void initInputViewListeners(ViewGroup parent) {
        mInputView.setFocusableInTouchMode(true);
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String log = "onTextChanged: s=" + s + ", start=" + start
                        + ", before=" + before + ", count=" + count
                        + ", setTextFlag=" + mSetTextFlag
                        + ", inputFlag=" + mInputFlag;
                if (!mSetTextFlag && mInputFlag) {
                    if (mInputListener != null) {
                        // len is characters removed minus characters added: deleting one character
                        // gives before=1, count=0, len=1. Values of 1 or 2 are reported as a
                        // Delete key with the last known selection; any other change, including
                        // every insertion (len <= 0), sends the whole text through onTextChanged.
                        int len = before - count;
                        String text = mInputView.getText().toString();
                        log += ", text=" + text + ", len=" + len;
                        if (len == 1 || len == 2) {
                            mInputListener.send(mUid, text, mLastSelectionStart, mLastSelectionEnd, KeyEvent.KEYCODE_DEL, 0);
                        } else {
                            mInputListener.onTextChanged(mUid, s.toString());
                        }
                    }
                }
                // The mirror view copies every change, including ones set by code, because this
                // line runs regardless of the flags.
                mLocalTestView.setText(s);
                AcLog.v(TAG, log);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mInputView.setOnEditorActionListener((v, actionId, event) -> {
            if (mInputFlag && mInputListener != null) {
                AcLog.i(TAG, "onEditorAction actionId " + actionId + " event " + event);
                // Every editor action sends the full text with its action id; a non-null event
                // that is not a key-down also sends its key code.
                mInputListener.send(mUid, mInputView.getText().toString(), actionId);
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    mInputListener.sendKeyEvent(mUid, actionId, event.getKeyCode());
                }
            }
            // Returning true consumes the action, so TextView's default editor-action handling
            // does not run.
            return true;
        });
        mInputView.setOnSelectionChangeListener((begin, end) -> {
            // A change is skipped only while input is active and the new range equals the one last
            // applied by show or setText; when input is inactive every change is forwarded.
            if (!(mInputFlag && begin == mLastSelectionStart && end == mLastSelectionEnd) && mInputListener != null) {
                mInputListener.onSelectionChanged(mUid, begin, end);
            }
        });
        mInputView.setOnEnterClickedListener(event -> {
        });
        mInputView.setOnDelClickedListener(event -> {
            String text = mInputView.getText().toString();
            int selectionStart = mInputView.getSelectionStart();
            int selectionEnd = mInputView.getSelectionEnd();
            // Deleting with an empty selection at position 0 changes no text, so the TextWatcher
            // never reports it; this sends the Delete key directly, on key-down only so one press
            // is sent once.
            if ((selectionStart == selectionEnd)
                    && selectionStart == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                mInputListener.send(mUid, text, selectionStart, selectionEnd, event.getKeyCode(), event.getAction());
                AcLog.v(TAG, "send del keycode: " + text);
            }
        });
        parent.addView(mInputView, new FrameLayout.LayoutParams(1, 1, Gravity.TOP));
        // ARGB white with alpha 0x5F, so the mirror text is translucent.
        mLocalTestView.setTextColor(0x5FFFFFFF);
        mLocalTestView.setTextSize(20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(50, 50, 10, 10);
        parent.addView(mLocalTestView, params);

        // Reads back the params just passed to addView, so the parent must keep them as
        // FrameLayout.LayoutParams for this cast to succeed; margins of 100, 100, 0, 0 replace the
        // ones set above.
        FrameLayout.LayoutParams testViewParams = (FrameLayout.LayoutParams) mLocalTestView.getLayoutParams();
        testViewParams.setMargins(100, 100, 0, 0);
        mLocalTestView.setLayoutParams(testViewParams);
        // Starts hidden; only the keyboard listener makes it visible.
        mLocalTestView.setVisibility(View.GONE);
    }

    private void initKeyBoardListener(ViewGroup parent) {
        // The parent's context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) parent.getContext();
        View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass instead of allocating a new Rect each time.
            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
                // The first layout only records a baseline height, since there is nothing to
                // compare with yet.
                if (lastVisibleDecorViewHeight != 0) {
                    // A drop of more than 150 pixels counts as the keyboard showing and a rise of
                    // more than 150 as hiding: 2000 to 1200 reports shown, 1200 to 2000 hidden,
                    // while a 100-pixel change reports nothing but still becomes the new baseline.
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                        AcLog.d(TAG, "onGlobalLayout keyboard show");
                        mIsKeyboardVisible = true;
                        if (mIsLocalInputVisible) {
                            mLocalTestView.setVisibility(View.VISIBLE);
                        }
                        if (mInputListener != null) {
                            mInputListener.onKeyboardStateChanged(mUid, true);
                        }
                    } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
                        AcLog.d(TAG, "onGlobalLayout keyboard hide");
                        mIsKeyboardVisible = false;
                        if (mIsLocalInputVisible) {
                            mLocalTestView.setVisibility(View.GONE);
                        }
                        if (mInputListener != null) {
                            mInputListener.onKeyboardStateChanged(mUid, false);
                        }
                    }
                }
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }

    private void setTextWithFlag(String text) {
        // TextWatcher callbacks run synchronously inside setText, so they see the flag set and do
        // not forward the change.
        mSetTextFlag = true;
        mInputView.setText(text);
        mSetTextFlag = false;
    }

    @Override
    public View getFocusedView() {
        // Requesting focus here means prepare and the delayed show task pass a focused view to
        // showSoftInput.
        mInputView.requestFocus();
        return mInputView;
    }

    @Override
    public void hide() {
        AcLog.d(TAG, "hide");
        mInputMethodManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
        // Forwarding stops until show is called again, and clearing the forced-show marker makes
        // the next show post the keyboard task again.
        mInputFlag = false;
        mRequestImeShowForced = false;
    }

    @Override
    public void prepare(int inputType, int imeOption, String hint, String text, String actionLabel, int actionId) {
        AcLog.d(TAG, "prepare inputType " + inputType + " imeOptions " + imeOption + " hintText " + hint +
                " actionId" + actionId + " actionLabel" + actionLabel + (imeOption & 0xFF));
        setTextWithFlag(text);
        mInputView.setInputType(inputType);
        // IME_FLAG_NO_EXTRACT_UI is always added so the IME does not switch to its full-screen
        // extracted editor.
        mInputView.setImeOptions(imeOption | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        if (!TextUtils.isEmpty(actionLabel)) {
            mInputView.setImeActionLabel(actionLabel, actionId);
        }
        if (hint != null) {
            mInputView.setHint(hint);
        }
        mRequestImeShowForced = false;
        // Only an implicit show request; the forced show comes from show's delayed task.
        mInputMethodManager.showSoftInput(getFocusedView(), InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void setText(String text) {
        // text must not be null. The stored selection is set to the end before the text changes,
        // so the resulting selection event matches it; "abc" gives 3..3.
        int length = text.length();
        mLastSelectionEnd = length;
        mLastSelectionStart = length;
        setTextWithFlag(text);
        mInputView.setSelection(length, length);
    }

    /**
     * Posted by show with a 50 ms delay; it focuses the input view, forces the soft keyboard and
     * records that a forced show happened.
     */
    private final Runnable mShowKeyboardTask = new Runnable() {
        @Override
        public void run() {
            mInputMethodManager.showSoftInput(getFocusedView(), InputMethodManager.SHOW_FORCED);
            mRequestImeShowForced = true;
        }
    };

    @Override
    public void show(String text, int start, int end) {
        String inputViewText = mInputView.getText().toString();
        int inputViewStart = mInputView.getSelectionStart();
        int inputViewEnd = mInputView.getSelectionEnd();
        AcLog.v(TAG
                , "show: keyboardVisible=" + mIsKeyboardVisible
                        + ", currentText=" + text
                        + ", selectionStart=" + start
                        + ", selectionEnd=" + end
                        + "| mInputView=" + inputViewText
                        + ", selectionStart=" + inputViewStart
                        + ", selectionEnd=" + inputViewEnd);
        mInputFlag = true;
        // The task is reposted unless the keyboard is visible and a forced show already ran;
        // removing it first leaves one pending task when show is called rapidly.
        if (!mIsKeyboardVisible || !mRequestImeShowForced) {
            mInputView.removeCallbacks(mShowKeyboardTask);
            mInputView.postDelayed(mShowKeyboardTask, 50);
        }
        // Stored before the text and selection are changed, so the selection events those changes
        // cause match it and are not sent back.
        mLastSelectionStart = start;
        mLastSelectionEnd = end;
        // Text is replaced only when it differs, avoiding a needless reset of the view's content.
        if (!TextUtils.equals(text, inputViewText)) {
            setTextWithFlag(text);
        }

        if (mLastSelectionStart != inputViewStart ||
                mLastSelectionEnd != inputViewEnd) {
            // setSelection throws when a bound lies outside the text, such as end 5 on a
            // 3-character text; that is logged and the view keeps its current selection.
            try {
                mInputView.setSelection(mLastSelectionStart, mLastSelectionEnd);
            }catch (Exception e) {
                AcLog.e(TAG, e.toString());
            }
        }
    }


    @Override
    public InputListener getInputListener() {
        return mInputListener;
    }

    @Override
    public Editable getText() {
        // Returns the view's live Editable, so edits made through it reach the TextWatcher like
        // user edits.
        return mInputView.getText();
    }

    @Override
    public View getView() {
        return mInputView;
    }

    @Override
    public boolean isKeyboardVisible() {
        // Reflects only the last height change the layout listener classified, and is false until
        // a keyboard show is detected.
        return mIsKeyboardVisible;
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    @Override
    public void setInputViewVisibility(boolean visibility) {
        // Only records the preference; the mirror view follows it on the next detected keyboard
        // show or hide.
        mIsLocalInputVisible = visibility;
    }
}
